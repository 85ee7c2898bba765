/*
 * Drawable resource ids; TouchListView draws drag_background beneath a snapshot of the dragged row
 * to build its floating image.
 */
package com.lanrelio.library.views;

public final class DrawableIds {
	public static final int drag_background;
	public static final int ic_grabber = 2130837556;
	public static final int indicator_current = 2130837599;
	public static final int indicator_next_arrow = 2130837600;
	public static final int indicator_prev_arrow = 2130837601;

	static {
		drag_background = 2130837533;
	}
}
