package com.lanrelio.trippster;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.Comparator;

/**
 * File picker: lists the folders and the files with the extensions given in "filetypes" and
 * returns the chosen file's absolute path as "filename".
 */
public class ImportFile extends ListActivity {
	
	File directory; // The folder shown.
	FileListAdapter adapter; // Its folders and files, made by the loader.
	Comparator<File> comparator = new FileComparator(this);
	String[] extensions; // The file extensions offered, lower case with the dot.
	/**
	 * This is volatile because onLoadFinished clears it from the loader, while the main thread
	 * reads it.
	 */
	private volatile boolean loading; // True while a loader runs.
	private File root; // The first folder shown.
	private FinishReceiver finishReceiver = new FinishReceiver(this);
	
	// (non-Javadoc)
	// @see android.app.ListActivity#onCreate(android.os.Bundle)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.import_file);
		setTitle(getIntent().getStringExtra("title"));
		extensions = getIntent().getStringArrayExtra("filetypes");
		
		// Close the picker when the storage goes away.
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		// Media broadcasts carry a file: data URI, so without this scheme the filter would match
		// none of them.
		filter.addDataScheme("file");
		registerReceiver(finishReceiver, filter);
		
		// Start at the external storage root.
		root = Environment.getExternalStorageDirectory();
		load(root);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// This is paired with the registerReceiver call in onCreate.
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}
	
	/**
	 * Lists the given folder on a loader thread.
	 */
	private void load(File folder) {
		// The folder is set before the loader starts, so the back handler already compares against
		// the new folder.
		directory = folder;
		loading = true;
		
		ProgressBar progress = (ProgressBar) findViewById(android.R.id.progress);
		TextView textEmpty = (TextView) findViewById(android.R.id.empty);
		progress.setVisibility(View.VISIBLE);
		textEmpty.setText("");
		// A new thread is started for each load. The loading checks in the click and back handlers
		// keep a second load from starting while one runs.
		new Thread(new FileLoader(this, textEmpty, progress)).start();
	}
	
	/**
	 * Called by the loader when it is done, successful or not.
	 */
	static void onLoadFinished(ImportFile owner) {
		owner.loading = false;
	}
	
	// (non-Javadoc)
	// @see android.app.ListActivity#onListItemClick(android.widget.ListView, android.view.View, int, long)
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The list still shows the previous folder while loading.
		if (loading) {
			return;
		}
		// adapter holds the last list the loader built for directory.
		File file = adapter.getItem(position);
		if (file.isDirectory()) {
			load(file);
		} else {
			new AlertDialog.Builder(this)
				.setTitle(R.string.dialog_title_confirm)
				.setMessage(String.format(getString(R.string.dialog_import_file), file.getName()))
				.setPositiveButton(R.string.button_yes, new FileSelectListener(this, file))
				.setNegativeButton(R.string.button_cancel, null)
				.show();
		}
	}
	
	// (non-Javadoc)
	// @see android.app.Activity#onBackPressed()
	@Override
	public void onBackPressed() {
		// Back goes up a folder until the first one is shown again.
		if (directory.equals(root)) {
			// equals compares the paths, so walking up parent folders eventually matches root.
			super.onBackPressed();
		} else if (!loading) {
			// Folders are only entered from root downward, so the parent here is never above root.
			// Back does nothing while a load runs.
			load(directory.getParentFile());
		}
	}
}
