/*
 * Acts on the choice made in the import options dialog: one contact, all contacts, or a CSV file.
 * Choices 0 and 2 start activities for a result with request codes 1 and 3, so the address book
 * fragment receives the outcome. Choice 1 first collects the contact ids, asks for confirmation
 * and hands the ids to ContactImportConfirmListener. No contacts, or unmounted external storage,
 * ends in an error dialog instead.
 */
package com.lanrelio.trippster.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lanrelio.library.api.contacts.ContactApi;
import com.lanrelio.trippster.ImportContact;
import com.lanrelio.trippster.ImportFile;
import com.lanrelio.trippster.R;
import com.lanrelio.trippster.data.StorageUtils;

final class ImportOptionsListener implements DialogInterface.OnClickListener {

    ImportOptionsListener(AddressBookFragment fragment) {
        this.fragment = fragment;
    }

    final AddressBookFragment fragment;

    @Override
    public void onClick(DialogInterface dlg, int which) {
        Intent intent;
        switch(which) {
        case 0:
            // Import a single contact
            intent = new Intent(fragment.activity, ImportContact.class);
            fragment.startActivityForResult(intent, 1);
            break;
        case 1:
            // Confirm importing addresses from contacts
        	String[] contacts = ContactApi.getInstance(fragment.activity).getContactIds();
		    // An empty id array means there is nothing to import, so no confirmation is offered
		    // and the error dialog is shown.
		    if(contacts.length > 0) {
                String rsrc = fragment.getString(R.string.dialog_import_confirm);
                // The count both picks the plural form and fills it; for example, 5 ids select the
                // plural text for 5. That text then fills the outer confirm format string.
                String msg = String.format(rsrc,
		        fragment.getResources().getQuantityString(R.plurals.dialog_import_confirm,
                    contacts.length, contacts.length));
		        // The confirm button runs this listener to import the listed contacts.
		        DialogInterface.OnClickListener importListener = new ContactImportConfirmListener(this, contacts);
		        new AlertDialog.Builder(fragment.activity)
                    .setIcon(R.drawable.ic_dialog_alert)
			        .setTitle(R.string.dialog_title_confirm)
			        .setMessage(msg)
			        .setPositiveButton(R.string.button_continue, importListener)
			        .setNegativeButton(R.string.button_cancel, null)
			        .show();
		    } else {
		        new AlertDialog.Builder(fragment.activity)
                    .setIcon(R.drawable.ic_dialog_alert)
			        .setTitle(R.string.dialog_title_error)
			        .setMessage(R.string.error_missing_contacts)
			        .setPositiveButton(R.string.button_ok, null)
			        .show();
		    }
            break;
        case 2:
            // Open a file browser and select a file to import
            if(StorageUtils.isExternalStorageMounted()) {
                intent = new Intent(fragment.activity, ImportFile.class);
                // The file browser receives the allowed extensions and its title as extras, and
                // only .csv is listed.
                intent.putExtra("filetypes", new String[] { ".csv" });
                intent.putExtra("title", fragment.getString(R.string.menu_import_csv));
                fragment.startActivityForResult(intent, 3);
		    } else {
		        new AlertDialog.Builder(fragment.activity)
                    .setIcon(R.drawable.ic_dialog_alert)
			        .setTitle(R.string.dialog_title_error)
			        .setMessage(R.string.error_missing_sdcard)
			        .setPositiveButton(R.string.button_ok, null)
			        .show();
		    }
            break;
        // Any other index does nothing.
        default:
            break;
        }
    }

}
