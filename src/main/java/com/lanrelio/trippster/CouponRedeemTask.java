/*
 * Sends a promo code to the coupon server and applies the products it grants. run posts the code
 * with app and device details as a form, reads the reply through Main.parseCouponResponse, and
 * maps it to a message resource; granted products are stored as comped, and ads are turned off for
 * the ad-free and bundle products. It blocks on the network call and hands its outcome back
 * through runOnUiThread, as a CouponResultTask or, on any exception, a CouponErrorTask.
 */
package com.lanrelio.trippster;

import android.app.ProgressDialog;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import util.PackageUtils;

final class CouponRedeemTask implements Runnable {

	final Main main;
	private final String code;
	private final ProgressDialog dialog;
	
	CouponRedeemTask(Main main, String code, ProgressDialog dialog) {
		this.main = main;
		this.code = code;
		this.dialog = dialog;
	}
	
	@Override
	public final void run() {
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		// The server address comes from the setting_coupon_server preference, with a built-in
		// default when that setting is unset.
		HttpPost post = new HttpPost(PreferenceManager.getDefaultSharedPreferences(main).getString("setting_coupon_server", "https://coupons.example/trippster/coupon.php"));
		
		// Both are filled in only inside the try block; every path that reaches CouponResultTask
		// assigns resultId first.
		int resultId = 0;
		String result = "";
		
		values.add(new BasicNameValuePair("code", code));
		
		// Add HTTP Request Decorators
		values.add(new BasicNameValuePair("version", PackageUtils.getVersionString(main, false)));
		values.add(new BasicNameValuePair("device", String.format("%s %s", Build.MANUFACTURER, Build.MODEL)));
		values.add(new BasicNameValuePair("carrier", Build.BRAND));
		values.add(new BasicNameValuePair("os", "Android"));
		values.add(new BasicNameValuePair("os_version", Build.VERSION.RELEASE));
		values.add(new BasicNameValuePair("os_build", Build.DISPLAY));

		try {
			// Create the post
			post.setEntity(new UrlEncodedFormEntity(values));
			
			// Execute the post and get the server result
			HttpResponse response = new DefaultHttpClient().execute(post);
			// Only the first newline of the body is removed before parsing; BasicResponseHandler
			// throws for a status of 300 or above, which lands in the catch below.
			result = Main.parseCouponResponse(new BasicResponseHandler().handleResponse(response).replaceFirst("\n", ""));
			
			// "invalid" and "expired" are matched exactly; any other reply is treated as a
			// comma-separated list of product codes.
			if (result.equals("invalid"))  {
				// The server rejected the code
				resultId = R.string.error_code_invalid;
			} else if (result.equals("expired")) {
				resultId = R.string.error_code_expired;
			} else {
				// The server has responded with product codes - split the response on the comma
				String[] products = result.split(",");
				
				// For each product, unlock it on the client side
				if (products.length > 0) {
					resultId = R.string.dialog_code_accepted;
					for (String product : products) {
						ProductType productType = ProductType.fromSku(product);
						switch (productType) {
							case NO_ADS:
							case BUNDLE:
								// The action is queued to the UI thread rather than run inline, so
								// it may run after the purchase state below has already been
								// written.
								main.runOnUiThread(main.disableAds);
								// These are comped as well
							default:
								main.dataStore.setPurchaseState(productType, PurchaseState.COMPED);
								break;
							// default is listed before these labels, but a switch matches by
							// label, so OTHER, NONE and TEST still skip storing.
							case OTHER:
							case NONE:
							case TEST:
								break;
						}
					}
				} else {
					// An empty reply still splits into one empty element and is accepted; only
					// replies made of commas alone, such as ",", split to zero elements and reach
					// this branch.
					resultId = R.string.error_code_invalid;
				}
			}
			
			// The raw result goes along so the accepted message can list each granted product.
			main.runOnUiThread(new CouponResultTask(this, dialog, resultId, result));
		} catch (Exception e) {
			// Any encoding, network, status or parsing failure ends here; purchase states already
			// written in the loop are not rolled back.
			main.runOnUiThread(new CouponErrorTask(this, dialog, e));
		}
	}
}
