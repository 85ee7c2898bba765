/*
 * Dialog button handler that starts a purchase: the positive button buys the bundle, and any other
 * button buys the catalog.
 */
package com.lanrelio.trippster;

import android.content.DialogInterface;

final class BundleChoiceClickListener implements DialogInterface.OnClickListener {
	BundleChoiceClickListener(Main main) { this.main = main; }
	final Main main;
	@Override
	public final void onClick(DialogInterface dialog,int which){
		ProductType product = which == DialogInterface.BUTTON_POSITIVE ? ProductType.BUNDLE : ProductType.CATALOG;
		
		main.launchPurchase(product);
	}
}
