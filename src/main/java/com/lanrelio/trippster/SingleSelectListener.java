package com.lanrelio.trippster;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Returns the tapped id as the selected result and finishes the selection activity; the adapter
 * uses it for the checkbox in single-select mode.
 */
final class SingleSelectListener implements View.OnClickListener {
    private final long id;
    final AddressCursorAdapter adapter;

    SingleSelectListener(AddressCursorAdapter adapter, long id) {
        this.adapter = adapter;
        this.id = id;
    }

    public final void onClick(View view) {
        // select only this entry
        adapter.select.setResult(Activity.RESULT_OK, new Intent().putExtra("selected", id));
        adapter.select.finish();
    }
}
