/*
 * Handles the rename dialog's buttons. Only the positive button with a non-blank name renames the
 * trip in the database and, on success, updates the stored name and the header title. Every button
 * then hides the keyboard and calls finishRename.
 */
package com.lanrelio.trippster.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import util.KeyboardHelper;

import com.lanrelio.trippster.R;

final class PlannerRenameListener implements DialogInterface.OnClickListener {
  final PlannerFragment fragment;

  PlannerRenameListener(PlannerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // save the new name
    if (which == DialogInterface.BUTTON_POSITIVE) {
      // The untrimmed text is saved; trimming only serves to reject blank names such as three
      // spaces.
      String tripName = fragment.nameEdit.getText().toString();

      // make sure we have a name entered
      if (tripName.trim().length() > 0) {
        boolean result = true;

        try {
          result = fragment.tripDatabase.renameTrip(fragment.tripId, tripName);

          if (result) {
            // update the trip name
            fragment.tripName = tripName;

            // update the header
            ((TextView) fragment.rootView.findViewById(R.id.text_title)).setText(fragment.tripName);
          }
        } catch (IllegalArgumentException e) {
          // An IllegalArgumentException from the rename is shown to the user instead of
          // propagating, and the name and header stay unchanged.
          AlertDialog dlg =
              new AlertDialog.Builder(fragment.activity)
                  .setIcon(R.drawable.ic_dialog_alert)
                  .setTitle(R.string.dialog_title_error)
                  .setMessage(e.getMessage().length() > 0 ? e.getMessage() : e.toString())
                  .setPositiveButton(R.string.button_ok, null).create();
          dlg.show();
        }
      }
    }

    // hide the keyboard
    KeyboardHelper.hideKeyboard(fragment.nameEdit);

    // tie up loose ends
    fragment.finishRename();
  }
}
