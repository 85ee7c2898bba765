/*
 * Dispatches the phone, text, email and website buttons of the address detail view to external
 * apps, using the shown address's contact fields. Each action catches any exception and shows it
 * in an error dialog, using the message or, when that is null or empty, the exception's
 * toString().
 */
package com.lanrelio.trippster.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanrelio.trippster.R;

import util.ShareHelper;

final class ContactButtonListener implements View.OnClickListener {
	
	final AddressDetailFragment fragment;
	
	ContactButtonListener(AddressDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		// One listener serves all four buttons, and the clicked view's id picks the action. Any
		// other id does nothing.
		switch (v.getId()) {
		case R.id.button_phone:
			try {
				Context ctx = fragment.activity;
				String phone = fragment.address.phone;
				
				// With no phone number nothing is started and no message is shown.
				if (phone != null) {
					// ACTION_DIAL opens the dialer with the trimmed number filled in. It does not
					// place the call.
					ctx.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim())));
				}
				
			} catch (Exception ex) {
				new AlertDialog.Builder(fragment.activity)
					.setIcon(R.drawable.ic_dialog_alert)
					.setTitle(R.string.dialog_title_error)
					.setMessage((ex.getMessage() != null && ex.getMessage().length() > 0) ? ex.getMessage() : ex.toString())
					.setPositiveButton(R.string.button_ok, null)
					.show();
			}
			break;
		case R.id.button_texting:
			try {
				Context ctx = fragment.activity;
				String phone = fragment.address.phone;
				
				// The SMS intent is started even without a number. The "address" extra, which
				// prefills the recipient, is only added when a phone is stored.
				Intent smsIntent = new Intent(Intent.ACTION_VIEW);
				smsIntent.setType("vnd.android-dir/mms-sms");
				if (phone != null) {
					smsIntent.putExtra("address", phone);
				}
				
				ctx.startActivity(smsIntent);
				
			} catch (Exception ex) {
				new AlertDialog.Builder(fragment.activity)
					.setIcon(R.drawable.ic_dialog_alert)
					.setTitle(R.string.dialog_title_error)
					.setMessage((ex.getMessage() != null && ex.getMessage().length() > 0) ? ex.getMessage() : ex.toString())
					.setPositiveButton(R.string.button_ok, null)
					.show();
			}
			break;
		case R.id.button_email:
			try {
				// The email address is passed as stored, and the two null arguments leave the
				// remaining fields empty.
				ShareHelper.sendEmail(fragment.activity, fragment.address.email, null, null);

			} catch (Exception ex) {
				new AlertDialog.Builder(fragment.activity)
					.setIcon(R.drawable.ic_dialog_alert)
					.setTitle(R.string.dialog_title_error)
					.setMessage((ex.getMessage() != null && ex.getMessage().length() > 0) ? ex.getMessage() : ex.toString())
					.setPositiveButton(R.string.button_ok, null)
					.show();
			}
			break;
		case R.id.button_website:
			String webUrl = fragment.address.website;

			if (webUrl != null && !webUrl.startsWith("http")) {
				webUrl = "http://" + webUrl;
			}
			
			try {
				Context ctx = fragment.activity;
				
				// A null address passes the prefix step unchanged and is skipped here.
				if (webUrl != null) {
					ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl.trim())));
				}
				
			} catch (Exception ex) {
				new AlertDialog.Builder(fragment.activity)
					.setIcon(R.drawable.ic_dialog_alert)
					.setTitle(R.string.dialog_title_error)
					.setMessage((ex.getMessage() != null && ex.getMessage().length() > 0) ? ex.getMessage() : ex.toString())
					.setPositiveButton(R.string.button_ok, null)
					.show();
			}
			break;
		}
	}
	
}
