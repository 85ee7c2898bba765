package com.lanrelio.trippster;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrelio.trippster.data.TripRepository;

import java.util.ArrayList;

/**
 * Dialog-style address picker. It has three modes: a single choice, a multiple selection (the
 * default), or deletion when the "delete" extra is set.
 */
public class AddressSelect extends ListActivity {
	
	long tripId; // The trip id.
	TripRepository tripDb; // The trip store.
	boolean multiple, deleteMode; // Selection mode.
	/**
	 * Holds the chosen entry ids.
	 */
	ArrayList<Long> selectedIds = new ArrayList<Long>();
	
	// (non-Javadoc)
	// @see android.app.ListActivity#onCreate(android.os.Bundle)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Request window feature.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.address_select_list);
		setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_choose);
		// The dialog window wraps its content instead of filling the screen.
		getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// Create trip store.
		tripDb = new TripRepository(this);
		
		// Get delete mode.
		deleteMode = getIntent().getBooleanExtra("delete", false);
		
		// Get selection mode.
		multiple = getIntent().getBooleanExtra("multiple", true);
		
		// Get trip id.
		tripId = getIntent().getLongExtra("trip_id", -1);
		
		// Set the dialog title.
		if (!multiple && !deleteMode) {
			setTitle(R.string.label_address_choose);
		}
		else {
			setTitle(R.string.label_address_select);
			if (deleteMode) {
				((Button) findViewById(R.id.button_save)).setText(R.string.button_delete);
			}
		}
		
		// Get handles to controls.
		ProgressBar progress = (ProgressBar) findViewById(android.R.id.progress);
		TextView textEmpty = (TextView) findViewById(android.R.id.empty);
		progress.setVisibility(View.VISIBLE);
		// The empty text is cleared while loading so that "no items" does not flash before the
		// list is filled.
		textEmpty.setText("");
		
		// Run loading thread.
		(new Thread(new LoadCursorRunnable(this, progress, textEmpty))).start();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Release trip store.
		tripDb.release();
		super.onDestroy();
	}
	
	// (non-Javadoc)
	// @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (hasActionBar()) {
			getMenuInflater().inflate(R.menu.address_select, menu);
			
			// Set visibility of save and delete menu items.
			MenuItem item = menu.findItem(R.string.menu_save);
			if (item != null) {
				item.setVisible(!deleteMode);
			}
			item = menu.findItem(R.string.menu_delete);
			if (item != null) {
				item.setVisible(deleteMode);
			}
		}
		return true;
	}
	
	// (non-Javadoc)
	// @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			case R.string.menu_save: {
				if (selectedIds.size() > 0) {
					saveSelection();
				}
				else {
					// Saving with nothing selected still reports RESULT_OK, with an empty id
					// array, so callers can tell it apart from a cancel.
					setResult(RESULT_OK, new Intent().putExtra("selected_list", new long[] {}));
					finish();
				}
				break;
			}
			case R.string.menu_delete: {
				if (selectedIds.size() > 0) {
					confirmDelete();
				}
				else {
					// A delete with nothing selected finishes as RESULT_OK without any deletion or
					// dialog.
					setResult(RESULT_OK);
					finish();
				}
				break;
			}
			case R.string.menu_cancel: {
				setResult(RESULT_CANCELED);
				finish();
				break;
			}
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	/**
	 * Handles clicks on the save and cancel buttons.
	 * 
	 * @param view The view.
	 */
	public void onButtonClick(View view) {
		switch (view.getId()) {
			case R.id.button_save: {
				if (deleteMode) {
					if (selectedIds.size() > 0) {
						confirmDelete();
						// The break skips the finish call; the activity stays open while the
						// confirm dialog is shown.
						break;
					}
					setResult(RESULT_OK);
					finish();
				}
				else {
					if (selectedIds.size() > 0) {
						saveSelection();
						break;
					}
					setResult(RESULT_OK, new Intent().putExtra("selected_list", new long[] {}));
					finish();
				}
				break;
			}
			case R.id.button_cancel: {
				setResult(RESULT_CANCELED);
				finish();
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * Confirms deletion of selected items.
	 */
	private void confirmDelete() {
		// Create dialog listener.
		DeleteConfirmListener listener = new DeleteConfirmListener(this);
		
		// Create dialog message.
		String message;
		// Several items are described by count, for example "3 addresses"; a single item is named
		// instead, and this path is reached only when at least one item is selected.
		if (selectedIds.size() > 1) {
			message = String.format(getString(R.string.dialog_delete), String.format("%d %s", selectedIds.size(), getString(R.string.label_addresses)));
		}
		else {
			message = String.format(getString(R.string.dialog_delete), tripDb.getEntryName(selectedIds.get(0)));
		}
		
		// Show dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.ic_dialog_alert);
		builder.setTitle(R.string.dialog_title_confirm);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.button_delete, listener);
		// A null listener means Cancel just closes the dialog and keeps the selection.
		builder.setNegativeButton(R.string.button_cancel, null);
		builder.show();
	}
	
	/**
	 * Saves the selected address entries.
	 */
	private void saveSelection() {		
		// Show progress dialog.
		ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.dialog_saving));
		
		// Process changes sometime after.
		getListView().postDelayed(new StartCollectRunnable(this, dialog), 500);
	}
	
	/**
	 * @return TRUE if the action bar is available, FALSE otherwise.
	 */
	final boolean hasActionBar() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && getActionBar() != null;
	}
}
