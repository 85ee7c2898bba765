/*
 * Groups the views of one address book row with that row's id and the owning fragment, so row code
 * can reach them together.
 */
package com.lanrelio.trippster.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

final class AddressBookRowHolder {
  View layoutRow;
  TextView headerView;
  TextView nameView;
  TextView addressView;
  ImageButton navButton;
  ImageButton mapButton;
  /**
   * The map button listener passes this id to the map screen as "addrbook_id".
   */
  long rowId;
  View layoutHeader;
  final AddressBookFragment fragment;

  private AddressBookRowHolder(AddressBookFragment f) {
    fragment = f;
  }

  // Package entry point to the private constructor; the byte is unused.
  AddressBookRowHolder(AddressBookFragment f, byte unused) {
    this(f);
  }
}
