package com.lanrelio.library.api.contacts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import model.ContactDetails;

/**
 * <p>Contact API wrapper</p>
 * 
 * <p>Retrieves contact details from the contacts database</p>
 */
public abstract class ContactApi {

	/** internal singleton instance reference */
	private static ContactApi instance;
	
	/**
	 * Retrieves the instance for the selected device
	 * @param context - the application/activity context
	 * @return an instance of the ContactApi
	 */
	public static ContactApi getInstance(Context context) {
		// After the first call, createImplementation returns the cached object. Every caller
		// therefore shares one instance, reattached to the most recent context.
		instance = createImplementation();
		instance.attach(context);
		return instance;
	}
	
	/**
	 * Creates an instance of the appropriate class for the selected device
	 * @return a ContactApi instance
	 */
	public static ContactApi createImplementation() {
		// Once created, the same instance is returned.
		if (instance != null)
			return instance;
		
		/** create correct instance class */
		String className = Build.VERSION.SDK_INT < 5 ? "com.lanrelio.library.api.contacts.ContactAPISdk3"
				: "com.lanrelio.library.api.contacts.ContactAPISdk5";
		
		try {
			// Only the chosen class is loaded, by name. Below API level 5 it is the Sdk3 class,
			// otherwise the Sdk5 class.
			Class<? extends ContactApi> implementation = Class.forName(className).asSubclass(ContactApi.class);
			instance = implementation.newInstance();
			return instance;
		} catch (Exception e) {
			// Any failure to find or instantiate the class surfaces as IllegalStateException
			// wrapping the cause.
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Retrives a unique list of all user contact IDS contained within ther device's contacts database
	 * @return a String[] of IDs
	 */
	public abstract String[] getContactIds();
	
	/**
	 * Retrieves a ContactDetails representing all the data available for a given contact ID
	 * @param id - the contacts database ID
	 * @return a ContactDetails for the corresponding ID
	 */
	public abstract ContactDetails getContactById(String id);
	
	/**
	 * Retrieves a ContactDetails representing all the data available for a given Uri
	 * @param uri - the Uri of the contact
	 * @return a ContactDetails for the corresponding ID
	 */
	public abstract ContactDetails getContactByUri(Uri uri);
	
	/**
	 * Creates an Intent to start the Activity to pick a contact
	 * @return the pick Intent
	 */
    public abstract Intent createPickIntent();
    
    /**
	 * Initiates this wrapper
	 * @param context - the application/activity context to use
	 */
	public abstract void attach(Context context);

}
