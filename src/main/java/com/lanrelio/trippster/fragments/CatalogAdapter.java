package com.lanrelio.trippster.fragments;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lanrelio.trippster.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * CursorAdapter used to display the list of trips in the catalog.
 */
final class CatalogAdapter extends CursorAdapter implements SectionIndexer {

    /**
     * Sorted first letters, rebuilt whenever the data changes; the section index maps to positions
     * through sectionPositions.
     */
    private String[] sections;
    /**
     * Upper-cased first letter mapped to the cursor position of the first row starting with it.
     */
    private final HashMap sectionPositions;
    final CatalogFragment fragment;
    private final LayoutInflater inflater;

    public CatalogAdapter(final CatalogFragment fragment, final Context context,
            final Cursor cursor) {
        // True asks the adapter to requery automatically when the cursor content changes.
        super(context, cursor, true);
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
        this.sectionPositions = new HashMap();
        rebuildSections();
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Sections are rebuilt after the base notification, so they follow the current cursor
        // content.
        rebuildSections();
    }

    @Override
    public final View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        // Inflate the view
        final View view = inflater.inflate(R.layout.catalog_item, parent, false);

        // Create a cached view holder for the new view
        final ViewHolder holder = new ViewHolder(fragment);
        holder.row = view.findViewById(R.id.layout_row);
        holder.headerLayout = view.findViewById(R.id.layout_header);
        holder.headerText = (TextView) view.findViewById(R.id.text_header);
        holder.nameText = (TextView) view.findViewById(R.id.text_name);
        holder.stopsText = (TextView) view.findViewById(R.id.text_stops);
        holder.navButton = (ImageButton) view.findViewById(R.id.button_nav);
        holder.mapButton = (ImageButton) view.findViewById(R.id.button_map);

        // Register for the context menu
        fragment.registerForContextMenu(holder.row);

        // Store the cached view holder and return the view
        view.setTag(holder);
        return view;
    }

    @Override
    public final void bindView(final View view, final Context context, final Cursor cursor) {
        // Get the cached view
        final ViewHolder holder = (ViewHolder) view.getTag();

        // Load the trip data from the cursor
        final long tripId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        final String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        final String stops = fragment.tripDatabase.getStopNames(tripId);

        // Set the header if applicable
        final int pos = cursor.getPosition();
        // An empty or null name here would throw, as rebuildSections skips such names and no key
        // exists for them.
        if (((Integer) sectionPositions.get(name.substring(0, 1).toUpperCase())) == pos) {
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.headerText.setText(name.substring(0, 1).toUpperCase());
        } else {
            holder.headerLayout.setVisibility(View.GONE);
            // Views are recycled, so the header is cleared and hidden explicitly for non-first
            // rows.
            holder.headerText.setText("");
        }

        // Load the data into the list item
        holder.nameText.setText(name);
        holder.stopsText.setText(stops);

        // Add the listener for switching to fragment when the row is clicked
        holder.row.setOnClickListener(new RowClickListener(this, pos));

        // Add the listener for navigation when the nav button is clicked
        holder.navButton.setOnClickListener(new CatalogNavigateClickListener(this, stops, pos, tripId,
            context, holder));

        // Add the listener for viewing on a map when the map button is clicked
        holder.mapButton.setOnClickListener(new CatalogMapClickListener(this, pos, tripId, context));
    }

    @Override
    public final int getPositionForSection(final int section) {
        // Section indexes past the end clamp to the last section; an empty section array makes
        // this throw.
        return section < sections.length ? ((Integer) sectionPositions.get(sections[section]))
            : ((Integer) sectionPositions.get(sections[sections.length - 1]));
    }

    @Override
    public final int getSectionForPosition(final int position) { return 0; }

    @Override
    public final Object[] getSections() { return sections; }

    private void rebuildSections() {
        // Clear out any existing data
        sectionPositions.clear();

        // Go backwards through the cursor so the first occurance of an element is stored
        final Cursor cursor = getCursor();
        if (cursor.moveToLast()) {
            do {
                final String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                if (name != null && name.length() > 0) {
                    sectionPositions.put(name.substring(0, 1).toUpperCase(),
                        cursor.getPosition());
                }
            } while (cursor.moveToPrevious());
        }

        // Store the sections
        final List<String> tempSections = new ArrayList(sectionPositions.keySet());
        Collections.sort(tempSections);
        sections = new String[tempSections.size()];
        tempSections.toArray(sections);
    }
}
