package com.lanrelio.trippster.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.lanrelio.trippster.AdBanner;
import com.lanrelio.trippster.AddressEdit;
import com.lanrelio.trippster.R;
import com.lanrelio.trippster.data.Place;
import com.lanrelio.trippster.data.TripRepository;

import java.util.List;

import util.ShareHelper;

/**
 * Fragment for displaying address details.
 */
public final class AddressDetailFragment extends Fragment
{
	/** Root view. */
	private ViewGroup rootView;

	/** Ad widget. */
	private AdView adView;

	/** Activity context. */
	Activity activity;

	/** Database. */
	TripRepository database;

	/** Current address record. */
	Place address;

	/** Two-pane mode. */
	boolean dualPane;

	/** Gesture detector. */
	final GestureDetector gestureDetector =
		new GestureDetector(new EditOnDoubleTapListener(this));

	/** Phone button. */
	private View phoneButton;

	/** Email button. */
	private View emailButton;

	/** Website button. */
	private View websiteButton;

	/** Texting button. */
	private View textingButton;

	/** Phone field. */
	private TextView phoneText;

	/** Email field. */
	private TextView emailText;

	/** Website field. */
	private TextView websiteText;

	/** Touch listener. */
	private final View.OnTouchListener touchListener = new DetailsTouchListener(this);

	/** Click listener. */
	private final View.OnClickListener clickListener = new DetailsClickListener(this);

	/** Button listener. */
	private final View.OnClickListener buttonListener = new ContactButtonListener(this);

