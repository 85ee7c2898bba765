/*
 * Lists address book entries from a cursor and groups them by the uppercased first letter of the
 * "name" column. rebuildSectionIndex maps each letter to its first cursor position and keeps the
 * sorted letters as fast-scroll sections. It runs at construction and on every
 * notifyDataSetChanged. bindView uses that map to show a letter header only on the first row of
 * each group. It also wires the row and button listeners for the bound entry.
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

final class AddressBookAdapter extends CursorAdapter implements SectionIndexer {
  /**
   * Sorted uppercase first letters. getSections returns this array and getPositionForSection
   * indexes into it.
   */
  private String[] sectionTitles;
  private final LayoutInflater inflater;
  /**
   * Maps each uppercase first letter to the cursor position of its first row. It is cleared and
   * refilled in place, so the map object is never replaced.
   */
  private final HashMap positionsByLetter;
  final AddressBookFragment fragment;

  public AddressBookAdapter(AddressBookFragment f, Context context, Cursor cur) {
    // The true flag asks CursorAdapter to requery automatically when the cursor's content changes.
    super(context, cur, true);
    fragment = f;
    inflater = LayoutInflater.from(context);
    positionsByLetter = new HashMap();
    // The index must exist before the first bindView, which reads it for every row.
    rebuildSectionIndex();
  }

  @Override
  public void notifyDataSetChanged() {
    // super is called first, then the index is rebuilt from the current cursor so headers and
    // sections match the new rows.
    super.notifyDataSetChanged();
    rebuildSectionIndex();
  }

  @Override
  public View newView(Context context, Cursor cur, ViewGroup group) {
    View view = inflater.inflate(R.layout.address_book_item, group, false);
    // The holder is built once per inflated row and stored as the view's tag, so bindView only
    // rebinds data and never looks up views again.
    AddressBookRowHolder holder = new AddressBookRowHolder(fragment, (byte) 0);
    holder.layoutRow = view.findViewById(R.id.layout_row);
    holder.layoutHeader = view.findViewById(R.id.layout_header);
    holder.headerView = (TextView) view.findViewById(R.id.text_header);
    holder.nameView = (TextView) view.findViewById(R.id.text_name);
    holder.addressView = (TextView) view.findViewById(R.id.text_address);
    holder.navButton = (ImageButton) view.findViewById(R.id.button_nav);
    holder.mapButton = (ImageButton) view.findViewById(R.id.button_map);
    // In dual-pane mode the nav button is hidden and the map button loses its icon. The map button
    // then follows the row's pressed state.
    if (fragment.isDualPane) {
      holder.navButton.setVisibility(View.GONE);
      holder.mapButton.setImageDrawable(null);
      holder.mapButton.setDuplicateParentStateEnabled(true);
    }
    // Each row registers for the fragment's context menu, since clicks on the row go to its own
    // listener.
    fragment.registerForContextMenu(holder.layoutRow);
    view.setTag(holder);
    return view;
  }

  @Override
  public void bindView(View view, Context context, Cursor cur) {
    AddressBookRowHolder holder = (AddressBookRowHolder) view.getTag();
    AddressLocation entry = fragment.dataSource.readAddress(cur);
    String name = cur.getString(cur.getColumnIndexOrThrow("name"));
    int position = cur.getPosition();
    // Only the first row of each letter shows the header. A null or empty name is never indexed,
    // so its row has no header.
    boolean headerItem = name != null && name.length() > 0
      && ((Integer) positionsByLetter.get(name.substring(0, 1)
        .toUpperCase())).intValue() == position;
    if (headerItem) {
      holder.layoutHeader.setVisibility(View.VISIBLE);
      holder.headerView.setText(name.substring(0, 1).toUpperCase());
    } else {
      holder.layoutHeader.setVisibility(View.GONE);
      holder.headerView.setText("");
    }
    // The row id is kept in the holder so handlers that only get the view can find the entry.
    holder.rowId = cur.getLong(cur.getColumnIndexOrThrow("_id"));
    holder.nameView.setText(name);
    holder.addressView.setText(entry.toString());
    // New listeners are made on every bind, because a recycled view now shows a different position
    // and entry.
    holder.layoutRow.setOnClickListener(new ItemClickListener(this, position));
    holder.navButton.setOnClickListener(new MapNavClickListener(this, entry, context));
    holder.mapButton.setOnClickListener(new MapButtonClickListener(this, position, context, holder));
  }

  @Override
  public int getPositionForSection(int section) {
    // A section past the end falls back to the last letter's position. For sections ["A","B"] with
    // B→2, section 5 returns 2.
    return section < sectionTitles.length
        ? ((Integer) positionsByLetter.get(sectionTitles[section])).intValue()
        : ((Integer)
           positionsByLetter.get(sectionTitles[sectionTitles.length - 1])).intValue();
  }

  @Override
  public int getSectionForPosition(int position) {
    // Every position reports section 0, whatever its letter.
    return 0;
  }

  @Override
  public Object[] getSections() {
    return sectionTitles;
  }

  private void rebuildSectionIndex() {
    positionsByLetter.clear();
    Cursor cur = this.getCursor();
    // Walk backwards so each letter ends up mapped to its first row.
    if (cur.moveToLast()) {
      do {
        String value = cur.getString(cur.getColumnIndexOrThrow("name"));
        if (value != null && value.length() > 0) {
          // Later puts for the same key overwrite earlier ones. Walking from the last row to the
          // first leaves each letter at its smallest position.
          positionsByLetter.put(value.substring(0, 1).toUpperCase(), cur.getPosition());
        }
      } while (cur.moveToPrevious());
    }
    ArrayList sectionList = new ArrayList(positionsByLetter.keySet());
    // Sorted by natural String order, so fast-scroll sections appear alphabetically whatever the
    // cursor order.
    Collections.sort(sectionList);
    sectionTitles = new String[sectionList.size()];
    sectionList.toArray(sectionTitles);
  }
}
