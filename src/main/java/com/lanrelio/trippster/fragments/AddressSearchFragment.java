/*
 * Shows address search results as a list and lets the user add an entry as a stop on a trip.
 * handleIntent reacts only to a search intent: it records the query in the recent-suggestions
 * provider, clears the list and header, and starts LoadAddressesTask on a background thread.
 * selectItem then either puts an AddressDetailFragment in the details frame (two-pane layouts) or
 * starts AddressDisplay. The long-press menu adds the entry to a trip directly through
 * addStopByName, while the options item opens a trip dialog handled by AddToTripClickListener. The
 * selected row survives recreation under the "selected" key of the saved state.
 */
package com.lanrelio.trippster.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.SearchRecentSuggestionsProvider;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.SearchRecentSuggestions;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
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
import android.widget.Toast;

import com.lanrelio.trippster.AddressDisplay;
import com.lanrelio.trippster.R;
import com.lanrelio.trippster.data.TripRepository;

public class AddressSearchFragment extends android.support.v4.app.ListFragment
{
    Activity activity;
    boolean twoPane;
    TripRepository tripDatabase;
    AddressSearchAdapter adapter;
    Cursor cursor;
    TextView headerText;
    /**
     * Adapter row index used by selectItem and by the add-to-trip options item; saved and restored
     * under "selected".
     */
    private int selectedPosition;
    /**
     * Trip names captured in onActivityCreated; each context menu item id is an index into this
     * array.
     */
    private String[] menuTripNames;

    /**
     * Options menu kept so updateAddToTripState can enable or disable the add item later; it stays
     * null when onCreateOptionsMenu skipped inflation.
     */
    private Menu menu;

    private View rootView;

    @Override
    public final void onCreate (Bundle icicle)
    {
        super.onCreate (icicle);
        activity = getActivity();
        tripDatabase = new TripRepository (activity);
        // On first creation there is no saved state, so the first row, 0, is selected.
        selectedPosition = icicle != null? icicle.getInt ("selected", 0): 0;
    }

    @Override
    public final View onCreateView (final LayoutInflater inflater, final ViewGroup container, final Bundle icicle)
    {
        rootView = inflater.inflate (R.layout.address_search_list, container, false);
        setHasOptionsMenu (true);
        return rootView;
    }

    @Override
    public final void onActivityCreated (final Bundle savedInstanceState)
    {
        super.onActivityCreated (savedInstanceState);
        View detailsFrame = activity.findViewById (R.id.fragment_details);
        // Two-pane means the activity layout has a visible details frame; single choice mode then
        // keeps the chosen row highlighted beside it.
        twoPane = (detailsFrame != null) && (detailsFrame.getVisibility () == View.VISIBLE);
        getListView().setChoiceMode (twoPane? ListView.CHOICE_MODE_SINGLE: ListView.CHOICE_MODE_NONE);
        headerText = (TextView) rootView.findViewById (R.id.text_header);
        menuTripNames = tripDatabase.getTripNames ();
        // Trip names are read once here, so the context menu ids stay valid indexes into this
        // array even if trips change later.
        handleIntent (activity.getIntent ());
    }

