/*
 * Acts on the item picked from the planner's add-stop menu. Indices 0 to 6 map to picking saved
 * addresses, search, manual entry, coordinate entry, current-location lookup, an import-source
 * chooser and KML import. Activities start for results under request codes 5, 3 and 2, and other
 * indices are ignored.
 */
package com.lanrelio.trippster.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lanrelio.trippster.AddressEdit;
import com.lanrelio.trippster.AddressSelect;
import com.lanrelio.trippster.ImportFile;
import com.lanrelio.trippster.LocationLookup;
import com.lanrelio.trippster.LocationMode;
import com.lanrelio.trippster.R;
import com.lanrelio.trippster.data.StorageUtils;

final class PlannerMenuListener implements DialogInterface.OnClickListener {
	final PlannerFragment fragment;

	PlannerMenuListener(PlannerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// existing address
			Intent intent = new Intent(fragment.activity, AddressSelect.class);
			// Lets the address picker return more than one address, unlike the single pick in
			// RouteStartListener.
			intent.putExtra("multiple", true);

			fragment.startActivityForResult(intent, 5);
			break;
		case 1:
			// search
			fragment.activity.onSearchRequested();
			break;
		case 2:
			// manual entry
			intent = new Intent(fragment.activity, AddressEdit.class);
			// Manual and coordinate entry share request code 3 and differ only in the type extra.
			fragment.startActivityForResult(intent, 3);
			break;
		case 3:
			// coordinates
			intent = new Intent(fragment.activity, AddressEdit.class);
			intent.putExtra("type", LocationMode.COORDS);

			fragment.startActivityForResult(intent, 3);
			break;
		case 4:
			// look up the current location
			LocationLookup.lookupLocation(fragment.activity, fragment.editListener);
			break;
		case 5:
			// choose an import source
			DialogInterface.OnClickListener chooserListener = new ImportSourceListener(this);

			// Contact and CSV imports are chosen in this second dialog, which ImportSourceListener
			// handles.
			AlertDialog dlg =
					new AlertDialog.Builder(fragment.activity).setIcon(R.drawable.ic_dialog_plan_import)
							.setTitle(R.string.menu_import_contacts)
							.setItems(R.array.select_import_stops, chooserListener).create();
			dlg.show();
			break;
		case 6:
			// KML import
			if (StorageUtils.isExternalStorageMounted()) {
				// Same storage check and request code 2 as the CSV import, but limited to .kml
				// files.
				intent = new Intent(fragment.activity, ImportFile.class);
				intent.putExtra("filetypes", new String[] { ".kml" });
				intent.putExtra("title", fragment.getString(R.string.menu_import_map));

				// open the KML file selector
				fragment.startActivityForResult(intent, 2);
			} else {
				dlg = new AlertDialog.Builder(fragment.activity).setIcon(R.drawable.ic_dialog_alert)
						.setTitle(R.string.dialog_title_error).setMessage(R.string.error_missing_sdcard)
						.setPositiveButton(R.string.button_ok, null).create();

				dlg.show();
			}
			break;
		default:
			// do nothing
		}
	}
}
