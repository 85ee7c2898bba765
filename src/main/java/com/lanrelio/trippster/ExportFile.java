package com.lanrelio.trippster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Prompts for the name of the file to export to, returned as "filename" (a bare file name ending
 * in ".csv", the format every export writes, so that the import picker offers it).
 */
public class ExportFile extends Activity {
	
	/** The file name field */
	EditText inputField;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.export_file);
		setTitle(getIntent().getStringExtra("title"));
		
		// Start from the given name (the trip name), if any.
		inputField = (EditText) findViewById(R.id.edit_filename);
		if (getIntent().hasExtra("name")) {
			inputField.setText(getIntent().getStringExtra("name"));
		}
		
		// Raise the keyboard once the field is shown.
		inputField.post(new ExportKeyboardRunnable(this));
	}
	
	/**
	 * Returns the entered file name with ".csv" added when it lacks it; an empty name is returned as
	 * it is and refused by the caller.
	 */
	public void onOkClick(View view) {
		String name = inputField.getText().toString();
		// The check ignores case, so "Trip.CSV" stays as it is while "trip" becomes "trip.csv".
		if (name.length() > 0 && !name.toLowerCase().endsWith(".csv")) {
			name += ".csv";
		}
		// No folder is added here; the caller decides where the file goes.
		setResult(RESULT_OK, new Intent().putExtra("filename", name));
		finish();
	}
	
	public void onCancelClick(View view) {
		// Cancel leaves the default RESULT_CANCELED with no extras.
		finish();
	}
}
