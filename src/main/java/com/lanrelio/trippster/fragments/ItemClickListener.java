package com.lanrelio.trippster.fragments;

import android.view.View;

/**
 * Row tap in the address book selects that row and shows its details.
 */
final class ItemClickListener implements View.OnClickListener {
  private final int position;
  final AddressBookAdapter adapter;

  ItemClickListener(AddressBookAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    adapter.fragment.selectPosition(position);
  }
}
