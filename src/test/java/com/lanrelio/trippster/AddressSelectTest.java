package com.lanrelio.trippster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.lanrelio.trippster.data.Place;
import com.lanrelio.trippster.data.TripRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AddressSelectTest {
	private ActivityController<AddressSelect> controller;

	@After
	public void close() {
		controller.destroy();
		TripRepository.release();
	}

	@Test
	public void deleteModeDeletesTheCheckedEntries() throws Exception {
		TripRepository store = new TripRepository(RuntimeEnvironment.getApplication());
		long alpha = store.insertEntry(new Place(-1, "Alpha"));
		long bravo = store.insertEntry(new Place(-1, "Bravo"));
		long charlie = store.insertEntry(new Place(-1, "Charlie"));
		controller = Robolectric.buildActivity(AddressSelect.class, new Intent().putExtra("delete", true)).setup();
		AddressSelect select = controller.get();
		ListView list = select.getListView();
		AddressEditTest.await(() -> list.getAdapter() != null);
		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.layout_row).performClick();
		list.getChildAt(2).findViewById(R.id.layout_row).performClick();

		select.findViewById(R.id.button_save).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(String.format(select.getString(R.string.dialog_delete), "2 " + select.getString(R.string.label_addresses)),
				shadowOf(confirm).getMessage());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AddressEditTest.await(select::isFinishing);
		assertEquals("", TripRepository.getEntryName(alpha));
		assertEquals("Bravo", TripRepository.getEntryName(bravo));
		assertEquals("", TripRepository.getEntryName(charlie));
	}
}
