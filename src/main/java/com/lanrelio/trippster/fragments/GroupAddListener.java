package com.lanrelio.trippster.fragments;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lanrelio.trippster.R;
import com.lanrelio.trippster.data.Place;

/**
 * On Click listener that adds the selected name to the given place and
 * confirms it with a toast.
 */
final class GroupAddListener implements DialogInterface.OnClickListener {
  private final String[] names;
  private final Place trip;
  final AddressBookFragment fragment;

  GroupAddListener(AddressBookFragment f, String[] newNames, Place trip) {
    fragment = f;
    names = newNames;
    this.trip = trip;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // A which outside names, such as a button index, would throw here.
    String name = names[which];
    // The stop is stored before the toast, so the toast only shows once the add call has returned.
    fragment.dataSource.addStopByName(name, trip.id);
    Toast.makeText(fragment.activity,
        String.format(fragment.getString(R.string.dialog_added_to),
        trip.getTitle(), name), Toast.LENGTH_SHORT).show();
  }
}
