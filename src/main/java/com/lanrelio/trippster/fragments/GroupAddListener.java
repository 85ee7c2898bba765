package com.lanrelio.trippster.fragments;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lanrelio.trippster.R;
import com.lanrelio.trippster.data.Place;

/**
 * On Click listener that adds the given place to the trip of the selected name and
 * confirms it with a toast.
 */
final class GroupAddListener implements DialogInterface.OnClickListener {
  private final String[] tripNames;
  private final Place place;
  final AddressBookFragment fragment;

  GroupAddListener(AddressBookFragment f, String[] tripNames, Place place) {
    fragment = f;
    this.tripNames = tripNames;
    this.place = place;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // A which outside tripNames, such as a button index, would throw here.
    String name = tripNames[which];
    // The stop is stored before the toast, so the toast only shows once the add call has returned.
    fragment.dataSource.addStopByName(name, place.id);
    Toast.makeText(fragment.activity,
        String.format(fragment.getString(R.string.dialog_added_to),
        place.getTitle(), name), Toast.LENGTH_SHORT).show();
  }
}
