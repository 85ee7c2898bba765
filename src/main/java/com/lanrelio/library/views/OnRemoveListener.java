/*
 * A callback given the adapter position of the row being removed.
 */
package com.lanrelio.library.views;

public interface OnRemoveListener {
    void onRemove(int which);
}
