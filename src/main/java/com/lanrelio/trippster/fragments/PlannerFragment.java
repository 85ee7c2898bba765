/*
 * Shows the stops of one trip as a list that can be reordered and trimmed, and drives every action
 * on them: options and context menus, confirm and rename dialogs, and results from activities. The
 * trip id comes from the fragment arguments or else from the host activity's intent. The first
 * load runs on a background PlannerLoader thread; later loads swap the cursor on the calling
 * thread. In a two-pane layout, detected in onActivityCreated, the selected stop is shown in the
 * details pane; otherwise it opens in a separate activity. Many small helper classes keep a
 * reference to this fragment and reach into its package-level fields, so fields such as adapter,
 * cursor, tripDatabase and selectedPosition are shared state.
 */
package com.lanrelio.trippster.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.InputType;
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

import com.lanrelio.library.views.OnDropListener;
import com.lanrelio.library.views.OnRemoveListener;
import com.lanrelio.library.views.TouchListView;
import com.lanrelio.trippster.AddressDisplay;
import com.lanrelio.trippster.AddressEdit;
import com.lanrelio.trippster.ExportFile;
import com.lanrelio.trippster.LocationResultCallback;
import com.lanrelio.trippster.MapDisplay;
import com.lanrelio.trippster.Planner;
import com.lanrelio.trippster.R;
import com.lanrelio.trippster.data.Place;
import com.lanrelio.trippster.data.StorageUtils;
import com.lanrelio.trippster.data.TripRepository;

import app.location.LocationHelper;
import app.location.LocationCallback;
import util.KeyboardHelper;
import util.ShareHelper;

public class PlannerFragment extends android.support.v4.app.ListFragment {
	/**
	 * Static, so it is shared by all planner instances; when it is non-null at onActivityCreated,
	 * a PendingImportRunner is posted to run after 100 ms.
	 */
	public static String pendingImportFile = null;
	
	/**
	 * Stays 0 when neither the arguments nor the intent extras supply a trip; a value of 0 hides
	 * the rename and delete menu items.
	 */
	long tripId;
	/**
	 * twoPane is worked out in onActivityCreated. showMapOnLoad is only read from the intent, on
	 * the path with no arguments.
	 */
	boolean twoPane, showMapOnLoad;
	
	String tripName;
	
	
	View rootView;
	TextView headerText;
	TouchListView listView;
	/**
	 * Null until the first load has finished; loadStops uses null to choose the background first
	 * load over a cursor swap, and showSelectedItem and updateMenuState do nothing while it is
	 * null.
	 */
	PlannerAdapter adapter;
	/**
	 * Optional listener for the trip list hosting this planner; updateParent notifies it, for
	 * example after a rename.
	 */
	DataSetObserver dataSetObserver;
	
	Activity activity;
	TripRepository tripDatabase;
	/**
	 * Index into the adapter; it is clamped back to 0 in showSelectedItem when it points past the
	 * last stop.
	 */
	int selectedPosition;
	/**
	 * Holds the latest stops cursor given to the adapter; onDestroy closes whichever one is
	 * current.
	 */
	Cursor cursor;
	ProgressDialog progressDialog;
	/**
	 * Created anew for each confirm dialog and set back to null by closeDialog.
	 */
	CheckBox contactsCheckBox;
	/**
	 * Non-null only while the rename dialog is open; finishRename clears it.
	 */
	EditText nameEdit;

	final GestureDetector gestureDetector = new GestureDetector(new PlannerGestureListener(this, (byte) 0));
	/**
	 * Each listener below is built once per fragment instance and keeps a reference back to this
	 * fragment.
	 */
	final LocationResultCallback editListener = new AddressEditCallback(this);
	final LocationCallback locationListener = new PlannerLocationListener(this);
	private final View.OnTouchListener touchListener = new PlannerTouchListener(this);
	private final OnDropListener dropListener = new PlannerItemMoveListener(this);
	private final OnRemoveListener removeListener = new PlannerItemRemoveListener(this);
	private Menu optionsMenu;
	
	
	/**
	 * The trip id in the arguments wins over any intent extras in onCreate.
	 */
	public static PlannerFragment newInstance(long tripId){
		final PlannerFragment myFragment = new PlannerFragment();

		Bundle args = new Bundle();
		args.putLong("trip_id", tripId);
		myFragment.setArguments(args);

		return myFragment;
	}
	
