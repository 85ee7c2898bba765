/*
 * An interface with no methods; setting one on TouchListView turns on drag handling.
 */
package com.lanrelio.library.views;

public interface DragListener {
}
