/*
 * Holds a file row's icon, name and attribute views, so FileListAdapter can refill a recycled row
 * without lookups.
 */
package com.lanrelio.trippster;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	ImageView icon;
	TextView nameView;
	TextView attributesView;
}