	/**
	 * Position 0 starts navigation at the first stop.
	 */
	public static Intent createNavigateIntent(long tripId){
		return createNavigateIntent(tripId, 0);
	}
	
	/**
	 * The position and trip id are nested in a Bundle stored under the key parcel, not put as
	 * top-level extras, so a receiver must unpack that bundle.
	 */
	public static Intent createNavigateIntent(long tripId, int position) {
		Intent i = new Intent("trippster.intent.action.NAVIGATE");
		
		Bundle map = new Bundle();
		map.putInt("position", position);
		map.putLong("trip_id", tripId);
		i.putExtra("parcel", map);
		
		return i;
	}
	
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activity = getActivity();
		// The repository lives as long as the fragment and is released in onDestroy.
		tripDatabase = new TripRepository(activity);

		// Selection priority is saved state, then the intent's selected extra, then 0; for
		// example, after a rotation the saved value is used even if the intent asks for another
		// position.
		if (savedInstanceState != null) {
			selectedPosition = savedInstanceState.getInt("selected", 0);
		} else if (activity.getIntent().getExtras() != null){
			selectedPosition = activity.getIntent().getExtras().getInt("selected", 0);
		} else {
			selectedPosition = 0;
		}
		
		// Arguments win over the intent. If both are absent, tripId keeps its default of 0 and the
		// screen behaves as if no trip is set.
		if(getArguments() != null){
			tripId = getArguments().getLong("trip_id", 0);
		} else if(activity.getIntent().getExtras() != null){
			tripId = activity.getIntent().getExtras().getLong("trip_id", 0);
			showMapOnLoad = activity.getIntent().getExtras().getBoolean("showMap", false);
		}
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.planner_list, container, false);
		
		// The options menu is offered only when this fragment fills the content pane, not when it
		// is embedded elsewhere.
		setHasOptionsMenu(isPlannerDisplayed());
		
		return rootView;
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		TextView txt = (TextView) rootView.findViewById(R.id.text_title);
		headerText = (TextView) rootView.findViewById(R.id.text_header);
		// The layout's list must be a TouchListView, because the cast fails for a plain ListView.
		listView = (TouchListView) getListView();

		// Ensure that the header is correct from the start.
		headerText.setText(
				getResources().getQuantityString(R.plurals.list_header_planner, 0, 0));
		
		listView.setDropListener(dropListener);
		listView.setRemoveListener(removeListener);
		// The same touch listener goes on both the container and the list, so gestures are also
		// caught over the empty area.
		rootView.findViewById(R.id.layout_list).setOnTouchListener(touchListener);
		listView.setOnTouchListener(touchListener);

		
		final View detailsFrame = activity.findViewById(R.id.fragment_details);
		// Two-pane needs a visible details frame in the activity and this planner in the content
		// pane.
		twoPane = detailsFrame != null && detailsFrame.getVisibility() == View.VISIBLE 
				&& isPlannerDisplayed();
		// Single choice keeps the selected row checked to match the details pane; with one pane no
		// row is marked.
		listView.setChoiceMode(twoPane ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
		
		tripName = tripDatabase.getTripName(tripId);
		txt.setText(tripName);
		
		if(pendingImportFile != null){
			// The delay lets the view setup finish before the pending import is handled on the
			// main thread.
			new Handler().postDelayed(new PendingImportRunner(this), 100);
		}
	}

	
	@Override
	public final void onResume() {
		super.onResume();
		
		// Reloading on every resume picks up stops edited or added in other activities.
		loadStops();
		
		if(twoPane) showSelectedItem();
	}
	
	@Override
	public final void onDestroy() {
		// Cursor, list callbacks and repository are all let go here, so none of them may be used
		// after destruction.
		if(cursor != null) cursor.close();
		
		listView.setDropListener(null);
		listView.setRemoveListener(null);
		
		tripDatabase.release();
		
		super.onDestroy();
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Setting the same adapter again rebinds the list after a configuration change, and in
		// two-pane mode the selected row is checked again.
		if(adapter != null) {
			setListAdapter(adapter);
			if(twoPane) listView.setItemChecked(selectedPosition, true);
		}

		// close the soft keyboard
		KeyboardHelper.hideKeyboard(nameEdit);
	}
	
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Read back in onCreate on the next creation.
		outState.putInt("selected", selectedPosition);
	}
	

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.planner, menu);
		optionsMenu = menu;
		
		boolean idSet = (tripId != 0);
		
		// Menu items are looked up by R.string constants, so the menu resource's item ids must
		// equal these values.
		MenuItem item = menu.findItem(R.string.menu_rename);
		if (item != null)
			item.setVisible(idSet);
		
		item = menu.findItem(R.string.menu_delete);
		if (item != null)
			item.setVisible(idSet);
		
		// Enabling then depends on the stop count and only takes effect once the adapter exists.
		updateMenuState();
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.string.menu_export:
			// Export needs mounted external storage; the chosen file name comes back as request 1
			// in onActivityResult.
			if(StorageUtils.isExternalStorageMounted()){
				final Intent i = new Intent(activity, ExportFile.class);
				i.putExtra("name", tripName);
				i.putExtra("title", getString(R.string.menu_export_trip));
				// request 1: export file name
				startActivityForResult(i, 1);

			} else {
				new AlertDialog.Builder(activity)
				.setIcon(R.drawable.ic_dialog_alert)
				.setTitle(R.string.dialog_title_error)
				.setMessage(R.string.error_missing_sdcard)
				.setPositiveButton(R.string.button_ok, null)
				.show();
			}
			break;
			
		case R.string.menu_delete:
			// The trip name fills the placeholder in the confirm text; with stops present, the
			// dialog also shows the contacts checkbox.
			final String msg = String.format(getString(R.string.dialog_delete), tripName);
			showConfirmDialog(msg, R.string.button_delete, new DeleteConfirmListener(this));
			break;
			
		case R.string.menu_clear_trip:
			final String confirm = String.format(getString(R.string.dialog_clear), tripName);
			showConfirmDialog(confirm, R.string.button_clear, new ClearTripListener(this));
			break;
			
		case R.string.menu_rename: {
			// The field keeps the edit box reachable while the dialog is open, and
			// onConfigurationChanged hides its keyboard.
			nameEdit = new EditText(activity);
			nameEdit.setHint(R.string.label_tripname);
			nameEdit.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
			nameEdit.setText(tripName);
			nameEdit.selectAll();
			
			// One listener serves both buttons, so it has to tell them apart by the button code.
			final DialogInterface.OnClickListener listener = new PlannerRenameListener(this);
			new AlertDialog.Builder(activity)
			.setIcon(R.drawable.ic_dialog_planner)
			.setTitle(R.string.dialog_title_rename_trip)
			.setView(nameEdit)
			.setPositiveButton(R.string.button_ok, listener)
			.setNegativeButton(R.string.button_cancel, listener)
			.show();
			break;
		} case R.string.menu_add_stop:
			showAddStopDialog();
			break;
			
		case R.string.menu_show_map:
			// In two-pane mode the map replaces the details pane on the back stack and starts at
			// the selected stop; otherwise a map activity shows the whole trip.
			if(twoPane){
				android.support.v4.app.FragmentManager fm = getFragmentManager();
				
				if (fm != null) {
					MapDisplayFragment df = MapDisplayFragment.newSelectedTripInstance(tripId, selectedPosition);

					android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
					ft.replace(R.id.fragment_details, df);
					ft.addToBackStack(null);
					ft.commitAllowingStateLoss();
				}
			} else {
				final Intent i = new Intent(activity, MapDisplay.class);
				i.putExtra("trip_id", tripId);
				startActivity(i);
			}
			break;
			
		case R.string.menu_navigate:
			// Navigation always starts at the first stop, whatever stop is selected.
			startActivity(createNavigateIntent(tripId, 0));
			break;

		case R.string.menu_route_trip: {
			final String title = String.format(getString(R.string.dialog_title_route), tripName);
			// The listener gets the index of the chosen entry in the routing array.
			final DialogInterface.OnClickListener listener = new RouteStartListener(this);
			new AlertDialog.Builder(activity)
			.setIcon(R.drawable.ic_menu_route)
			.setTitle(title)
			.setItems(R.array.select_routing, listener)
			.show();
			break;
		} case R.string.menu_share: {
			final String desc = tripDatabase.getTripDescription(tripId);
			ShareHelper.share(activity, tripName, desc);
			break;
		} default:
			return super.onOptionsItemSelected(item);
		}
		
		// Every handled case breaks to here and reports the item as consumed.
		return true;
	}
	
	
	/**
	 * Provide context menu options.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		// Only the stops list gets a context menu.
		if (view.getId() == android.R.id.list) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			
			menu.setHeaderIcon(R.drawable.ic_dialog_address);
			
			// The header uses the name shown in the row, so each row view must carry a
			// PlannerRowHolder tag.
			menu.setHeaderTitle(((PlannerRowHolder)info.targetView.getTag()).nameView.getText().toString());
			
			MenuInflater inflater = activity.getMenuInflater();
			inflater.inflate(R.menu.planner_context, menu);
			
			// the display option is only offered without the detail pane
			menu.findItem(R.string.menu_display).setVisible(!twoPane);
			if(twoPane) setSelectedPosition(info.position);
		} 
	}

	/**
	 * Called when a context menu option for one of the list items is selected.
	 */
	@Override
	public final boolean onContextItemSelected(MenuItem item) {
		// Edit and share use the adapter's item id, while remove passes the row holder's rowId to
		// deleteStop.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		long rowId = ((PlannerRowHolder)info.targetView.getTag()).rowId;
		
		switch (item.getItemId()) {
		case R.string.menu_display: {
			setSelectedPosition(info.position);
			return true;
		} case R.string.menu_edit:
			final Intent i = new Intent(activity, AddressEdit.class);
			i.putExtra("_id", info.id);
			startActivity(i);
			
			return true;
			
		case R.string.menu_share:
			final Place place = tripDatabase.getEntry(info.id);
			final String name = place.getTitle();
			final String desc = place.describe();
			
			ShareHelper.share(activity, name, desc);
			
			return true;
			
		case R.string.menu_remove:
			tripDatabase.deleteStop(tripId, rowId);
			loadStops();
			// After a removal the old index may be past the end, so the first stop is selected.
			if(twoPane) setSelectedPosition(0);
			
			return true;
			
		default:
			return super.onContextItemSelected(item);
		}
	}
	
	/**
	 * Handles responses from invoked Activities.
	 * @param requestCode The request sent to the Activity.
	 * @param resultCode The result from that Activity which indicates success, error, etc.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled or failed results are dropped, so the cases below only see RESULT_OK.
		if (resultCode != Activity.RESULT_OK) {
			// The Activity did not complete its task. We cannot continue.
			return;
		}
		
		switch (requestCode) {
			// export file name
			case 1: {
				// An empty name shows an error; otherwise the export runs on a new thread, and
				// PlannerExportTask receives the progress dialog.
				final String filename = data.getStringExtra("filename");
				
				if(filename.length() == 0) {
					new AlertDialog.Builder(activity)
					.setIcon(R.drawable.ic_dialog_alert)
					.setTitle(R.string.dialog_title_error)
					.setMessage(R.string.error_export_filename)
					.setPositiveButton(R.string.button_ok, null)
					.show();
					
				} else {
					final String fullPath = StorageUtils.getExportPath(activity, filename);
					final ProgressDialog progress = ProgressDialog.show(activity, null, 
							getString(R.string.dialog_exporting));
					
					final Runnable task = new PlannerExportTask(this, fullPath, filename, progress);
					new Thread(task).start();
				}
			} break;
			
			// single stop to add
			case 3: {
				// A missing _id extra gives -1, which is passed on to addStop unchanged.
				final long id = data.getLongExtra("_id", -1); 
				tripDatabase.addStop(tripId, id);
				
				reloadAndScroll();
				break;
			// import file name
			} case 2: {
				// importFile ignores a null or empty name.
				final String filename = data.getStringExtra("filename");
				importFile(filename);
				
				break;
			// selected address book entry
			} case 4: {
				// Stored coordinates are used when present; otherwise the address is geocoded. The
				// result is handed to the location listener as if a position had come in, and any
				// failure is shown in an error dialog.
				try{
					// retrieve the stored entry
					final Place entry =
						tripDatabase.getEntry(data.getLongExtra("selected", -1));
					
					locationListener.onLocationReceived(entry.address.hasCoordinates()
							? entry.address.toLocation()
							: LocationHelper.getLocationFromAddress(activity, entry.address));
					
				} catch (Exception e) {
					new AlertDialog.Builder(activity)
					.setIcon(R.drawable.ic_dialog_alert)
					.setTitle(R.string.dialog_title_error)
					.setMessage(e.getMessage() != null && e.getMessage().length() > 0 ? e.getMessage() : e.toString())
					.setPositiveButton(R.string.button_ok, null)
					.show();
				}
				
				break;
			// several stops to add
			} case 5: {
				// A null or empty id list adds nothing, but the list is still reloaded and
				// scrolled.
				long[] idList = data.getLongArrayExtra("selected_list");
				
				
				if(idList != null && idList.length > 0){
					for(long id : idList){
						tripDatabase.addStop(tripId, id);
					}
				}
				
				reloadAndScroll();
				break;
			}
		}
	}
	
	public final void setDataSetObserver(DataSetObserver dataSetObserver) {
		this.dataSetObserver = dataSetObserver;
	}
	
	public final long getTripId(){
		// Reads the arguments rather than the tripId field and defaults to -1, not 0; it needs
		// arguments set, as newInstance does.
		return getArguments().getLong("trip_id", -1);
	}
	
	
	/**
	 * Returns true if the content pane holds a PlannerFragment.
	 */
	final boolean isPlannerDisplayed(){
		android.support.v4.app.FragmentManager fm = getFragmentManager();
		// Gives false while the fragment has no fragment manager, for example when it is not
		// attached.
		return fm == null ? false 
				: fm.findFragmentById(R.id.fragment_content) instanceof PlannerFragment;
	}

	
	/**
	 * Sets the selection and shows that stop right away.
	 */
	void setSelectedPosition(int position){
		selectedPosition = position;
		showSelectedItem();
	}
	
	
	/**
	 * Shows the selected stop, either in the detail Fragment or in a new Activity.
	 */
	private void showSelectedItem() {
		if (adapter == null) {
			// Nothing to show yet.
			return;
		}
		
		if(adapter.isEmpty()){
			/*
			 * Without any stops, remove the details fragment in two-pane mode.
			 */
			if(twoPane){
				android.support.v4.app.FragmentManager fm = getFragmentManager();
				if (fm != null) {
					Fragment fragment = fm.findFragmentById(R.id.fragment_details);
					if(fragment != null){
						android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
						ft.remove(fragment);
						ft.commitAllowingStateLoss();
					}
				}
			}
			
			return;
		}
		
		// A stale index resets to the first stop; for example, position 4 with three stops becomes
		// 0.
		if(selectedPosition >= adapter.getCount()){
			selectedPosition = 0;
		}
		
		final long currentRowId = adapter.getItemId(selectedPosition);
		
		if (twoPane) {
			android.support.v4.app.FragmentManager fm = getFragmentManager();
			
			// Re-checking the row after 100 ms lets the list finish its layout first.
			listView.postDelayed(new CheckSelectedRunnable(this), 100);
			
			if (fm != null) {
				Fragment fragment = fm.findFragmentById(R.id.fragment_details);
				// The pane is replaced only when it is empty, shows a map, or shows another
				// address; any other fragment found there is cast to AddressDetailFragment.
				if(fragment == null 
						|| fragment instanceof MapDisplayFragment 
						|| ((AddressDetailFragment) fragment).getAddressId() != currentRowId){

					AddressDetailFragment df = AddressDetailFragment.newInstance(currentRowId);

					android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
					ft.replace(R.id.fragment_details, df);
					ft.addToBackStack(null);
					ft.commitAllowingStateLoss();
				}
			}
		} else {
			// With one pane, a planner in the content pane opens the stop itself; otherwise a
			// Planner activity is opened on this trip and selection.
			if(isPlannerDisplayed()){
				final Intent i = new Intent(activity, AddressDisplay.class);
				i.putExtra("_id", currentRowId);
				startActivity(i);
				
			} else {
				final Intent i = new Intent(activity, Planner.class);
				i.putExtra("trip_id", tripId);
				i.putExtra("selected", selectedPosition);
				startActivity(i);
			}
		}
	}
	

	/**
	 * Reloads the stops and scrolls to the end after 100 ms, so newly appended stops come into
	 * view.
	 */
	private void reloadAndScroll(){
		loadStops();
		
		// scroll after a short delay
		listView.postDelayed(new ScrollToEndRunnable(this), 100);
	}
	
	public final void importFile(String filename){
		// The import runs on a new thread, and ImportStopsRunnable receives the progress dialog.
		if(filename != null && filename.length() > 0){
			final ProgressDialog progress = ProgressDialog.show(activity, null, 
					getString(R.string.dialog_importing));
			
			new Thread(new ImportStopsRunnable(this, filename, progress)).start();
		}
	}
	
	
	private void showConfirmDialog(String message, int buttonId, DialogInterface.OnClickListener listener){
		// The checkbox is created for each dialog and only shown when the trip has stops; with
		// none, the dialog has no custom view.
		contactsCheckBox = new CheckBox(activity);
		contactsCheckBox.setText(R.string.dialog_delete_contacts);
		
		new AlertDialog.Builder(activity)
		.setTitle(message)
		.setIcon(R.drawable.ic_dialog_alert)
		.setInverseBackgroundForced(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		.setView(adapter.getCount() > 0 ? contactsCheckBox : null)
		.setPositiveButton(buttonId, listener)
		.setNegativeButton(R.string.button_cancel, new DialogDismissListener(this))
		.show();
	}

	/**
	 * Forgets the confirm dialog's checkbox once the dialog has closed.
	 */
	final void closeDialog(){
		contactsCheckBox = null;
	}
	
	/**
	 * Forgets the name field once the rename dialog has closed and lets the parent list show the
	 * new name.
	 */
	final void finishRename(){
		nameEdit = null;
		updateParent();
	}
	
	/**
	 * Tells the list hosting this planner, if any, that the trip has changed.
	 */
	final void updateParent(){
		if(dataSetObserver != null) dataSetObserver.onChanged();
	}
	
	final void showAddStopDialog(){
		// The listener receives the index of the chosen add-stop action from the select_action
		// array.
		final DialogInterface.OnClickListener listener = new PlannerMenuListener(this);
		new AlertDialog.Builder(activity)
		.setIcon(R.drawable.ic_menu_plan_add)
		.setTitle(R.string.menu_add_stop)
		.setItems(R.array.select_action, listener)
		.show();
	}
	
	final void loadStops(){
		try{
			// Once an adapter exists, the query runs on the calling thread and its cursor is
			// swapped in; the first load instead shows a spinner, clears the empty text and
			// queries on a new thread.
			if (adapter != null) {
				cursor = tripDatabase.getStopsForTrip(tripId);
				adapter.changeCursor(cursor);
				
			} else {
				final ProgressBar progress = (ProgressBar)rootView.findViewById(android.R.id.progress);
				final TextView empty = (TextView)rootView.findViewById(android.R.id.empty);
				
				progress.setVisibility(View.VISIBLE);
				empty.setText("");
				
				new Thread(new PlannerLoader(this, progress, empty)).start();
			}
		} catch (Exception e) {
			// Any error raised while starting the load is shown with its message, or with
			// toString() when the message is empty.
			new AlertDialog.Builder(activity)
			.setIcon(R.drawable.ic_dialog_alert)
			.setTitle(R.string.dialog_title_error)
			.setMessage(e.getMessage() != null && e.getMessage().length() > 0 ? e.getMessage() : e.toString())
			.setPositiveButton(R.string.button_ok, null)
			.show();
		}
	}

	
	final void updateMenuState(){
		// Does nothing until both the stops and the menu exist, so it is called from
		// onCreateOptionsMenu and again whenever the stop count may have changed.
		if(adapter != null && optionsMenu != null){
			boolean hasChildren = adapter.getCount() > 0;
			
			// These options only apply to trips with at least one stop
			MenuItem item = optionsMenu.findItem(R.string.menu_navigate);
			if (item != null)
				item.setEnabled(hasChildren);
			
			item = optionsMenu.findItem(R.string.menu_show_map);
			if (item != null)
				item.setEnabled(hasChildren);
			
			item = optionsMenu.findItem(R.string.menu_route_trip);
			if (item != null)
				item.setEnabled(hasChildren);
			
			item = optionsMenu.findItem(R.string.menu_share);
			if (item != null)
				item.setEnabled(hasChildren);
			
			item = optionsMenu.findItem(R.string.menu_export);
			if (item != null)
				item.setEnabled(hasChildren);
			
			item = optionsMenu.findItem(R.string.menu_clear_trip);
			if (item != null)
				item.setEnabled(hasChildren);
		}
	}
}
