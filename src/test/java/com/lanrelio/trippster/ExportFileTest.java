/*
 * Tests the export name prompt. It opens the prompt four times with different extras and reads
 * back the result code and the "filename" extra each time.
 */
package com.lanrelio.trippster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExportFileTest {

	private ExportFile open(Intent intent) {
		// setClass gives the intent its component, and setup() runs the screen through resume.
		return Robolectric.buildActivity(ExportFile.class,
				intent.setClass(RuntimeEnvironment.getApplication(), ExportFile.class)).setup().get();
	}

	/** The export prompt: the trip's name is offered with the keyboard up and returned as a CSV file name; a name ending in ".csv" (any case) keeps it; an empty name goes back empty; cancel cancels. */
	@Test
	public void returnsACsvFileName() {
		ExportFile screen = open(new Intent().putExtra("name", "Paris").putExtra("title", "Export trip"));
		// Running the posted work is what raises the keyboard before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Export trip", screen.getTitle().toString());
		assertEquals("Paris", screen.inputField.getText().toString());
		InputMethodManager imm = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		screen.findViewById(R.id.button_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// A name without the suffix gets ".csv" added.
		assertEquals("Paris.csv", shadowOf(screen).getResultIntent().getStringExtra("filename"));

		screen = open(new Intent().putExtra("name", "Rome.CSV").putExtra("title", "Export trip"));
		screen.findViewById(R.id.button_ok).performClick();
		// The suffix check ignores case, so "Rome.CSV" is returned unchanged rather than with a
		// second ".csv".
		assertEquals("Rome.CSV", shadowOf(screen).getResultIntent().getStringExtra("filename"));

		// With no "name" extra the field starts empty, and OK returns "" rather than ".csv".
		screen = open(new Intent().putExtra("title", "Export addresses"));
		assertEquals("", screen.inputField.getText().toString());
		screen.findViewById(R.id.button_ok).performClick();
		assertEquals("", shadowOf(screen).getResultIntent().getStringExtra("filename"));

		screen = open(new Intent().putExtra("title", "Export addresses"));
		screen.findViewById(R.id.button_cancel).performClick();
		assertTrue(screen.isFinishing());
		// Cancel finishes the screen with RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
	}
}
