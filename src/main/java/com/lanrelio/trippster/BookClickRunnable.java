/*
 * Runs the main screen's book click handler with a null view.
 */
package com.lanrelio.trippster;

final class BookClickRunnable implements Runnable {
	BookClickRunnable(Main main) { this.main = main; }
	final Main main;
	@Override
	public final void run() { main.onBookClick(null); }
}
