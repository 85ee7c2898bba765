package com.lanrelio.trippster;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds reference to row widget values to avoid expensive lookups.
 *
 */
final class RowHolder {
    final AddressSelect select;
    LinearLayout row, header;
    TextView headerText;
    TextView nameText;
    TextView addressText;
    CheckBox checkBox;

    private RowHolder(AddressSelect select) {
        this.select = select;
    }

    // package-level entry point to the private constructor
    RowHolder(AddressSelect select, byte unused) {
        this(select);
    }
}
