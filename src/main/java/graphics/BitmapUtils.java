package graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Bitmap conversion helpers.
 */
public final class BitmapUtils {
	
	/**
	 * Draw a drawable into a new bitmap of its intrinsic size (at least 1x1 pixel).
	 * 
	 * @param drawable drawable to draw
	 * @return the bitmap
	 */
	public static Bitmap toBitmap(final Drawable drawable) {
		// Drawables with no intrinsic size report -1. The floor of 1 keeps createBitmap from
		// getting a zero or negative size, which it rejects.
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
	
}
