/*
 * Attribute arrays for the two custom views, each with the indexes of its attributes within the
 * array, for use with obtainStyledAttributes.
 */
package com.lanrelio.library.views;

public final class StyleableIds {

	public static final int[] TouchListView = {2130771985, 2130771986};
	public static final int TouchListView_grabber = 0;
	public static final int TouchListView_remove_mode = 1;

	public static final int[] WebViewer = {2130771987, 2130771988};
	public static final int WebViewer_url = 0;
	public static final int WebViewer_zoomEnabled = 1;

}
