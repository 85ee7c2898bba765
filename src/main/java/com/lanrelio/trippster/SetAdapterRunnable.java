package com.lanrelio.trippster;

import android.database.Cursor;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Runs on the UI thread after LoadCursorRunnable: installs an AddressCursorAdapter over the loaded
 * cursor, hides the progress bar and changes the empty text to the picklist message.
 */
final class SetAdapterRunnable implements Runnable {
    private final TextView emptyView;
    private final Cursor listCursor;
    private final ProgressBar bar;
    final LoadCursorRunnable parent;

    SetAdapterRunnable(LoadCursorRunnable parent, Cursor cursor, ProgressBar bar,
            TextView emptyView) {
        this.parent = parent;
        this.listCursor = cursor;
        this.bar = bar;
        this.emptyView = emptyView;
    }

    public final void run() {
        parent.select.setListAdapter(new AddressCursorAdapter(parent.select, parent.select, listCursor));
        bar.setVisibility(View.GONE);
        emptyView.setText(R.string.empty_picklist);
        // The bottom button row is shown only in multiple or delete mode when there is no action
        // bar; in every other case it is hidden.
        parent.select.findViewById(R.id.layout_buttons).setVisibility(
                (parent.select.multiple || parent.select.deleteMode) && !parent.select.hasActionBar() ?
                        View.VISIBLE : View.GONE);
    }
}
