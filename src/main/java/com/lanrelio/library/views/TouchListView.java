package com.lanrelio.library.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * ListView whose rows are reordered by dragging a floating copy from a grabber view. Remove mode 0
 * removes a row by flinging; mode 1 removes it by dragging right.
 */
public class TouchListView extends ListView {

	private int grabberId;
	private int removeMode;
	private int itemHeight;
	private Bitmap dragBitmap;
	private int lastPosition;
	private OnDropListener dropListener;
	private DragListener dragListener;
	OnRemoveListener removeListener;
	private int touchOffsetY;
	private int rawOffsetY;
	private WindowManager.LayoutParams dragLayoutParams;
	private int touchCenterX;
	private WindowManager windowManager;
	private int listHeight, upperThreshold, lowerThreshold;

	final Rect tempRect = new Rect();
	ImageView dragView;
	int dragPosition;
	private GestureDetector gestureDetector;
	private final int touchSlop;
	private Context context;

	public TouchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// -1 means unset: removeMode -1 turns off both removal modes, and itemHeight is filled in
		// on each ACTION_DOWN.
		grabberId = removeMode = itemHeight = -1;
		this.context = context;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.TouchListView, 0, 0);
            // Every row layout must contain a view with this id, because ACTION_DOWN looks it up
            // in the touched row.
            grabberId = a.getResourceId(StyleableIds.TouchListView_grabber, -1);
            removeMode = a.getInt(StyleableIds.TouchListView_remove_mode, -1);
            a.recycle();
        }
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// Remove mode 0: items are removed by flinging them to the right
		if (removeListener != null && gestureDetector == null && removeMode == 0)
			gestureDetector = new GestureDetector(getContext(), new FlingGestureListener(this));
		
		// Dragging is handled only when a drag or drop listener is set.
		if (dragListener != null || dropListener != null)
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:   // Remember touch location.  Maybe initiate a drag.
				final int[] screenPos = new int[2];
				final int x = (int) ev.getX();
				final int y = (int) ev.getY();
				final int itemnum = positionAt(x, y);
				if (itemnum == AdapterView.INVALID_POSITION)
					break;
				// Row views must be ViewGroups.
				final ViewGroup itemView = (ViewGroup) getChildAt(itemnum - getFirstVisiblePosition());
				itemView.invalidate();					// Redraw item if re-used	  

				// Determine item offset, X+Y coordinates in screen space
				itemView.getLocationInWindow(screenPos);
				itemHeight = itemView.getHeight();		// Item height
				touchOffsetY = y - itemView.getTop();	// Y-offset within item 
				// Converts list-local y to screen y: raw 300, local 100 gives an offset of 200.
				rawOffsetY = (int)ev.getRawY() - y;
				touchCenterX = screenPos[0] + itemView.getWidth()/2;	// Center X of item
				
				final View dragGrab = itemView.findViewById(grabberId);	// Find the grabber box
				final Rect tempRect = this.tempRect;
				dragGrab.getDrawingRect(tempRect);			// Get drag box rectangle
				// The grabber's drawing rect is in its own coordinates, so in effect any touch
				// left of the grabber's width starts a drag.
				if (x < tempRect.right) {					// X inside drag box ?

					itemView.setDrawingCacheEnabled(true);
					itemView.setActivated(false);

					// Layer a copy of the item's image over the drag background
					Bitmap bmp = Bitmap.createBitmap(itemView.getDrawingCache());
					LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {
							getResources().getDrawable(DrawableIds.drag_background),
							new BitmapDrawable(getResources(), bmp)});
					itemView.setDrawingCacheEnabled(false);
					
					// Render the layered image into a bitmap of its own
					final Bitmap bmDragView = Bitmap.createBitmap(layerDrawable.getIntrinsicWidth(), 
							layerDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
					final Canvas bmCanvas = new Canvas(bmDragView);
					// Set the view at 0,0 with the width and height of the bitmap
					layerDrawable.setBounds(0, 0, bmCanvas.getWidth(), bmCanvas.getHeight()); 
					layerDrawable.draw(bmCanvas);       // Copy our adjusted bitmap image

					// Removes any floating view left from an earlier drag before adding a new one.
					clearDragView();

					// The drag bitmap generated above is used by the ImageView widget
					// which can be manipulated in the standard manner.
					dragLayoutParams = new WindowManager.LayoutParams();
					windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
					final int screenWidth = windowManager.getDefaultDisplay().getWidth();
					dragLayoutParams.gravity = Gravity.TOP;
					// With only TOP gravity, x is measured from the screen center: screen 480 and
					// item center 200 give x = -40.
					dragLayoutParams.x = -(screenWidth / 2 - touchCenterX);
					dragLayoutParams.y = y - touchOffsetY + rawOffsetY;
					dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
					dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
					// Not touchable, so moves keep reaching the list and not the floating image.
					dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
					dragLayoutParams.format = PixelFormat.TRANSLUCENT;
					dragLayoutParams.windowAnimations = 0;

					final ImageView v = new ImageView(context);
					v.setImageBitmap(bmDragView);
					dragBitmap = bmDragView; //here we get the full image of the item that we can manipulate/change
					windowManager.addView(v, dragLayoutParams);

					dragView = v;
					lastPosition = itemnum;
					dragPosition = lastPosition;
					
					listHeight = getHeight();
					final int touchSlop = this.touchSlop;
					// Thresholds begin at least touchSlop from the start point, so a drag started
					// near an edge does not scroll at once. For height 900, y 100 and slop 16,
					// upper = min(84, 300) = 84.
					upperThreshold = Math.min(y - touchSlop, listHeight / 3);
					lowerThreshold = Math.max(y + touchSlop, listHeight * 2 / 3);
					return false;
				}
				// A touch outside the grabber leaves no drag in progress and no floating image.
				clearDragView();
				break;
			}
		return super.onInterceptTouchEvent(ev);
	}


	/**
	 * Scans visible rows from last to first. Returns an adapter position, or INVALID_POSITION when
	 * no row contains the point. Overwrites tempRect.
	 */
	private int positionAt(int x, int y) {
		final Rect frame = tempRect;
		final int count = getChildCount();
		for (int i = count - 1; i >= 0; i--) {
			final View child = getChildAt(i);
			child.getHitRect(frame);
			if (frame.contains(x, y))
				return i + getFirstVisiblePosition();
		}
		return AdapterView.INVALID_POSITION;
	}
	
	/**
	 * Undoes the gap and collapse by setting every row back to itemHeight and making it visible.
	 * With changeAdapter, it re-sets the adapter and restores the first visible position and its
	 * top offset, so the list does not jump.
	 */
	final void refreshChildren(boolean changeAdapter) {
		int i = 0;
		for (;;) {
			View v = getChildAt(i);
			if (v == null) {
				if (changeAdapter) {
					final int first = getFirstVisiblePosition(); 
					final View c = getChildAt(0); 
					final int pos = c == null ? 0 : c.getTop();
					setAdapter(getAdapter());
					setSelectionFromTop(first, pos);
				}
				// Layout can create more children, so the loop goes on until none is found even
				// after layout.
				layoutChildren();		// force children to be recreated where needed
				if ((v = getChildAt(i)) == null)
					break;
			}
			final ViewGroup.LayoutParams params = v.getLayoutParams();
			params.height = itemHeight;
			v.setLayoutParams(params);
			v.setVisibility(View.VISIBLE);
			++i;
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// The fling detector sees every event, including those of an active drag.
		if (gestureDetector != null)
			gestureDetector.onTouchEvent(ev);
		if ((dragListener != null || dropListener != null) && dragView != null) { // Process drag

			final int action = ev.getAction(); 
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				final int x = (int) ev.getX();
				final int y = (int) ev.getY();

				// Remove mode 1: fade the item as it is dragged to the right
				if (removeMode == 1) {
					final int width = dragView.getWidth();
					// Only the right half fades: width 480 and x 360 give (480-360)/240 = 0.5.
					final float alpha = x > width/2 ? (width - x) / (float)(width/2) : 1f;
					dragLayoutParams.alpha = alpha; 
				}
				dragLayoutParams.y = y - touchOffsetY + rawOffsetY;
				windowManager.updateViewLayout(dragView, dragLayoutParams);
				final int itemheight = itemHeight;

				// Find the item at drag point
				final int viewPos = positionAt(0, y - touchOffsetY - itemheight / 2);
				int newViewPos;
				if (viewPos >= 0)
					newViewPos = viewPos <= dragPosition ? viewPos + 1 : viewPos;
				else
					newViewPos = y - touchOffsetY - itemheight / 2 < 0 ? 0 : AdapterView.INVALID_POSITION;

				// If we're at ACTION_DOWN or have rearranged...
				if (newViewPos >= 0 && (action == MotionEvent.ACTION_DOWN || newViewPos != lastPosition)) {

					lastPosition = newViewPos;

					// When moving down, the gap row is one further, because the collapsed source
					// still takes an index.
					final int adjust = lastPosition + (lastPosition > dragPosition ? 1 : 0); 
					final int adjustIndex = adjust - getFirstVisiblePosition();

					// Move items out of the way of our dragged item
					final View srcView = getChildAt(dragPosition - getFirstVisiblePosition());
					for (int i = 0; ; ++i) {

						// Find next adjacent item - any empty space will be on screen
						final View v = getChildAt(i);
						if (v == null)
							break;

						int h = itemheight, vsblty = View.VISIBLE;

						// Adjacent item is source item, hide it, and collapse so others drift down
						if (v.equals(srcView)) {
							// The source stays in place but invisible until the drag point moves;
							// after that it shrinks to 1 px.
							if (lastPosition == dragPosition) {		// Drag position has not moved 
								vsblty = View.INVISIBLE;
							}
							else {
								h = 1;  // Fully collapse so others drift down
							}
						}
						else
							// Item at the drop slot is doubled in height to open a gap
							if (i == adjustIndex && lastPosition < getCount() - 1) {
								h = 2 * itemheight;
							}

						// Update child view
						final ViewGroup.LayoutParams params = v.getLayoutParams();
						params.height = h;
						v.setLayoutParams(params);
						v.setVisibility(vsblty);
					}
				}

				if (newViewPos < 0)
					break;

				// Adjust scroll threshold boundaries
				if (y >= listHeight / 3)
					upperThreshold = listHeight / 3;
				if (y <= listHeight * 2 / 3)
					lowerThreshold = listHeight * 2 / 3;

				// Scroll list if drag point in upper or lower threshold boundaries
				int speed = 0;
				// Scrolls 4 px per move inside a threshold zone, 16 past its midpoint. For height
				// 900 and lower threshold 600, y > 750 gives 16.
				if (y > lowerThreshold)			// list move UP
					speed = y > (listHeight + lowerThreshold) / 2 ? 16 : 4;
				else if (y < upperThreshold)	// list move down
					speed = y < upperThreshold / 2 ? -16 : -4;
				if (speed != 0) {
					// The reference row is at mid-list; if that point hits a divider, the next row
					// down is used.
					int ref = pointToPosition(0, listHeight / 2);
					if (ref == AdapterView.INVALID_POSITION)
						ref = pointToPosition(0, listHeight / 2 + getDividerHeight() + itemHeight);
					final View v = getChildAt(ref - getFirstVisiblePosition());
					if (v != null) {
						setSelectionFromTop(ref, v.getTop() - speed); 
					}
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				final Rect tempRect = this.tempRect;
				// Read before clearDragView, which nulls dragView.
				dragView.getDrawingRect(tempRect);
				clearDragView();

				// Mode 1 removes when the row is released past three quarters of the drag image
				// width; removal takes precedence over drop.
				if (removeMode == 1 && ev.getX() > tempRect.right * 3 / 4) {
					if (removeListener != null)
						removeListener.onRemove(dragPosition);
					refreshChildren(true);
					break;
				}

				else if (dropListener != null && lastPosition >= 0 && lastPosition < getCount())
					dropListener.onDrop(dragPosition, lastPosition);
				refreshChildren(false);
				break;
			}
			// While a drag is active, every event is consumed here.
			return true;
		}
		return super.onTouchEvent(ev);
	}


	/**
	 * Removes the floating window and recycles its bitmap. May be called when nothing is being
	 * dragged.
	 */
	final void clearDragView() {
		if (dragView != null) {
			((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(dragView);
			dragView.setImageDrawable(null);
			dragView.setImageBitmap(null);
			dragView = null;
		}
		if (dragBitmap != null) {
			dragBitmap.recycle();
			dragBitmap = null;
		}
	}


	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	public void setDropListener(OnDropListener dropListener) {
		this.dropListener = dropListener;
	}

	public void setRemoveListener(OnRemoveListener removeListener) {
		this.removeListener = removeListener;
	}
}
