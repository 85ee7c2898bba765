/*
 * Lists all trips and lets the user create, rename, delete, share, export and import them.
 * onActivityCreated takes one of two paths: started with the NEW_TRIP action and a file name
 * extra, it imports that file into a trip and finishes the activity; otherwise it sets up the list
 * and starts LoadCatalogTask on a background thread. selectItem and showSelected either put a
 * PlannerFragment in the details frame in two-pane layouts or start the Planner activity. Export
 * and import go through ExportFile and ImportFile with request codes 1 and 2, with exportTripId
 * carrying the chosen trip across the export. An import clears the trip's stops and passes the
 * file path to PlannerFragment, directly or through its static pendingImportFile.
 */
package com.lanrelio.trippster.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Xml;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrelio.trippster.ExportFile;
import com.lanrelio.trippster.ImportFile;
import com.lanrelio.trippster.Planner;
import com.lanrelio.trippster.ProductType;
import com.lanrelio.trippster.R;
import com.lanrelio.trippster.data.StorageUtils;
import com.lanrelio.trippster.data.TripRepository;

import app.kml.KmlSource;
import app.kml.TextAppender;
import util.KeyboardHelper;
import util.ShareHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.SAXException;

public class CatalogFragment extends android.support.v4.app.ListFragment
{
    Activity activity;
    boolean twoPane;
    TripRepository tripDatabase;
    CatalogAdapter tripAdapter;
    Cursor cursor;
    TextView headerText;
    /**
     * Edit field of the open trip-name dialog, or null once onNameDialogClosed runs;
     * onConfigurationChanged reshows the keyboard for it.
     */
    EditText nameInput;
    /**
     * Row index shown in the details pane; saved under "selected" and reset to 0 by showSelected
     * when it is past the end of the list.
     */
    int selectedPosition;
    /**
     * Trip id stored when export is chosen and read back when ExportFile returns with request code
     * 1.
     */
    long exportTripId;
    /**
     * Checkbox built for each delete dialog and cleared by onDeleteDialogClosed.
     */
    CheckBox deleteContactsBox;

    /**
     * Built together with the fragment; touchListener is attached to the list and its container in
     * onActivityCreated.
     */
    final GestureDetector gestureDetector = new GestureDetector (new DoubleTapListener (this));
    /**
     * Listener for the new-trip dialog opened from the options menu.
     */
    final DialogInterface.OnClickListener newTripListener = new PlannerCreateListener (this);
    private final View.OnTouchListener touchListener = new CatalogTouchListener (this);

    private View rootView;

    @Override
    public final void onCreate (final Bundle icicle)
    {
        super.onCreate (icicle);
        activity = getActivity();
        tripDatabase = new TripRepository (activity);
        selectedPosition = icicle != null? icicle.getInt ("selected", 0): 0;
    }

    @Override
    public final View onCreateView (final LayoutInflater inflater, final ViewGroup container, final Bundle icicle)
    {
        rootView = inflater.inflate (R.layout.catalog_list, container, false);
        setHasOptionsMenu (true);
        return rootView;
    }

