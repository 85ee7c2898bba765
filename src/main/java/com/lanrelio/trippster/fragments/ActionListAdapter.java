/*
 * Supplies the three rows of a marker's action list. The street view row, position 2, stays
 * disabled until a background check reports coverage.
 */
package com.lanrelio.trippster.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.lanrelio.trippster.R;

final class ActionListAdapter extends ArrayAdapter {

    public ActionListAdapter(MapDisplayFragment fragment, LatLng loc, boolean isContact) {
        // Row 0 reads view or save depending on isContact. The row order must match the positions
        // handled by ActionItemClickListener.
        super(fragment.activity, android.R.layout.simple_list_item_1,
            new String[] {
                isContact ? fragment.getString(R.string.menu_view_contact) : fragment.getString(R.string.menu_save_address),
                fragment.getString(R.string.menu_navigate), fragment.getString(R.string.menu_street_view) });

        mapFragment = fragment;
        hasStreetView = false;

        // StreetViewCheckRunnable only ever sets hasStreetView to true and then invalidates the
        // list on the UI thread.
        final Runnable task = new StreetViewCheckRunnable(this, loc);
        new Thread(task).start();
    }

    /**
     * Written from the check's own thread and read by isEnabled and getView.
     */
    boolean hasStreetView;
    final MapDisplayFragment mapFragment;

    @Override
    public boolean isEnabled(int position) {
        if(position == 2) return hasStreetView; else return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView text = (TextView)view.findViewById(android.R.id.text1);
        // Greys the label whenever isEnabled reports false for the row.
        if(text != null) text.setEnabled(position == 2 ? hasStreetView : true);
        return view;
    }

}
