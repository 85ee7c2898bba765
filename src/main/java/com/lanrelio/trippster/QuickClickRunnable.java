/*
 * Runs the main screen's quick trip click handler with a null view.
 */
package com.lanrelio.trippster;

final class QuickClickRunnable implements Runnable {
	QuickClickRunnable(Main main) { this.main = main; }
	final Main main;
	@Override
	public final void run() { main.onQuickClick(null); }
}
