/*
 * Receives a WebViewer's page-load progress, from 0 to 100.
 */
package com.lanrelio.library.views;

public interface ProgressListener {
	public void onProgress(int pct);
	
}
