package com.lanrelio.trippster.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanrelio.trippster.MapDisplay;

/**
 * Map button: in two-pane layout selects the row and shows its details beside the list, otherwise
 * opens the map screen by row id.
 */
final class MapButtonClickListener implements View.OnClickListener {
  private final int position;
  private final Context context;
  private final AddressBookRowHolder holder;
  final AddressBookAdapter adapter;

  MapButtonClickListener(AddressBookAdapter adapter, int position,
      Context context, AddressBookRowHolder holder) {
    this.adapter = adapter;
    this.position = position;
    this.context = context;
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    if (adapter.fragment.isDualPane) {
      adapter.fragment.selectPosition(position);
    } else {
      Intent i = new Intent(context, MapDisplay.class);
      // The map screen takes the row's database id, which stays valid when list positions shift.
      i.putExtra("addrbook_id", holder.rowId);
      adapter.fragment.startActivity(i);
    }
  }
}
