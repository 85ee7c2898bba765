package com.lanrelio.trippster.fragments;

import android.content.DialogInterface;
import android.widget.AdapterView;

/**
 * On Click listener for confirmation to delete entry.
 */
final class AddressDeleteListener implements DialogInterface.OnClickListener {

  private final AdapterView.AdapterContextMenuInfo menuInfo;
  final AddressBookFragment fragment;

  AddressDeleteListener(AddressBookFragment f, AdapterView.AdapterContextMenuInfo info) {
    fragment = f;
    menuInfo = info;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // menuInfo.id is the row id of the long-pressed list item. The which argument is not checked,
    // so every button this listener is set on deletes.
    fragment.dataSource.deleteEntry(menuInfo.id);
    // The cursor is refreshed after the delete so the list stops showing the removed row.
    fragment.refreshCursor();
    // With two panes the details move to the first row, since the shown entry may be gone.
    if (fragment.isDualPane) {
      fragment.selectPosition(0);
    }
  }
}
