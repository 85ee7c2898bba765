package com.lanrelio.trippster.fragments;

import android.content.DialogInterface;

/**
 * Imports the given contacts once the user confirms; the ids array is passed through untouched.
 */
final class ContactImportConfirmListener implements DialogInterface.OnClickListener {
  final ImportOptionsListener owner;
  private final String[] contactIds;

  ContactImportConfirmListener(ImportOptionsListener owner, String[] contactIds) {
    this.owner = owner;
    this.contactIds = contactIds;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // The button is not checked, so every button this listener is attached to starts the same
    // import.
    AddressBookFragment.startImport(owner.fragment, contactIds);
  }
}
