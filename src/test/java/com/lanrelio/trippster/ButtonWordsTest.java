/*
 * Inflates each list-row layout and the map layout and lays each one out 720 px wide. For every
 * image button it checks the word drawn over it: a sibling text view that shows the button's
 * content description, sits on exactly the button's bounds, fits inside the button's padded width,
 * and shrinks to zero width once the button is GONE.
 */
package com.lanrelio.trippster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the word is measured as drawn
public class ButtonWordsTest {

	/** Each image button of the rows and the map shows its word over its face, readable, and no word stays when the button is gone. */
	@Test
	public void imageButtonsShowTheirWord() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Each row holds a layout id followed by the ids of the buttons to check in it.
		int[][] layouts = {
			{ R.layout.address_book_item, R.id.button_nav, R.id.button_map },
			{ R.layout.catalog_item, R.id.button_nav, R.id.button_map },
			{ R.layout.planner_item, R.id.button_nav, R.id.button_map },
			{ R.layout.planner_item_simple, R.id.button_nav, R.id.button_map },
			{ R.layout.map_display, R.id.button_traffic, R.id.button_satellite },
		};
		for (int[] layout : layouts) {
			View root = activity.getLayoutInflater().inflate(layout[0], null);
			if (root.findViewById(R.id.layout_buttons) != null) {
				// The map shows its buttons once it is ready.
				root.findViewById(R.id.layout_buttons).setVisibility(View.VISIBLE);
			}
			// Starts at 1 because index 0 is the layout.
			for (int i = 1; i < layout.length; i++) {
				ImageButton button = (ImageButton) root.findViewById(layout[i]);
				// The word is taken as the second child of the button's parent.
				TextView word = (TextView) ((ViewGroup) button.getParent()).getChildAt(1);
				layOut(root);
				assertEquals(button.getContentDescription(), word.getText());
				assertEquals(new Rect(button.getLeft(), button.getTop(), button.getRight(), button.getBottom()),
						new Rect(word.getLeft(), word.getTop(), word.getRight(), word.getBottom()));
				// Measured with the view's own paint against the button's width less its left and
				// right padding.
				assertTrue(word.getPaint().measureText(word.getText().toString()) <= button.getWidth() - button.getPaddingLeft() - button.getPaddingRight());
				// Once the button is hidden, the word's width must follow it to 0.
				button.setVisibility(View.GONE);
				layOut(root);
				assertEquals(0, word.getWidth());
			}
		}
	}

	private static void layOut(View root) {
		// Exactly 720 px wide and at most 1280 px tall, so the rows wrap as they would on a phone.
		root.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1280, MeasureSpec.AT_MOST));
		root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
	}
}
