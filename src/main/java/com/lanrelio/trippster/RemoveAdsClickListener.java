/*
 * Remove-ads dialog handler: the positive button buys the bundle and any other button buys the
 * ad-free product alone.
 */
package com.lanrelio.trippster;

import android.content.DialogInterface;

final class RemoveAdsClickListener implements DialogInterface.OnClickListener {
	RemoveAdsClickListener(MenuClickListener parent) { this.parent = parent; }
	final MenuClickListener parent;
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ProductType product = which == DialogInterface.BUTTON_POSITIVE ? ProductType.BUNDLE : ProductType.NO_ADS;
		parent.main.launchPurchase(product);
	}
}
