/*
 * Binds address entries from a cursor into list rows with alphabetical section headers for fast
 * scrolling, and wires each row to listeners that update the owning AddressSelect. buildSections
 * maps each uppercase first letter of the name column to the first cursor position that has it,
 * and keeps a sorted array of those letters. bindView uses the map to decide whether a row shows
 * its letter header, and getPositionForSection uses it for the fast-scroll index. The map and
 * titles are rebuilt in the constructor and on every notifyDataSetChanged, so they follow the
 * current cursor.
 */
package com.lanrelio.trippster;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.location.AddressLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Selection list adapter.
 * 
 */
final class AddressCursorAdapter extends CursorAdapter implements SectionIndexer {
    final AddressSelect select;
    private final LayoutInflater inflater;
    /**
     * Maps each letter to the lowest cursor position whose name starts with it; for example, names
     * Alma, Bern and Bonn at positions 0, 1 and 2 give A→0 and B→1.
     */
    private final HashMap<String, Integer> sectionPositions;
    /**
     * The sorted keys of sectionPositions, returned as the fast-scroll section list.
     */
    private String[] sectionTitles;

    public AddressCursorAdapter(AddressSelect select, Context context, Cursor listCursor) {
        // The true flag asks CursorAdapter to requery automatically when the cursor's content
        // changes.
        super(context, listCursor, true);
        this.select = select;
        inflater = LayoutInflater.from(context);
        sectionPositions = new HashMap<String, Integer>();
        // Sections are built here and rebuilt whenever the cursor's data changes.
        buildSections();
    }

    @Override
    public final void notifyDataSetChanged() {
        // Rebuilt before the list rebinds, so a requery's new letters and positions are found.
        buildSections();
        super.notifyDataSetChanged();
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.address_select_item, parent, false);
        // Each inflated row gets one holder, which every later bindView on that recycled view
        // reuses.
        final RowHolder holder = new RowHolder(select, (byte) 0);
        holder.row = (LinearLayout)view.findViewById(R.id.layout_row);
        holder.header = (LinearLayout)view.findViewById(R.id.layout_header);
        holder.headerText = (TextView)view.findViewById(R.id.text_header);
        holder.nameText = (TextView)view.findViewById(R.id.text_name);
        holder.addressText = (TextView)view.findViewById(R.id.text_address);
        holder.checkBox = (CheckBox)view.findViewById(android.R.id.checkbox);
        
        view.setTag(holder);

        return view;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        final RowHolder holder = (RowHolder)view.getTag();
        // The cursor must have _id and name columns; getColumnIndexOrThrow throws otherwise.
        final long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        final String titleText = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        final AddressLocation address = select.tripDb.readAddress(cursor);
        int position = cursor.getPosition();

        // A row shows the header only when it is the first position for its letter; with A→0, Alma
        // at position 0 shows header A and Anvers at position 1 does not.
        boolean isHeader = sectionPositions.get(titleText.substring(0,1).toUpperCase()).intValue() == position;
        
        if (isHeader) {
            holder.header.setVisibility(View.VISIBLE);
            holder.headerText.setText(titleText.substring(0,1).toUpperCase());
        } else {
            holder.header.setVisibility(View.GONE);
            holder.headerText.setText("");
        }
        
        holder.nameText.setText(titleText);
        holder.addressText.setText(address.toString());
        
        // Listeners are recreated on every bind so they carry the id of the row now shown in this
        // recycled view.
        holder.row.setOnClickListener(new RowClickListener(this, holder, id));
        
        if (select.multiple) {
            // The checked state comes from selectedIds rather than the view, so a recycled row
            // shows the right check.
            holder.checkBox.setChecked(select.selectedIds.contains(id));
            holder.checkBox.setOnClickListener(new CheckChangeListener(
                    this, id, holder));
        } else {
            // In single-select mode, tapping the checkbox returns this id at once, the same as a
            // row tap.
            holder.checkBox.setOnClickListener(new SingleSelectListener(
                    this, id));
        }
    }

    /**
     * A section index past the end falls back to the position of the last title.
     */
    public final int getPositionForSection(int section) {
        return (section < sectionTitles.length)
            ? sectionPositions.get(sectionTitles[section]).intValue()
            : sectionPositions.get(sectionTitles[sectionTitles.length - 1]).intValue();
    }

    public final int getSectionForPosition(int position) {
        return 0;
    }

    public final Object[] getSections() {
        return sectionTitles;
    }

    /**
     * Walks the cursor from last to first so each put overwrites a letter with a smaller position,
     * leaving the first occurrence; Bonn at 2 and then Bern at 1 leaves B→1. Null or empty names
     * are skipped, and toUpperCase puts alma and Alma in the same section.
     */
    private void buildSections() {
        sectionPositions.clear();
        Cursor cursor = getCursor();
        if (cursor.moveToLast()) {
            do {
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                if (name != null && name.length() > 0) {
                    sectionPositions.put(name.substring(0,1).toUpperCase(), cursor.getPosition());
                }
            } while (cursor.moveToPrevious());
        }
        ArrayList<String> sortedTitles = new ArrayList<String>(sectionPositions.keySet());
        // Sorted in natural String order, so the sections are alphabetical whatever the cursor's
        // order.
        Collections.sort(sortedTitles);
        sectionTitles = new String[sortedTitles.size()];
        sortedTitles.toArray(sectionTitles);
    }

}
