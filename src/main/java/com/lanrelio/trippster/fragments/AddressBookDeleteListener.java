package com.lanrelio.trippster.fragments;

import android.content.DialogInterface;

/**
 * Imports the given contacts once the user confirms; the ids array is passed through untouched.
 */
final class AddressBookDeleteListener implements DialogInterface.OnClickListener {
  final ImportOptionsListener owner;
  private final String[] names;

  AddressBookDeleteListener(ImportOptionsListener owner, String[] names) {
    this.owner = owner;
    this.names = names;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    AddressBookFragment.startImport(owner.fragment, names);
  }
}