    @Override
    public final void onDestroy()
    {
        if (cursor != null)
            cursor.close ();
        // Static release, matching the repository created in onCreate or handleIntent.
        TripRepository.release ();
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState (Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        bundle.putInt ("selected", selectedPosition);
    }

    @Override
    public final void onCreateOptionsMenu (Menu optionsMenu, MenuInflater inflater)
    {
        // The menu is inflated only on Honeycomb or later with an action bar; otherwise menu stays
        // null and updateAddToTripState returns at once.
        if (((Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) ||
             (activity.getActionBar () == null)) == false)
        {
            inflater.inflate (R.menu.address_search, optionsMenu);
            menu = optionsMenu;
            // Sets the add item's enabled state from the current adapter, so it is disabled until
            // results exist.
            updateAddToTripState();
        }
    }

    @Override
    public final boolean onOptionsItemSelected (final MenuItem item)
    {
        boolean handled = true;
        int itemId = item.getItemId ();
        switch (itemId)
        {
            case R.string.menu_add_to_trip:
            {
                // The entry is the one at selectedPosition, the row last chosen through selectItem
                // or restored from saved state.
                long entryId = adapter.getItemId (selectedPosition);
                String entryName = TripRepository.getEntryName (entryId);
                String message = String.format (getString (R.string.dialog_title_add_stop_to), entryName);
                // Trip names are read fresh here, unlike the context menu, so trips created since
                // the list opened are offered.
                String[] tripNames = tripDatabase.getTripNames();
                DialogInterface.OnClickListener listener = new AddToTripClickListener (this, tripNames, entryId, entryName);

                new AlertDialog.Builder (activity)
                        .setIcon (R.drawable.ic_menu_plan_add)
                        .setTitle (message)
                        .setItems (tripNames, listener)
                        .show ();
                break;
            }

            default:
                handled = super.onOptionsItemSelected (item);
        }
        return handled;
    }

    @Override
    public void onCreateContextMenu (final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo menuInfo)
    {
        int viewId = view.getId ();
        // Only rows of the fragment's own list view get a context menu.
        if (viewId == android.R.id.list)
        {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            String nameHint = ((AddressRowHolder) info.targetView.getTag ()).nameText.getText ().toString ();
            String addressHint = ((AddressRowHolder) info.targetView.getTag ()).addressText.getText ().toString ();

            // Trip choices are added only when the row's address text has more than 2 characters;
            // with an address such as "ab" the menu gets no items.
            if (addressHint.length () > 2)
            {
                int entries = menuTripNames.length;
                menu.setHeaderIcon (R.drawable.ic_dialog_address);
                menu.setHeaderTitle (String.format (getString (R.string.dialog_title_add_stop_to), nameHint));
                for (int i = 0; i < entries; i++)
                    menu.add (Menu.NONE, i, i, menuTripNames [i]);
            }

            // In two-pane mode a long press also selects the row so its details show next to the
            // list.
            if (twoPane)
                selectItem (info.position);
        }
    }

    @Override
    public final boolean onContextItemSelected (final MenuItem item)
    {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo ();
        String nameHint = ((AddressRowHolder) menuInfo.targetView.getTag ()).nameText.getText ().toString ();
        // The item id is the menuTripNames index assigned in onCreateContextMenu.
        String tripName = menuTripNames [item.getItemId ()];
        // menuInfo.id is the adapter's row id of the long-pressed entry.
        tripDatabase.addStopByName (tripName, menuInfo.id);
        Toast.makeText (activity, String.format (getString (R.string.dialog_added_to), nameHint, tripName), Toast.LENGTH_SHORT).show ();
        return true;	
    }

    public final void handleIntent (final Intent intent)
    {
        // Intents with any other action leave the list unchanged.
        if (Intent.ACTION_SEARCH.equals (intent.getAction ()))
        {
            String queryString = intent.getStringExtra (SearchManager.QUERY);
            // Stores the query in the recent-suggestions provider with this authority, in
            // queries-only mode with no second display line.
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions (activity, "com.lanrelio.trippster.SearchHistoryProvider", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
            suggestions.saveRecentQuery (queryString, null);

            // The previous repository is released and a new one opened before each search load.
            if (tripDatabase != null)
                TripRepository.release ();

            tripDatabase = new TripRepository (activity);
            ProgressBar loadingBar = (ProgressBar) rootView.findViewById (android.R.id.progress);
            TextView emptyMessage = (TextView) rootView.findViewById (android.R.id.empty);
            // The list is emptied and the header shows a count of 0 while the loading thread runs
            // with the progress bar visible.
            getListView().setAdapter (null);
            headerText.setText (getResources().getQuantityString (R.plurals.list_header_search, 0, 0));
            loadingBar.setVisibility (View.VISIBLE);
            emptyMessage.setText ("");
            // LoadAddressesTask receives the progress bar and empty-message view along with the
            // query.
            new Thread (new LoadAddressesTask (this, queryString, loadingBar, emptyMessage)).start ();
        }
    }

    /**
     * Always stores the position; nothing else happens while the adapter is missing or empty.
     */
    void selectItem (final int position)
    {
        selectedPosition = position;
        if ((adapter != null) && (adapter.isEmpty() == false))
        {
            long entryId = adapter.getItemId (selectedPosition);
            if (twoPane)
            {
                android.support.v4.app.FragmentManager fragmentManager = getFragmentManager();
                getListView().setItemChecked (selectedPosition, true);
                if (fragmentManager != null)
                {
                    Fragment fragment = fragmentManager.findFragmentById (R.id.fragment_details);
                    // The details fragment is replaced only when none is shown, a map is shown, or
                    // a different address is shown, so reselecting the same entry keeps the
                    // current view.
                    if ((fragment == null) ||
                        (fragment instanceof MapDisplayFragment) ||
                        (((AddressDetailFragment) fragment).getAddressId() != entryId))
                    {
                        fragment = AddressDetailFragment.newInstance (entryId);
                        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction ();
                        fragmentTransaction.replace (R.id.fragment_details, fragment);
                        // Added to the back stack so Back returns to the previous details.
                        fragmentTransaction.addToBackStack (null);
                        // commitAllowingStateLoss lets the change go through even after the
                        // activity state has been saved.
                        fragmentTransaction.commitAllowingStateLoss ();
                    }
                }
            }
            else
            {
                // Single-pane layouts open AddressDisplay instead, passing the entry id under
                // BaseColumns._ID.
                Intent intent = new Intent (activity, AddressDisplay.class);
                intent.putExtra (BaseColumns._ID, entryId);
                startActivity (intent);
            }
        }
    }

    final void updateAddToTripState()
    {
        // Returns when the menu was never inflated or has no add item.
        if ((menu == null) || (menu.findItem (R.string.menu_add_to_trip) == null))
            return;
        menu.findItem (R.string.menu_add_to_trip).setEnabled ((adapter != null) && (adapter.getCount() > 0));
    }
}
