/*
 * Products keyed by store SKU. toString() returns the SKU, which is what BillingManager sends as
 * the product id. fromSku maps a store SKU back to a constant, and getDisplayName gives a
 * user-facing name.
 */
package com.lanrelio.trippster;

import android.content.Context;

public enum ProductType {
	BUNDLE("bundle"), CATALOG("catalog"), NO_ADS("no_ads"), OTHER("other"), TEST("android.test.purchased"), NONE("none");
	
	public String sku;
	
	private ProductType(String sku) {
		this.sku = sku;
	}

	/**
	 * CATALOG and NO_ADS use string resources. Every other product capitalizes each letter that
	 * follows a non-letter, so "android.test.purchased" becomes "Android.Test.Purchased" and
	 * "bundle" becomes "Bundle".
	 */
	public final String getDisplayName(Context context) {
		if (this == CATALOG) {
			return context.getString(R.string.product_catalog);
		} else if (this == NO_ADS) {
			return context.getString(R.string.product_no_ads);
		} else {
			StringBuilder buf = new StringBuilder("");
			char prevChar = '.';
			for (char c : this.sku.toCharArray()) {
				if (Character.isLetter(c) && !Character.isLetter(prevChar)) {
					buf.append(Character.toUpperCase(c));
				} else {
					buf.append(c);
				}	
				prevChar = c;
			}
			return buf.toString();
		}
	}
	
	@Override
	public final String toString() {
		return this.sku;
	}
	
	public static ProductType fromSku(String sku) {
		// Matching ignores case. A null SKU gives NONE. A non-null SKU that matches no constant is
		// written into OTHER.sku, so OTHER's toString and display name then show the last such
		// SKU.
		if (sku != null) {
			for (ProductType product : ProductType.values()) {
				if (sku.equalsIgnoreCase(product.sku)) {
					return product;
				}
			}
		    OTHER.sku = sku;
			return OTHER;
		}
		return NONE;
	}
	
	/**
	 * Each call returns a new array.
	 */
	public static ProductType[] getCatalogAndNoAdsProducts() {
		return new ProductType[]{CATALOG, NO_ADS};
	}
	
	public static ProductType[] getPurchasableProducts() {
		return new ProductType[]{BUNDLE, CATALOG, NO_ADS};
	}
	
}
