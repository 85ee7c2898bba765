/*
 * Updates the address book header text and menu items each time the list adapter reports a data
 * change.
 */
package com.lanrelio.trippster.fragments;

import android.database.DataSetObserver;

import com.lanrelio.trippster.R;

final class AddressBookDataObserver extends DataSetObserver {
  final AddressBookFragment fragment;

  private AddressBookDataObserver(AddressBookFragment f)
  {
    fragment = f;
  }

  // Package entry point to the private constructor; the byte is unused.
  AddressBookDataObserver(AddressBookFragment f, byte unused)
  {
    this(f);
  }

  @Override
  public void onChanged() {
    int numItems = fragment.adapter.getCount();
    // The item count both picks the plural form and fills its format argument, so 3 items picks
    // the plural text and shows 3.
    fragment.headerText.setText(fragment.getResources()
          .getQuantityString(R.plurals.list_header_address,
            numItems, numItems));
    fragment.updateMenuItems();
  }
}
