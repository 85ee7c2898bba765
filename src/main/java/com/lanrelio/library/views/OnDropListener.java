/*
 * A callback given the adapter positions a dragged row moved from and to.
 */
package com.lanrelio.library.views;

public interface OnDropListener {
    void onDrop(int from, int to);
}