	/**
	 * Creates a new instance containing the specified address ID.
	 *
	 * @param   addressId   Address ID
	 *
	 * @return  New fragment instance
	 */
	public static AddressDetailFragment newInstance(final long addressId)
	{
		// The ID travels in the arguments bundle, so it survives the fragment being recreated, and
		// getAddressId reads it back.
		AddressDetailFragment fragment = new AddressDetailFragment();

		Bundle args = new Bundle();
		args.putLong("_id", addressId);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The activity and the database are kept for the fragment's whole life; onDestroy releases
		// the database.
		activity = getActivity();
		database = new TripRepository(activity);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
		final ViewGroup container, final Bundle savedInstanceState)
	{
		// With no container there is no view, so the rest of this method and showAddress must not
		// run; rootView and the field views stay unset.
		if (container == null)
		{
			// Fragment view is not attached
			return null;
		}

		rootView =
			(ViewGroup) inflater.inflate(R.layout.address_display, container, false);

		adView = (AdView) rootView.findViewById(R.id.adview);

		textingButton = rootView.findViewById(R.id.button_texting);
		phoneButton = rootView.findViewById(R.id.button_phone);
		emailButton = rootView.findViewById(R.id.button_email);
		websiteButton = rootView.findViewById(R.id.button_website);

		phoneText = (TextView) rootView.findViewById(R.id.text_phone);
		emailText = (TextView) rootView.findViewById(R.id.text_email);
		websiteText = (TextView) rootView.findViewById(R.id.text_website);

		// This asks the system for apps that can open the SMS/MMS view type. Texting is hidden
		// when none can, so the button never leads to an intent with no handler.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setType("vnd.android-dir/mms-sms");

		List<ResolveInfo> numbers = activity.getPackageManager()
			.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		// GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
		int visibility = numbers.size() > 0 ? View.VISIBLE : View.GONE;
		textingButton.setVisibility(visibility);

		rootView.findViewById(R.id.layout_display).setOnTouchListener(touchListener);
		rootView.findViewById(R.id.scrollview).setOnTouchListener(touchListener);
		rootView.findViewById(R.id.button_map).setOnClickListener(clickListener);
		rootView.findViewById(R.id.button_nav).setOnClickListener(clickListener);

		textingButton.setOnClickListener(buttonListener);
		phoneButton.setOnClickListener(buttonListener);
		emailButton.setOnClickListener(buttonListener);
		websiteButton.setOnClickListener(buttonListener);

		// This runs after every field view is looked up, because showAddress writes into them. If
		// the ID is -1 the host activity is finished.
		showAddress(getAddressId());

		return rootView;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Two-pane mode means the host layout has a visible details frame. This is checked here,
		// not in onCreateView, because it reads the activity's own views.
		View detailsFrame = activity.findViewById(R.id.fragment_details);
		dualPane = detailsFrame != null && detailsFrame.getVisibility() == View.VISIBLE;

		// Ads show depending on if we have two panes
		if (dualPane)
		{
			// In two-pane mode ads are removed; otherwise they are loaded. onResume and
			// onConfigurationChanged act on ads only in single-pane mode.
			AdBanner.removeAds(adView);
		}
		else
		{
			AdBanner.loadAds(adView);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if (!dualPane)
		{
			AdBanner.removeAdsIfPurchased(adView);
		}
	}

	@Override
	public void onDestroy()
	{
		database.release();
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// Reload ads on configuration changes if we're single pane
		if (!dualPane)
		{
			// reloadAds returns an AdView that replaces the field, so later ad calls act on the
			// current widget.
			adView = AdBanner.reloadAds(adView);
		}
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater)
	{
		inflater.inflate(R.menu.address_display, menu);
	}

	@Override
	public void onPrepareOptionsMenu(final Menu menu)
	{
		// The menu can be prepared before any address has loaded, so nothing is changed until one
		// is present.
		if (address != null)
		{
			MenuItem addItem = menu.findItem(R.string.menu_add_to_trip);

			// Disable add if we have no valid address/coordinate pairs
			if (addItem != null)
			{
				String addressOrCoordinates = address.address.toString();
				// Add to trip needs more than two characters of address or coordinate text. Text
				// of two characters or fewer disables the item.
				addItem.setEnabled(addressOrCoordinates.length() > 2);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		// Any item not matched below is passed to the superclass, and its result is returned.
		boolean handled = true;

		switch (item.getItemId())
		{
			case R.string.menu_add_to_trip:
				addToTrip();
				break;

			case R.string.menu_edit:
				editAddress();
				break;

			case R.string.menu_share:
				ShareHelper.share(activity, address.getTitle(), address.describe());
				break;

			case R.string.menu_delete:
				deleteAddress();
				break;

			default:
				handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
		final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Load the new address information
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
				// Request code 1 is the edit request sent by editAddress. The edited record is
				// reloaded by the ID the result carries; -1 finishes the activity.
				case 1:
					final long id = data.getLongExtra("_id", -1);
					showAddress(id);
					break;
			}
		}
	}

	/**
	 * Get the current address ID from the fragment arguments.
	 *
	 * @return  Current address ID
	 */
	public final long getAddressId()
	{
		// Returns -1 when no ID was put in the arguments.
		return getArguments().getLong("_id", -1);
	}

	/**
	 * Marks this fragment as shown on its own, without a list beside it. Only then does it offer its
	 * options menu.
	 *
	 * @param   standalone  True when the fragment is shown on its own
	 */
	public final void setStandalone(final boolean standalone)
	{
		setHasOptionsMenu(standalone);
	}

	/**
	 * Loads a new address for this fragment.
	 *
	 * @param   addressId   New address ID
	 */
	private void showAddress(final long addressId)
	{
		// Display the address, or exit if the ID is invalid
		if (addressId > -1)
		{
			// Every IDs greater than -1 is looked up, including 0.
			address = database.getEntry(addressId);

			final String phone = address.phone;
			final String website = address.website;
			final String email = address.email;

			final int addressLabel;

			// The Address label is used whenever there is address text, and also when there is
			// neither address nor coordinates. The Coordinates label is used only for coordinates
			// with no address text.
			if (address.address.hasAddress() || !address.address.hasCoordinates())
			{
				addressLabel = R.string.label_address;
			}
			else
			{
				addressLabel = R.string.label_coordinates;
			}

			((TextView) rootView.findViewById(R.id.label_address))
				.setText(addressLabel);

			((TextView) rootView.findViewById(R.id.text_name))
				.setText(address.getTitle());

			((TextView) rootView.findViewById(R.id.text_notes))
				.setText(address.note.toString());

			((TextView) rootView.findViewById(R.id.text_address))
				.setText(address.address.toString());

			phoneText.setText(phone);
			// A contact button is enabled only when its text is not empty.
			phoneButton.setEnabled(phone.length() > 0);

			// Texting uses the same number as the phone button, so it follows the phone button's
			// enabled state.
			textingButton.setEnabled(phoneButton.isEnabled());

			emailText.setText(email);
			emailButton.setEnabled(email.length() > 0);

			websiteText.setText(website);
			websiteButton.setEnabled(website.length() > 0);
		}
		else
		{
			// There is nothing to show without a valid ID, so the host activity is closed.
			activity.finish();
		}
	}

	/**
	 * Offers the trips to which the current address can be added.
	 */
	private void addToTrip()
	{
		final String title = String.format(getString(
			R.string.dialog_title_add_stop_to), address.getTitle());

		// The same name array is given to the listener and to the dialog, so a tapped position
		// maps to that trip name.
		final String[] tripNames = database.getTripNames();
		final OnClickListener listener = new AddToListClickListener(this, tripNames);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder
			.setIcon(R.drawable.ic_menu_plan_add)
			.setTitle(title)
			.setItems(tripNames, listener)
			.show();
	}

	/**
	 * Edit the current address.
	 */
	private void editAddress()
	{
		final Intent intent = new Intent(activity, AddressEdit.class);
		intent.putExtra("_id", address.id);

		// 1 is the request code that onActivityResult matches to reload the record after editing.
		startActivityForResult(intent, 1);
	}

	/**
	 * Asks for confirmation before deleting the current address.
	 */
	private void deleteAddress()
	{
		// The listener runs only from the positive button. Cancel passes a null listener, so it
		// just closes the dialog.
		final OnClickListener listener = new DeleteAndFinishListener(this);
		final String message = String.format(getString(R.string.dialog_delete),
			address.getTitle());

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder
			.setIcon(R.drawable.ic_dialog_alert)
			.setTitle(R.string.dialog_title_confirm)
			.setMessage(message)
			.setPositiveButton(R.string.button_delete, listener)
			.setNegativeButton(R.string.button_cancel, null)
			.show();
	}
}
