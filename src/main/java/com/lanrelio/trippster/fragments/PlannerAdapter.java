/*
 * Binds the trip's stop cursor to list rows. newView inflates one of two layouts, depending on
 * whether the planner is displayed, and caches the row's child views in a PlannerRowHolder stored
 * as the view tag. bindView then fills that holder from the current cursor row and attaches click
 * listeners. Item ids come from the address book id column, not the row id.
 */
package com.lanrelio.trippster.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.location.AddressLocation;

import com.lanrelio.trippster.R;

final class PlannerAdapter extends CursorAdapter {
  final PlannerFragment fragment;
  private final LayoutInflater inflater;

  public PlannerAdapter(PlannerFragment fragment, Context context, Cursor cursor) {
    // The third argument asks CursorAdapter to requery automatically when the cursor's content
    // changes.
    super(context, cursor, true);
    this.fragment = fragment;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public long getItemId(int position) {
    // Stays -1 if the column lookup throws. The cursor is moved first, so this call shifts the
    // shared cursor's position.
    long addrId = -1;

    Cursor cursor = getCursor();

    cursor.moveToPosition(position);

    try {
      addrId = cursor.getLong(cursor.getColumnIndexOrThrow("addrbook_id"));
    } catch (Exception e) {
      // fail silently
    }
    return addrId;
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    // The full layout is used while the planner is displayed and the simple one otherwise. The
    // same check decides context menu registration below.
    int layout = fragment.isPlannerDisplayed() ? R.layout.planner_item : R.layout.planner_item_simple;

    View view = inflater.inflate(layout, parent, false);

    // the "cached" data
    PlannerRowHolder holder = new PlannerRowHolder(fragment, (byte) 0);

    if (fragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
        && !fragment.isPlannerDisplayed()) {
      // if in landscape mode, widen the drag area
      ImageView grabber = (ImageView) view.findViewById(R.id.tlv_grabber);
      float density = context.getResources().getDisplayMetrics().density;

      // Converts 48 density-independent pixels to pixels, e.g. 96 px at density 2.0. The int cast
      // drops any fraction.
      int width = (int) (48.0F * density);
      LinearLayout.LayoutParams layoutParams =
          new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);

      grabber.setLayoutParams(layoutParams);
    }

    // link this View to a PlannerRowHolder object
    holder.rowView = view.findViewById(R.id.layout_row);
    holder.nameView = (TextView) view.findViewById(R.id.text_name);
    holder.addressView = (TextView) view.findViewById(R.id.text_address);
    holder.navButton = (ImageButton) view.findViewById(R.id.button_nav);
    holder.mapButton = (ImageButton) view.findViewById(R.id.button_map);
    // Hidden in two-pane mode, where PlannerLoadedUi shows the map in the details pane instead.
    holder.mapButton.setVisibility(fragment.twoPane ? View.GONE : View.VISIBLE);

    if (fragment.isPlannerDisplayed()) {
      // register the row for the context menu; dragging is handled by the TouchListView
      fragment.registerForContextMenu(holder.rowView);
    }

    // save the object as a view property
    view.setTag(holder);
    return view;
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    // get the data from the View's saved PlannerRowHolder object
    PlannerRowHolder holder = (PlannerRowHolder) view.getTag();

    // read in address data
    AddressLocation placemark = fragment.tripDatabase.readAddress(cursor);
    int pos = cursor.getPosition();

    // These values are cached on the holder. PlannerNavClickListener reads holder.position at
    // click time, so a recycled row uses its latest bound value.
    holder.rowId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
    holder.addressBookId = cursor.getLong(cursor.getColumnIndexOrThrow("addrbook_id"));
    holder.position = cursor.getInt(cursor.getColumnIndexOrThrow("position"));

    // Rows with an address book id of -1 or less get no text, and a recycled view's row and map
    // listeners are cleared.
    if (holder.addressBookId > -1) {
      holder.nameView.setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
      holder.addressView.setText(placemark.toString());

      // Row and map clicks use the cursor position, not the stored position column.
      holder.rowView.setOnClickListener(new PlannerRowClickListener(this, pos));
      holder.navButton.setOnClickListener(new PlannerNavClickListener(this, holder));

      holder.mapButton.setOnClickListener(new PlannerMapClickListener(this, pos, context, holder));
    } else {
      holder.nameView.setText("");
      holder.addressView.setText("");
      holder.rowView.setOnClickListener(null);
      holder.mapButton.setOnClickListener(null);
    }
  }

}
