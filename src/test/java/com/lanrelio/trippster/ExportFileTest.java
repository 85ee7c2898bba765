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
		return Robolectric.buildActivity(ExportFile.class,
				intent.setClass(RuntimeEnvironment.getApplication(), ExportFile.class)).setup().get();
	}

	/** J15/J16: the export prompt as Catalog and Planner open it, with the trip name. */
	@Test
	public void tripExportReturnsTheEnteredFileName() {
		ExportFile screen = open(new Intent().putExtra("name", "Paris").putExtra("title", "Export trip"));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Export trip", screen.getTitle().toString());
		assertEquals("Paris", screen.inputField.getText().toString());
		InputMethodManager imm = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
		assertTrue(shadowOf(imm).isSoftInputVisible());

		screen.findViewById(R.id.button_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("Paris.csv", shadowOf(screen).getResultIntent().getStringExtra("filename"));
	}

	/** The address book export sends no name; an empty name goes back empty, a .csv name as it is. */
	@Test
	public void emptyAndCsvNamesAreReturnedAsTyped() {
		ExportFile screen = open(new Intent().putExtra("title", "Export contacts"));
		assertEquals("", screen.inputField.getText().toString());
		screen.findViewById(R.id.button_ok).performClick();
		assertEquals("", shadowOf(screen).getResultIntent().getStringExtra("filename"));

		screen = open(new Intent().putExtra("title", "Export contacts"));
		screen.inputField.setText("Book.CSV");
		screen.findViewById(R.id.button_ok).performClick();
		assertEquals("Book.CSV", shadowOf(screen).getResultIntent().getStringExtra("filename"));

		screen = open(new Intent().putExtra("title", "Export contacts"));
		screen.findViewById(R.id.button_cancel).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
	}
}
