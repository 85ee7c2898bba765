/*
 * Handles flings for a TouchListView in remove mode 0. While a drag image exists, it consumes
 * every fling, and a fling to the right faster than 1000 that ends in the right third removes the
 * row.
 */
package com.lanrelio.library.views;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	final TouchListView touchListView;

	FlingGestureListener(TouchListView touchListView) {
		this.touchListView = touchListView;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (touchListView.dragView != null) {
			if (velocityX > 1000.0f) {
				final Rect r = touchListView.tempRect;
				touchListView.dragView.getDrawingRect(r);
				// Example: for a drag image 480 pixels wide, the fling must end past x = 320.
				if (e2.getX() > r.right * 2/3) {
					touchListView.clearDragView();
					touchListView.removeListener.onRemove(touchListView.dragPosition);
					touchListView.refreshChildren(true);
				}
			}
			return true;
		}
		return false;
	}
	
}
