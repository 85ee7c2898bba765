/*
 * Closes the fragment's current dialog through closeDialog when any button wired to this listener
 * is pressed, whatever its index.
 */
package com.lanrelio.trippster.fragments;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
  final PlannerFragment fragment;

  DialogDismissListener(PlannerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    fragment.closeDialog();
  }
}
