package com.lanrelio.trippster;

import android.view.View;

/**
 * Keeps the owning AddressSelect's selectedIds in step with a row checkbox after the user toggles
 * it.
 */
final class CheckChangeListener implements View.OnClickListener {
    private final long id;
    final AddressCursorAdapter adapter;
    private final RowHolder holder;

    CheckChangeListener(AddressCursorAdapter adapter, long id, RowHolder holder) {
        this.adapter = adapter;
        this.id = id;
        this.holder = holder;
    }

    public final void onClick(View view) {
        // Runs after the checkbox has toggled itself, so isChecked gives the new state; the
        // contains check stops an id from being added twice.
        boolean checked = holder.checkBox.isChecked();
        if (checked) {
            if (!adapter.select.selectedIds.contains(id)) {
                adapter.select.selectedIds.add(id);
            }
        } else {
            // Looks up the index first and removes by position, and does nothing when the id is
            // absent.
            int index = adapter.select.selectedIds.indexOf(id);
            if (index > -1) {
                adapter.select.selectedIds.remove(index);
            }
        }
    }
}
