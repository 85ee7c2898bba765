package com.lanrelio.trippster.fragments;

import android.view.View;

/**
 * Row tap in the address book shows that row's position on the map.
 */
final class ItemClickListener implements View.OnClickListener {
  private final int position;
  final AddressBookAdapter2 adapter;

  ItemClickListener(AddressBookAdapter2 adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    adapter.fragment.selectPosition(position);
  }
}