    @Override
    public final void onActivityCreated (final Bundle savedInstanceState)
    {
        super.onActivityCreated (savedInstanceState);
        Bundle extras = activity.getIntent ().getExtras ();
        // Both branches load the trip list, whose count is shown in the header.
        headerText = (TextView) rootView.findViewById (R.id.text_header);
        if ("trippster.intent.action.NEW_TRIP".equals (activity.getIntent ().getAction ()) &&
            (extras.containsKey ("trippster.intent.extra.FILE_NAME")))
        {
            try
            {
                File toImport = new File (extras.getString ("trippster.intent.extra.FILE_NAME"));
                // When the CATALOG product is not unlocked, the file goes to trip id 0, which
                // still passes the tripId > -1 check in attachFileToTrip.
                if (TripRepository.isUnlocked (ProductType.CATALOG) == false)
                    attachFileToTrip (0L, toImport);
                else if (extras.containsKey ("trippster.intent.extra.TRIP_NAME"))
                    importTrip (extras.getString ("trippster.intent.extra.TRIP_NAME"), toImport);
                else
                    importFile (toImport);
                // The activity finishes after a successful import; on failure it stays open and
                // the OK button's CatalogFinishListener takes over.
                activity.finish ();
            }
            catch (Exception error)
            {
                new AlertDialog.Builder (activity)
                        .setIcon (R.drawable.ic_dialog_alert)
                        .setTitle (R.string.dialog_title_error)
                        .setMessage ((error.getMessage () != null && error.getMessage ().length () > 0)? error.getMessage (): error.toString ())
                        .setPositiveButton (R.string.button_ok, new CatalogFinishListener (this))
                        .show ();
            }
        }
        else
        {
            ListView list = getListView();
            View detailsFrame = activity.findViewById (R.id.fragment_details);
            // Two-pane means the activity layout has a visible details frame; single choice mode
            // then keeps the chosen trip highlighted.
            twoPane = (detailsFrame != null) && (detailsFrame.getVisibility() == View.VISIBLE);
            list.setChoiceMode (twoPane? ListView.CHOICE_MODE_SINGLE: ListView.CHOICE_MODE_NONE);
            // The header shows a count of 0 until the loading task finishes.
            headerText.setText (getResources().getQuantityString (R.plurals.list_header_catalog, 0, 0));
            // The touch listener is set on both the container and the list so touches reach it
            // over rows and over empty space.
            rootView.findViewById (R.id.layout_list).setOnTouchListener (touchListener);
            list.setOnTouchListener (touchListener);
            loadCatalog ();
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // Runs every time the fragment resumes, so trips changed in Planner show up; if no adapter
        // exists yet, refreshCursor starts a full load instead.
        refreshCursor ();
        if (twoPane)
            showSelected();
    }

    @Override
    public final void onDestroy()
    {
        if (cursor != null)
            cursor.close ();
        // Static release, matching the repository created in onCreate.
        TripRepository.release ();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged (final Configuration config)
    {
        super.onConfigurationChanged (config);
        // Reshows the keyboard for the trip-name field after a configuration change such as
        // rotation.
        KeyboardHelper.showKeyboard (nameInput);
    }

    @Override
    public final void onSaveInstanceState (final Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        bundle.putInt ("selected", selectedPosition);
    }

    @Override
    public final void onCreateOptionsMenu (final Menu optionsMenu, final MenuInflater inflater)
    {
        // Unlike the address search list, this menu is inflated on every platform version.
        inflater.inflate (R.menu.catalog, optionsMenu);
    }

    @Override
    public final boolean onOptionsItemSelected (final MenuItem item)
    {
        boolean handled = true;
        int itemId = item.getItemId ();
        switch (itemId)
        {
            case R.string.menu_new_trip:
                showNewTripDialog (newTripListener);
                break;
            case R.string.menu_import_trip:
                // Import needs mounted external storage; ImportFile is offered .csv and .kml files
                // and its result comes back under request code 2.
                if (StorageUtils.isExternalStorageMounted())
                {
                    Intent intent = new Intent (activity, ImportFile.class);
                    intent.putExtra ("filetypes", new String[] { ".csv", ".kml" });
                    intent.putExtra ("title", getString (R.string.menu_import_trip));
                    startActivityForResult (intent, 2);
                }
                else
                {
                    new AlertDialog.Builder (activity)
                        .setIcon (R.drawable.ic_dialog_alert)
                        .setTitle (R.string.dialog_title_error)
                        .setMessage (R.string.error_missing_sdcard)
                        .setPositiveButton (R.string.button_ok, null)
                        .show ();
                }
                break;
            default:
                handled = super.onOptionsItemSelected (item);
        }
        return handled;
    }

    @Override
    public void onCreateContextMenu (final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo menuInfo)
    {
        int viewId = view.getId ();
        if (viewId == android.R.id.list)
        {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            // A trip has stops when its row's stops text is non-empty; share and export are shown
            // only then.
            boolean hasStops = ((ViewHolder) info.targetView.getTag ()).stopsText.getText ().toString ().length () > 0;
            menu.setHeaderIcon (R.drawable.ic_dialog_planner);
            menu.setHeaderTitle (((ViewHolder) info.targetView.getTag ()).nameText.getText ().toString ());
            activity.getMenuInflater ().inflate (R.menu.catalog_context, menu);
            menu.findItem (R.string.menu_share).setVisible (hasStops);
            menu.findItem (R.string.menu_export).setVisible (hasStops);
            // Edit is hidden in two-pane mode because the planner already shows beside the list.
            menu.findItem (R.string.menu_edit).setVisible (!twoPane);

            if (twoPane)
                selectItem (info.position);
        }
    }

    @Override
    public final boolean onContextItemSelected (final MenuItem item)
    {
        boolean handled = true;
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo ();
        int itemId = item.getItemId ();
        switch (itemId)
        {
            case R.string.menu_edit:
            {
                Intent intent = new Intent (activity, Planner.class);
                // menuInfo.id is the trip's row id from the adapter.
                intent.putExtra ("trip_id", menuInfo.id);
                startActivity (intent);
                break;
            }
            case R.string.menu_rename:
                showTripNameDialog (R.string.dialog_title_rename_trip,
                                    ((ViewHolder) menuInfo.targetView.getTag ()).nameText.getText ().toString (),
                                    new CatalogRenameListener (this, menuInfo));
                break;
            case R.string.menu_delete:
            {
                String tripStops = ((ViewHolder) menuInfo.targetView.getTag ()).stopsText.getText ().toString ();
                String title = String.format (getString (R.string.dialog_delete), ((ViewHolder) menuInfo.targetView.getTag ()).nameText.getText ().toString ());
                // A new checkbox is made for each delete dialog, and it is shown only when the
                // trip has stops; otherwise the dialog has no extra view.
                deleteContactsBox = new CheckBox (activity);
                deleteContactsBox.setText (R.string.dialog_delete_contacts);
                new AlertDialog.Builder (activity)
                        .setTitle (title)
                        .setIcon (R.drawable.ic_dialog_alert)
                        .setInverseBackgroundForced (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                        .setView (tripStops.length() > 0? deleteContactsBox: null)
                        .setPositiveButton (R.string.button_delete, new DeleteTripListener (this, menuInfo))
                        .setNegativeButton (R.string.button_cancel, new DeleteCancelListener (this))
                        .show ();
                break;
            }
            case R.string.menu_share:
            {
                String tripTitle = ((ViewHolder) menuInfo.targetView.getTag ()).nameText.getText ().toString ();
                // The repository's text description of the trip is what gets shared.
                String tripText = tripDatabase.getTripDescription (menuInfo.id);
                ShareHelper.share (activity, tripTitle, tripText);
                break;
            }
            case R.string.menu_export:
                if (StorageUtils.isExternalStorageMounted())
                {
                    String tripTitle = ((ViewHolder) menuInfo.targetView.getTag ()).nameText.getText ().toString ();
                    Intent intent = new Intent (activity, ExportFile.class);
                    intent.putExtra ("name", tripTitle);
                    intent.putExtra ("title", getString (R.string.menu_export_trip));
                    // The long-pressed trip is the one exported when the file name comes back.
                    exportTripId = menuInfo.id;
                    // The chosen file name comes back in onActivityResult under request code 1.
                    startActivityForResult (intent, 1);
                }
                else
                {
                    new AlertDialog.Builder (activity)
                        .setIcon (R.drawable.ic_dialog_alert)
                        .setTitle (R.string.dialog_title_error)
                        .setMessage (R.string.error_missing_sdcard)
                        .setPositiveButton (R.string.button_ok, null)
                        .show ();
                }
                break;
            default:
                handled = super.onContextItemSelected (item);
        }
        return handled;
    }

    @Override
    public final void onActivityResult (final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult (requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancel, is ignored.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case 1:
                {
                    // The exported trip is the one whose context menu started the export.
                    long tripId = exportTripId;
                    String fileName = data.getStringExtra ("filename");
                    // An empty file name shows an error instead of exporting.
                    if (fileName.length() == 0)
                    {
                        new AlertDialog.Builder (activity)
                            .setIcon (R.drawable.ic_dialog_alert)
                            .setTitle (R.string.dialog_title_error)
                            .setMessage (R.string.error_export_filename)
                            .setPositiveButton (R.string.button_ok, null)
                            .show ();
                    }
                    else
                    {
                        // The file path comes from StorageUtils; CatalogExportTask runs the export
                        // on its own thread and is given the progress dialog.
                        String filePath = StorageUtils.getExportPath (activity, fileName);
                        ProgressDialog progressDialog = ProgressDialog.show (activity, null, getString (R.string.dialog_exporting));
                        new Thread (new CatalogExportTask (this, tripId, filePath, fileName, progressDialog)).start ();
                    }
                    break;
                }
                case 2:
                    try
                    {
                        // importFile chooses the trip title by file extension; any failure is
                        // shown in the dialog below.
                        importFile (new File (data.getStringExtra ("filename")));
                    }
                    catch (Exception error)
                    {
                        new AlertDialog.Builder (activity)
                                .setIcon (R.drawable.ic_dialog_alert)
                                .setTitle (R.string.dialog_title_error)
                                .setMessage ((error.getMessage () != null && error.getMessage ().length () > 0)? error.getMessage (): error.toString ())
                                .setPositiveButton (R.string.button_ok, null)
                                .show ();
                    }
                    break;
            }
        }
    }

    /**
     * Stores the position and shows that trip at once.
     */
    void selectItem (final int position)
    {
        selectedPosition = position;
        showSelected();
    }

    private void showSelected()
    {
        if (tripAdapter != null)
        {
            if (tripAdapter.isEmpty() == false)
            {
                // A stale position is reset, e.g. a saved position of 5 after the trip count drops
                // to 3 becomes 0.
                if (selectedPosition >= tripAdapter.getCount())
                    selectedPosition = 0;
                long tripId = tripAdapter.getItemId (selectedPosition);
                if (twoPane)
                {
                    android.support.v4.app.FragmentManager fragmentManager = getFragmentManager();
                    getListView().setItemChecked (selectedPosition, true);
                    if (fragmentManager != null)
                    {
                        Fragment fragment = fragmentManager.findFragmentById (R.id.fragment_details);
                        // The planner is replaced only when no fragment is shown, a map is shown,
                        // or a different trip is shown; the new one gets a CatalogCursorObserver
                        // bound to this fragment.
                        if ((fragment == null) || (fragment instanceof MapDisplayFragment) || (((PlannerFragment) fragment).getTripId() != tripId))
                        {
                            fragment = PlannerFragment.newInstance (tripId);
                            ((PlannerFragment) fragment).setDataSetObserver (new CatalogCursorObserver (this));
                            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction ();
                            fragmentTransaction.replace (R.id.fragment_details, fragment);
                            fragmentTransaction.addToBackStack (null);
                            fragmentTransaction.commitAllowingStateLoss ();
                            // Runs the replace at once, so attachFileToTrip, which calls this
                            // through selectTripById, finds the new PlannerFragment right after.
                            fragmentManager.executePendingTransactions();
                        }
                    }
                }
                else
                {
                    Intent intent = new Intent (activity, Planner.class);
                    intent.putExtra ("trip_id", tripId);
                    startActivity (intent);
                }
            }
            else if (twoPane)
            {
                android.support.v4.app.FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager != null)
                {
                    Fragment fragment = fragmentManager.findFragmentById (R.id.fragment_details);
                    if (fragment != null)
                    {
                        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction ();
                        fragmentTransaction.remove (fragment);
                        fragmentTransaction.commitAllowingStateLoss ();
                    }
                }
            }
        }
    }

    /**
     * Gets a fresh cursor and scans it for the trip id; two-pane selects the row and shows it,
     * single-pane only scrolls to it with setSelection. An unknown id does nothing.
     */
    void selectTripById (final long tripId)
    {
        refreshCursor();
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                if (cursor.getLong (cursor.getColumnIndexOrThrow (BaseColumns._ID)) == tripId)
                {
                    if (twoPane)
                        selectItem (cursor.getPosition ());
                    else
                    {
                        int position = cursor.getPosition ();
                        setSelection (position);
                    }
                    return;
                }
            }
        }
    }

    private void importFile (final File toImport) throws IOException, SAXException
    {
        String tripTitle;
        // The extension check ignores case, e.g. "Rome.CSV" becomes the trip title "Rome".
        if (toImport.getName().toLowerCase().endsWith (".csv"))
        {
            // Strips the extension case-insensitively.
            tripTitle = toImport.getName().replaceAll ("(?i)\\.csv$", "");
            importTrip (tripTitle, toImport);
        }
        else if (toImport.getName().toLowerCase().endsWith (".kml"))
        {
            StringBuilder builder = new StringBuilder();
            KmlSource source = new KmlSource (toImport);
            // Sets TextAppender on the end of the Document's name element in the KML 2.2
            // namespace, with builder as its target; Xml.parse below drives it.
            source.root.getChild ("http://earth.google.com/kml/2.2", "Document")
                       .getChild ("http://earth.google.com/kml/2.2", "name")
                       .setEndTextElementListener (new TextAppender (source, builder));
            InputStream in = KmlSource.openStream (source.source);
            try
            {
                Xml.parse (in, Xml.Encoding.UTF_8, source.root.getContentHandler ());
            }
            finally
            {
                // The stream is closed even when parsing throws.
                in.close ();
            }
            tripTitle = builder.toString ();
            // When the KML has no name, the file name without ".kml" becomes the title.
            if (tripTitle.length() <= 0)
                tripTitle = toImport.getName().replaceAll ("(?i)\\.kml$", "");
            importTrip (tripTitle, toImport);
        }
        else
            importTrip (toImport.getName(), toImport);
    }

    private void importTrip (final String tripTitle, final File fileToImport)
    {
        long tripId;
        // A trip with the same name is reused, and its stops are replaced in attachFileToTrip, so
        // importing twice doesn't create a second trip.
        if (tripDatabase.tripNameExists (tripTitle))
            tripId = tripDatabase.findTripId (tripTitle);
        else
            tripId = tripDatabase.addTrip (tripTitle);
        attachFileToTrip (tripId, fileToImport);
    }

    private void attachFileToTrip (final long tripId, final File importFile)
    {
        // A null file or a trip id of -1 or less is skipped; 0 and higher are accepted.
        if ((importFile != null) && (tripId > -1L))
        {
            // Existing stops are deleted first so the file's contents replace them.
            TripRepository.deleteStopsForTrip (tripId);
            selectTripById (tripId);
            if (twoPane)
            {
                android.support.v4.app.FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager != null)
                {
                    PlannerFragment fragment = (PlannerFragment) fragmentManager.findFragmentById (R.id.fragment_details);
                    if (fragment != null)
                        fragment.importFile (importFile.getAbsolutePath ());
                }
            }
            else
            {
                Intent intent = new Intent (activity, Planner.class);
                intent.putExtra ("trip_id", tripId);
                // In single-pane mode the path is left in the static
                // PlannerFragment.pendingImportFile before Planner is started for the trip.
                PlannerFragment.pendingImportFile = importFile.getAbsolutePath();
                startActivity (intent);
            }
        }
    }

    private void showTripNameDialog (final int dialogTitleId, final String defaultValue, final DialogInterface.OnClickListener buttonClickListener)
    {
        // A new field is made for each dialog and kept in nameInput until onNameDialogClosed.
        nameInput = new EditText (activity);
        nameInput.setHint (R.string.label_tripname);
        nameInput.setInputType (InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        nameInput.setText (defaultValue);
        nameInput.selectAll ();

        // One ConfirmClickListener wraps the caller's listener and serves both the OK and Cancel
        // buttons.
        DialogInterface.OnClickListener confirmListener = new ConfirmClickListener (this, buttonClickListener);
        new AlertDialog.Builder (activity)
                .setIcon (R.drawable.ic_dialog_planner)
                .setTitle (dialogTitleId)
                .setView (nameInput)
                .setPositiveButton (R.string.button_ok, confirmListener)
                .setNegativeButton (R.string.button_cancel, confirmListener)
                .show ();

        // KeyboardShowTask is posted 10 ms later on the field's queue, after the dialog has been
        // shown.
        nameInput.postDelayed (new KeyboardShowTask (this), 10);
    }

    void showNewTripDialog (final DialogInterface.OnClickListener buttonClickListener)
    {
        // A new trip starts with an empty name.
        showTripNameDialog (R.string.dialog_title_new_trip, "", buttonClickListener);
    }

    /**
     * Forgets the name field once its dialog has closed, so a rotation no longer shows the keyboard
     * for it.
     */
    final void onNameDialogClosed()
    {
        nameInput = null;
    }

    /**
     * Forgets the delete dialog's checkbox once the dialog has closed.
     */
    final void onDeleteDialogClosed()
    {
        deleteContactsBox = null;
    }

    private void loadCatalog ()
    {
        // Shows the progress bar and clears the empty message, then LoadCatalogTask loads the
        // trips on a new thread.
        ProgressBar loadingBar = (ProgressBar) rootView.findViewById (android.R.id.progress);
        TextView emptyMessage = (TextView) rootView.findViewById (android.R.id.empty);
        loadingBar.setVisibility (View.VISIBLE);
        emptyMessage.setText ("");
        new Thread (new LoadCatalogTask (this, loadingBar, emptyMessage)).start ();
    }

    final void refreshCursor()
    {
        try
        {
            if (tripAdapter != null)
            {
                // Gets a fresh trips cursor from the repository and hands it to the existing
                // adapter.
                cursor = TripRepository.getTrips ();
                tripAdapter.changeCursor (cursor);
            }
            else
                loadCatalog ();
        }
        catch (Exception error)
        {
            // Any error getting trips is shown in a dialog rather than thrown.
            new AlertDialog.Builder (activity)
                .setIcon (R.drawable.ic_dialog_alert)
                .setTitle (R.string.dialog_title_error)
                .setMessage ((error.getMessage () != null && error.getMessage ().length() > 0)? error.getMessage (): error.toString ())
                .setPositiveButton (R.string.button_ok, null)
                .show ();
        }
    }
}
