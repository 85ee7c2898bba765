/*
 * Shows the saved addresses in a list loaded on a background thread. In a two-pane layout, the
 * chosen row stays checked and its details appear in a side fragment; in a single pane, choosing a
 * row opens a details activity. The options and context menus start the edit, delete, location
 * lookup, share, add-to-trip, export and import flows, and results come back to onActivityResult
 * under request codes 1 (edited row id), 2 (export file name) and 3 (import file name). Export and
 * import run on their own threads behind a progress dialog. The cursor is closed and the data
 * source released in onDestroy.
 */
package com.lanrelio.trippster.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrelio.trippster.AddressDisplay;
import com.lanrelio.trippster.AddressEdit;
import com.lanrelio.trippster.AddressSelect;
import com.lanrelio.trippster.ExportFile;
import com.lanrelio.trippster.LocationLookup;
import com.lanrelio.trippster.LocationMode;
import com.lanrelio.trippster.LocationResultCallback;
import com.lanrelio.trippster.R;
import com.lanrelio.trippster.data.Place;
import com.lanrelio.trippster.data.StorageUtils;
import com.lanrelio.trippster.data.TripRepository;

import util.ShareHelper;

public class AddressBookFragment extends ListFragment {

    /**
     * Fields without an access modifier are package-visible, so helper classes in this package
     * that are handed this fragment can use them.
     */
    Activity activity;
    /**
     * Latest address cursor. refreshCursor replaces it, onActivityResult walks it to find a row,
     * and onDestroy closes it.
     */
    Cursor cursor;
    TripRepository dataSource;
    
    /**
     * Never assigned in this class. While it is null, updateDetailPane and updateMenuItems return
     * early and refreshCursor starts a load instead of requerying.
     */
    AddressBookAdapter adapter;
    /**
     * Index of the selected row. It is saved under "selected" across recreation and reset to 0 by
     * updateDetailPane when it is past the end of the list.
     */
    private int selectedPosition;
    boolean isDualPane;
    private View rootView;
    TextView headerText;
    /**
     * Kept from onCreateOptionsMenu so updateMenuItems can enable or disable items later; it stays
     * null until the menu is created.
     */
    private Menu optionsMenu;
    final GestureDetector gestureDetector = new GestureDetector(new AddressBookGestureListener(this, (byte) 0));
    private final LocationResultCallback locationCallback = new AddressEditListener(this);
    private final View.OnTouchListener touchListener = new AddressBookTouchListener(this);
    
