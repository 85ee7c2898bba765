package com.lanrelio.trippster;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Handles a tap on a whole row. In multiple mode it flips the row's checkbox and updates
 * selectedIds to match; otherwise it returns this row's id as the result and closes the selection
 * screen.
 */
final class RowClickListener implements View.OnClickListener {
    private final long id;
    final AddressCursorAdapter adapter;
    private final RowHolder holder;

    RowClickListener(AddressCursorAdapter adapter, RowHolder holder, long id) {
        this.adapter = adapter;
        this.holder = holder;
        this.id = id;
    }

    public final void onClick(View view) {
        if (adapter.select.multiple) {
            // Unlike a tap on the checkbox, a row tap does not toggle the box, so the new state is
            // worked out from the current one and set here.
            boolean checked = !holder.checkBox.isChecked();
            holder.checkBox.setChecked(checked);
            if (checked) {
                if (!adapter.select.selectedIds.contains(id)) {
                    adapter.select.selectedIds.add(id);
                }
            } else {
                adapter.select.selectedIds.remove(id);
            }
        } else {
            // select only this entry
            holder.checkBox.setChecked(true);
            adapter.select.setResult(Activity.RESULT_OK, new Intent().putExtra("selected", id));
            adapter.select.finish();
        }
    }
}
