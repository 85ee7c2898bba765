/*
 * Binds address book rows from a cursor with "name" and "_id" columns, plus the address that the
 * fragment's tripDatabase reads from each row, and indexes the rows by the upper-cased first
 * letter of the name. buildSectionIndex maps each letter to the first cursor position whose name
 * starts with it and keeps the sorted letters as the sections. It runs in the constructor and
 * after each notifyDataSetChanged. bindView uses that map to show a letter header only on the
 * first row of each letter. It also gives the row and its navigate and map buttons listeners that
 * carry the row's position or address.
 */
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

import app.location.AddressLocation;

import com.lanrelio.trippster.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

final class AddressSearchAdapter extends CursorAdapter implements SectionIndexer {
	
	private final LayoutInflater inflater;
	
	/**
	 * Sorted initial letters; getSections returns this array itself, and getPositionForSection
	 * indexes into it.
	 */
	private String[] sections;
	/**
	 * Raw map from an upper-cased first letter (String) to the Integer position of the first row
	 * whose name starts with it.
	 */
	private final HashMap positionMap;
	
	final AddressSearchFragment fragment;
	
	public AddressSearchAdapter(AddressSearchFragment fragment, Context context, Cursor cursor) {
		// The true argument makes CursorAdapter requery automatically when the cursor's content
		// changes.
		super(context, cursor, true);
		
		this.fragment = fragment;
		
		inflater = LayoutInflater.from(context);
		
		positionMap = new HashMap();
		// The index must exist before the first bindView looks up a row's letter in it.
		buildSectionIndex();
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Rebuilt after each requery so new letters and positions are in the index.
		buildSectionIndex();
	}
	
	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		View newView = inflater.inflate(R.layout.address_book_item, parent, false);
		
		AddressRowHolder holder = new AddressRowHolder(fragment);
		
		holder.rowView = newView.findViewById(R.id.layout_row);
		holder.headerView = newView.findViewById(R.id.layout_header);
		holder.headerText = (TextView)newView.findViewById(R.id.text_header);
		holder.nameText = (TextView)newView.findViewById(R.id.text_name);
		holder.addressText = (TextView)newView.findViewById(R.id.text_address);
		holder.navButton = (ImageButton)newView.findViewById(R.id.button_nav);
		holder.mapButton = (ImageButton)newView.findViewById(R.id.button_map);
		
		// In the two-pane layout the navigate button is hidden, and the map button loses its icon
		// but takes on the row's pressed and selected state.
		if (fragment.twoPane) {
			holder.navButton.setVisibility(View.GONE);
			holder.mapButton.setImageDrawable(null);
			holder.mapButton.setDuplicateParentStateEnabled(true);
		}
		
		fragment.registerForContextMenu(holder.rowView);
		
		newView.setTag(holder);
		
		return newView;
	}
	
	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		AddressRowHolder holder = (AddressRowHolder)view.getTag();
		final AddressLocation address = fragment.tripDatabase.readAddress(cursor);
		final String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
		
		// Example: names Anna, adam and Bob at positions 0, 1 and 2 give the map {A: 0, B: 2}, so
		// row 1 maps A to 0, which is not 1, and shows no header.
		final int position = cursor.getPosition();
		
		// Only the first row of each initial letter shows the section header; nameless rows have none
		if (name != null && name.length() > 0
				&& ((Integer)positionMap.get(name.substring(0, 1).toUpperCase())).intValue() == position) {
			holder.headerView.setVisibility(View.VISIBLE);
			holder.headerText.setText(name.substring(0, 1).toUpperCase());
		} else {
			// The text is cleared as well, because a recycled view may come from a row that showed
			// a header.
			holder.headerView.setVisibility(View.GONE);
			holder.headerText.setText("");
		}
		
		holder.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		holder.nameText.setText(name);
		holder.addressText.setText(address.toString());
		
		// New listeners are made on each bind because a recycled view moves to another position
		// and address.
		holder.rowView.setOnClickListener(new SearchRowClickListener(this, position));
		holder.navButton.setOnClickListener(new SearchNavigateClickListener(this, address, context));
		holder.mapButton.setOnClickListener(new SearchMapClickListener(this, position, context, holder));
	}
	
	@Override
	public final int getPositionForSection(int section) {
		// A section past the end, such as 5 with the sections {A, B}, falls back to the last
		// letter's position.
		if (section < sections.length) {
			return ((Integer)positionMap.get(sections[section])).intValue();
		} else {
			return ((Integer)positionMap.get(sections[sections.length-1])).intValue();
		}
	}
	
	@Override
	public final int getSectionForPosition(int position) {
		return 0;
	}
	
	@Override
	public final Object[] getSections() {
		return sections;
	}
	
	private void buildSectionIndex() {
		// Cleared first so that letters no longer in the cursor drop out.
		positionMap.clear();
		final Cursor cursor = getCursor();
		// Walking backwards leaves each letter mapped to its first position
		if (cursor.moveToLast()) {
			do {
				String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
				if (name != null && name.length() > 0) {
					// Example: names Bob, Anna and Amy at positions 0, 1 and 2. The walk puts A→2,
					// then A→1, then B→0, which leaves A at 1.
					positionMap.put(name.substring(0, 1).toUpperCase(), cursor.getPosition());
				}
				
			} while (cursor.moveToPrevious());
		}
		
		final ArrayList keys = new ArrayList(positionMap.keySet());
		// Sorted in String natural order, so the sections follow character codes rather than the
		// cursor's order.
		Collections.sort(keys);
		sections = new String[keys.size()];
		keys.toArray(sections);
	}
	
}
