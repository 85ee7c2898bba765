/*
 * Handles a choice from the main menu by its index, each index running one action on the main
 * screen: help pages in the in-app web view, the store listing, a support email, clearing saved
 * searches, entering a promo code, or removing ads. Follow-up dialogs get small listeners that
 * keep this object as parent and reach the main screen through it. Indexes outside 0 to 6 do
 * nothing.
 */
package com.lanrelio.trippster;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.widget.EditText;

import util.DeviceInfo;
import util.PackageUtils;
import util.ShareHelper;

final class MenuClickListener implements DialogInterface.OnClickListener {
	
	MenuClickListener(Main main) { this.main = main; }
	final Main main;
	
	@Override
	public final void onClick(DialogInterface dialog,int which){

		Intent intent;
		switch (which){
		case 0:
		case 3:
			// Open any web support
			intent = new Intent(main, WebSupport.class);
			String[] titles = main.getResources().getStringArray(R.array.select_help);
			// Index 0 loads the FAQ address and 3 the notes; titles[which] relies on select_help
			// listing its titles in the same positions as the menu.
			int url = which == 0 ? R.string.url_faq : R.string.url_notes;
			intent.putExtra("url", main.getString(url));
			intent.putExtra("title", titles[which]);
			main.startActivity(intent);
			break;
		case 1:
			// Search marketplace for app
			main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lanrelio.trippster")));
			break;
		case 2:
			try{
			
				// Open email for contact
				ShareHelper.sendEmail(main,
						main.getString(R.string.email_support),
						PackageUtils.getAppNameAndVersion(main, false), 
						"\n\nMy Device:\n" +
						new StringBuilder(String.valueOf(DeviceInfo.getDeviceName(main))).append("\n").toString() +
						DeviceInfo.getOsVersion());
			} catch (Exception e){
				// Any exception from building or sending the email is shown as an error, using
				// toString when the message is empty.
				main.showError(e.getMessage() != null && e.getMessage().length() > 0 ? e.getMessage() : e.toString());
			}
			break;
		case 4:
			// Clear saved searches
			ClearSearchesClickListener clearListener = new ClearSearchesClickListener(this);
			
			new AlertDialog.Builder(main)
			.setIcon(R.drawable.ic_dialog_alert)
			.setTitle(R.string.dialog_title_confirm)
			.setMessage(R.string.dialog_clear_searches)
			.setPositiveButton(R.string.button_yes, clearListener)
			.setNegativeButton(R.string.button_cancel,null).show();
			break;
		case 5:	
			//Enter a promo code
			
			main.codeEntry = new EditText(main);
			// The field lives on the main screen so the code-entry listener and keyboard runnable
			// can read it later; the listener clears it when the dialog closes.
			main.codeEntry.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
			// The same listener serves both buttons, so cancelling also hides the keyboard.
			CodeEntryClickListener codeListener = new CodeEntryClickListener(this);
			
			new AlertDialog.Builder(main)
			.setIcon(R.drawable.ic_dialog_unlock)
			.setTitle(R.string.menu_enter_code)
			.setView(main.codeEntry)
			.setPositiveButton(R.string.button_ok, codeListener)
			.setNegativeButton(R.string.button_cancel, codeListener).show();
			
			// Show the keyboard after opening the dialog
			main.codeEntry.postDelayed(new ShowKeyboardRunnable(this), 10);
			
			break;
		case 6:
			// Remove Ads
			if (main.dataStore.isUnlocked(ProductType.CATALOG)) {
				// Users who already own the catalog go straight to the ad-free purchase; others
				// choose between the bundle and ad-free alone.
				main.launchPurchase(ProductType.NO_ADS);
			} else {
				RemoveAdsClickListener removeAdsListener = new RemoveAdsClickListener(this);
				new AlertDialog.Builder(main)
				.setIcon(R.drawable.ic_dialog_market)
				.setTitle(R.string.menu_remove_ads)
				.setMessage(R.string.dialog_bundle_remove_ads)
				.setPositiveButton(R.string.button_bundle, removeAdsListener)
				.setNegativeButton(R.string.product_no_ads, removeAdsListener).show();
			}
			break;
		default:
			break;
		}
	}
}
