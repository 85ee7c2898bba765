/*
 * Runs the main screen's catalog click handler with a null view.
 */
package com.lanrelio.trippster;

final class CatalogClickRunnable implements Runnable {
	CatalogClickRunnable(Main main) { this.main = main; }
	final Main main;
	@Override
	public final void run() { main.onCatalogClick(null); }
}
