/*
 * Wraps a dialog button listener so that the soft keyboard attached to the fragment's name input
 * is hidden first. It then passes the same dialog and button index on to the wrapped listener.
 */
package com.lanrelio.trippster.fragments;

import android.content.DialogInterface;

import util.KeyboardHelper;

/**
 * Simple listener to clear the keyboard and then call another listener.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {

    final CatalogFragment fragment;
    private final DialogInterface.OnClickListener listener;

    ConfirmClickListener(final CatalogFragment fragment,
            final DialogInterface.OnClickListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        KeyboardHelper.hideKeyboard(fragment.nameInput);
        listener.onClick(dialog, which);
    }
}
