/*
 * States a product's purchase can be stored with. PURCHASED is recorded after a verified purchase.
 */
package com.lanrelio.trippster;

public enum PurchaseState {
	PURCHASED, COMPED, CANCELED, NONE;
}