    public AddressBookFragment() {
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        dataSource = new TripRepository(activity);
        // Restores the saved selection after recreation; a fresh start selects row 0.
        selectedPosition = savedInstanceState != null ? savedInstanceState.getInt("selected", 0) : 0;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.address_book_list, container, false);
        setHasOptionsMenu(true);
        return rootView;
    }
    
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final ListView listView = getListView();
        // The same listener is set on both the container and the list, so touches are seen over
        // rows and over the area outside them.
        rootView.findViewById(R.id.layout_list).setOnTouchListener(touchListener);
        listView.setOnTouchListener(touchListener);
        // Check to see if we have a frame in which to embed the details fragment directly in the
        // containing UI.
        final View detailsFrame = activity.findViewById(R.id.fragment_details);
        // Dual pane applies only when the activity layout has a details frame and that frame is
        // visible.
        isDualPane = detailsFrame != null && detailsFrame.getVisibility() == View.VISIBLE;
        if (isDualPane) {
            // Single-choice mode lets setItemChecked highlight the row shown in the detail pane;
            // without a pane no row is highlighted.
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        } else {
            listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        }
        headerText = (TextView) rootView.findViewById(R.id.text_header);
        // The header starts with the zero-count plural until the addresses are loaded.
        headerText.setText(getResources().getQuantityString(R.plurals.list_header_address, 0, 0));
        loadAddressesAsync();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Requeries on every resume so that edits made in other activities appear, and in dual
        // pane re-shows the selected row's details.
        refreshCursor();
        if (isDualPane) {
            updateDetailPane();
        }
    }

    @Override
    public final void onDestroy() {
        if (cursor != null) {
            cursor.close();
        }
        // The data source is released only after the cursor it produced has been closed.
        dataSource.release();
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected", selectedPosition);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.address_book, menu);
        optionsMenu = menu;
        // Called here as well because the adapter may already exist when the menu is created.
        updateMenuItems();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean status = true;
        Intent intent;
        switch (item.getItemId()) {
        // The menu item IDs are string resource IDs, so the cases compare against R.string values.
        // Request code 1 makes onActivityResult scroll to the saved row.
        case R.string.menu_new_address:
            intent = new Intent(activity, AddressEdit.class);
            startActivityForResult(intent, 1);
            break;
        case R.string.menu_new_coords:
            intent = new Intent(activity, AddressEdit.class);
            // Opens the same editor in coordinate entry mode instead of address mode.
            intent.putExtra("type", LocationMode.COORDS);
            startActivityForResult(intent, 1);
            break;
        case R.string.menu_add_location:
            LocationLookup.lookupLocation(activity, locationCallback);
            break;
        case R.string.menu_delete:
            // Opens the address picker in delete mode; no result is requested because onResume
            // refreshes the list afterwards.
            intent = new Intent(activity, AddressSelect.class);
            intent.putExtra("delete", true);
            startActivity(intent);
            break;
        case R.string.menu_export_contacts:
            // Export writes under the external storage root, so without mounted storage only an
            // error dialog is shown and no file name is asked for.
            if (StorageUtils.isExternalStorageMounted()) {
                intent = new Intent(activity, ExportFile.class);
                intent.putExtra("title", getString(R.string.menu_export_contacts));
                startActivityForResult(intent, 2);
            } else {
                new AlertDialog.Builder(activity)
                    .setIcon(R.drawable.ic_dialog_alert)
                    .setTitle(R.string.dialog_title_error)
                    .setMessage(R.string.error_missing_sdcard)
                    .setPositiveButton(R.string.button_ok, /* no click listener */ null)
                    .show();
            }
            break;
        case R.string.menu_import_contacts:
            // The import source is chosen from the R.array.select_import list and handled by
            // ImportOptionsListener.
            final DialogInterface.OnClickListener importListener = new ImportOptionsListener(this);
            new AlertDialog.Builder(activity)
            .setIcon(R.drawable.ic_menu_book_import)
            .setTitle(R.string.menu_import_contacts)
            .setItems(R.array.select_import, importListener)
            .show();
            break;
        default:
            status = super.onOptionsItemSelected(item);
        }
        return status;
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // Only the address list gets this context menu; other views get nothing here.
        if (view.getId() == android.R.id.list) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            final AddressBookRowHolder rowHolder = (AddressBookRowHolder) info.targetView.getTag();
            // Address text longer than 2 characters counts as a real formatted address, and only
            // such entries offer "add to trip".
            final boolean isFormattedValue = rowHolder.addressView.getText().toString().length() > 2;
            menu.setHeaderIcon(R.drawable.ic_dialog_address);
            menu.setHeaderTitle(rowHolder.nameView.getText().toString());
            activity.getMenuInflater().inflate(R.menu.address_book_context, menu);
            // Display is hidden in dual pane because opening the menu there already selects the
            // row and shows its details.
            menu.findItem(R.string.menu_display).setVisible(!isDualPane);
            menu.findItem(R.string.menu_add_to_trip).setVisible(isFormattedValue);
            if (isDualPane) {
                selectPosition(info.position);
            }
        }
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        final boolean status;
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        Intent intent;
        switch (item.getItemId()) {
        case R.string.menu_display:
            selectPosition(info.position);
            status = true;
            break;
        case R.string.menu_edit:
            intent = new Intent(activity, AddressEdit.class);
            // info.id is the adapter's row id for the long-pressed item, so the editor opens on
            // that address.
            intent.putExtra("_id", info.id);
            startActivityForResult(intent, 1);
            status = true;
            break;
        case R.string.menu_add_to_trip:
            // The row id comes from the view holder stored as the row view's tag, and the Place is
            // loaded fresh from the data source.
            Place place = dataSource.getEntry(((AddressBookRowHolder) info.targetView.getTag()).rowId);
            final String title = String.format(getString(R.string.dialog_title_add_stop_to), place.getTitle());
            final String [] tripNames = dataSource.getTripNames();
            // The listener receives the same trip name array that the dialog lists, so a clicked
            // index maps to a trip name.
            final DialogInterface.OnClickListener groupAddListener = new GroupAddListener(this, tripNames, place);
            new AlertDialog.Builder(activity)
            .setIcon(R.drawable.ic_menu_plan_add)
            .setTitle(title)
            .setItems(tripNames, groupAddListener)
            .show();
            status = true;
            break;
        case R.string.menu_share:
            place = dataSource.getEntry(((AddressBookRowHolder) info.targetView.getTag()).rowId);
            ShareHelper.share(activity, place.getTitle(), place.describe());
            status = true;
            break;
        case R.string.menu_delete:
            // The confirmation shows the name displayed in the row, and deletion happens only when
            // the positive button is pressed.
            final String message = String.format(getString(R.string.dialog_delete),
                    ((AddressBookRowHolder) info.targetView.getTag()).nameView.getText().toString());
            final DialogInterface.OnClickListener deleteListener = new AddressDeleteListener(this, info);
            new AlertDialog.Builder(activity)
            .setIcon(R.drawable.ic_dialog_alert)
            .setTitle(R.string.dialog_title_confirm)
            .setMessage(message)
            .setPositiveButton(R.string.button_delete, deleteListener)
            .setNegativeButton(R.string.button_cancel, /* no click listener */ null)
            .show();
            status = true;
            break;
        default:
            status = super.onContextItemSelected(item);
        }
        return status;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 1:
                // A missing "_id" extra gives 0. A freshly queried cursor starts before its first
                // row, so moveToNext scans from row 0, and its position is the list position used
                // for scrolling and selection.
                long rowId = data.getLongExtra("_id", 0);
                refreshCursor();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        final int idColumn = cursor.getColumnIndexOrThrow("_id");
                        final long curRowId = cursor.getLong(idColumn);
                        if (curRowId == rowId) {
                            getListView().smoothScrollToPosition(cursor.getPosition());
                            if (isDualPane) {
                                selectPosition(cursor.getPosition());
                            }
                            break;
                        }
                    }
                }
                break;
            case 2:
                final String filename = data.getStringExtra("filename");
                // An empty file name is rejected with an error dialog and no export starts.
                if (filename.length() == 0) {
                    new AlertDialog.Builder(activity)
                    .setIcon(R.drawable.ic_dialog_alert)
                    .setTitle(R.string.dialog_title_error)
                    .setMessage(R.string.error_export_filename)
                    .setPositiveButton(R.string.button_ok, /* no click listener */ null)
                    .show();
                } else {
                    // Background Export
                    final String exportFile = StorageUtils.getExportPath(activity, filename);
                    final ProgressDialog progressDialog = ProgressDialog.show(activity, null, 
                            getString(R.string.dialog_exporting));
                    // Exporting runs off the UI thread; the task is given the path, the bare file
                    // name and the progress dialog.
                    Thread thread = new Thread(new AddressBookExportTask(this, exportFile, filename, progressDialog));
                    thread.start();
                }
                break;
            case 3:
                final String importFile = data.getStringExtra("filename");
                final ProgressDialog progressDialog = ProgressDialog.show(activity, null, 
                        getString(R.string.dialog_importing));
                // The import file is read on a separate thread while the importing dialog is
                // shown.
                Thread thread = new Thread(new AddressBookImportTask(this, importFile, progressDialog));
                thread.start();
                break;
            }
        }
    }

    /**
     * Records the row and shows its details, either in the side pane or, in single pane, by
     * starting the details activity.
     */
    void selectPosition(int position) {
        selectedPosition = position;
        updateDetailPane();
    }
    
    /**
     * Does nothing until an adapter exists. With an empty list, any details fragment is removed in
     * dual pane. Otherwise a selection past the end is reset to 0 (for example, selection 5 with 3
     * rows shows row 0), and its id is shown either in the side pane or in a details activity.
     */
    private void updateDetailPane() {
        if (adapter == null) {
            return;
        }
        if (adapter.isEmpty()) {
            if (isDualPane) {
                final android.support.v4.app.FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager != null) {
                    final Fragment prevFragment = fragmentManager.findFragmentById(R.id.fragment_details);
                    if (prevFragment != null) {
                        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.remove(prevFragment);
                        // commitAllowingStateLoss lets the commit go through even after the state
                        // has been saved, for example from a dialog callback, at the cost of
                        // losing it if the activity is restored.
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                }
            }
        } else {
            if (selectedPosition >= adapter.getCount()) {
                selectedPosition = 0;
            }
            long id = adapter.getItemId(selectedPosition);
            if (isDualPane) {
                // Highlight entry in list view
                final android.support.v4.app.FragmentManager fragmentManager = getFragmentManager();
                final ListView listView = getListView();
                listView.setItemChecked(selectedPosition, true);
                // Show details fragment
                if (fragmentManager != null) {
                    final Fragment prevFragment = fragmentManager.findFragmentById(R.id.fragment_details);
                    // A map fragment in the pane is always replaced. Any other fragment found
                    // there is cast to AddressDetailFragment and replaced only when it shows a
                    // different address id, so reselecting the same row does not stack a
                    // duplicate.
                    if (prevFragment == null || prevFragment instanceof MapDisplayFragment || ((AddressDetailFragment) prevFragment).getAddressId() != id) {
                        final Fragment detailFragment = AddressDetailFragment.newInstance(id);
                        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_details, detailFragment);
                        // Each replacement is put on the back stack, so Back returns to the
                        // previously shown details.
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                }
            } else {
                // Launch details activity
                Intent intent = new Intent(activity, AddressDisplay.class);
                intent.putExtra("_id", id);
                startActivity(intent);
            }
        }
    }
    
    // Imports the given contacts on a background thread while a progress dialog is shown.
    static void startImport(AddressBookFragment fragment, String[] contactIds) {
        final ProgressDialog progressDialog = ProgressDialog.show(fragment.activity, null,
                fragment.getString(R.string.dialog_importing));
        Thread thread = new Thread(new ContactImportTask(fragment, contactIds, progressDialog));
        thread.start();
    }
    
    private void loadAddressesAsync() {
        // Shows the spinner and blanks the empty-list text so the empty message does not flash
        // while loading; both views are handed to the load task.
        final ProgressBar progressSignal = (ProgressBar) rootView.findViewById(android.R.id.progress);
        final TextView emptyText = (TextView) rootView.findViewById(android.R.id.empty);
        progressSignal.setVisibility(View.VISIBLE);
        emptyText.setText("");
        Thread thread = new Thread(new LoadAddressBookTask(this, progressSignal, emptyText));
        thread.start();
    }
    
    /**
     * With an adapter, requeries every address and hands the new cursor to the adapter; without
     * one, it starts the first background load. Query errors are shown in a dialog with the
     * exception message, or with its toString when the message is null or empty.
     */
    final void refreshCursor() {
        try {
            if (adapter != null) {
                cursor = dataSource.getAllEntries();
                adapter.changeCursor(cursor);
            } else {
                loadAddressesAsync();
            }
        } catch (Exception e) {
            new AlertDialog.Builder(activity)
            .setIcon(R.drawable.ic_dialog_alert)
            .setTitle(R.string.dialog_title_error)
            .setMessage((e.getMessage() != null && e.getMessage().length() > 0) ? e.getMessage() : e.toString())
            .setPositiveButton(R.string.button_ok, /* no click listener */ null)
            .show();
        }
    }

    /**
     * Export and delete are enabled only when the list has at least one address. Nothing changes
     * until both the adapter and the options menu exist.
     */
    final void updateMenuItems() {
        if (adapter == null || optionsMenu == null) {
            return;
        }
        final boolean enabledState = adapter.getCount() > 0;
        MenuItem menuItem = optionsMenu.findItem(R.string.menu_export_contacts);
        if (menuItem != null) {
            menuItem.setEnabled(enabledState);
        }
        menuItem = optionsMenu.findItem(R.string.menu_delete);
        if (menuItem != null) {
            menuItem.setEnabled(enabledState);
        }
    }
    
}
