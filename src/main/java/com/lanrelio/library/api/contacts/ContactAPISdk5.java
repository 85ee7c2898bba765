/*
 * Reads contacts through ContactsContract, the provider available from API level 5. attach must
 * run first, because it sets the resources used for localized type labels and the resolver used
 * for queries. A lookup reads one Contacts row, then runs a separate query, filtered by contact
 * ID, for each of phones, emails, IMs, websites, organizations, notes and postal addresses. Phones
 * and emails use their own content URIs; the other kinds query the generic Data table filtered by
 * MIME type. Each query closes its cursor in a finally block and gives an empty array, not null,
 * when no cursor comes back.
 */
package com.lanrelio.library.api.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;

import model.Phone;
import model.ContactDetails;
import model.Organization;
import model.PostalAddress;
import model.Email;
import model.Website;
import model.Im;

/**
 * API Level 5+ specific implementation of the ContactApi
 */
public class ContactAPISdk5 extends ContactApi {
	
	/**
	 * Passed to each getTypeLabel call so that type labels come out in the device language.
	 */
	private Resources resources;
	private ContentResolver resolver;

	/**
	 * Initiates this wrapper
	 * @param context - the application/activity context
	 */
	@Override
	public final void attach(Context context){
		this.resources = context.getResources();
		this.resolver  = context.getContentResolver();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Intent createPickIntent() {
		// ACTION_PICK over the aggregated contacts lets the user choose one contact.
		return new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final ContactDetails getContactByUri(Uri uri) {
		// When there is no cursor or no matching row, the method returns this empty ContactDetails
		// instead of null.
		ContactDetails c = new ContactDetails();
		Cursor result = resolver.query(uri, null, null, null, null);
		if (result == null)
			return c;
		try {
			if (result.moveToFirst()) {
				 String id = result.getString(result.getColumnIndex(ContactsContract.Contacts._ID));
				 // The provider stores HAS_PHONE_NUMBER as 0 or 1. Only a positive value triggers
				 // the phone query, so phones stay unset otherwise; a non-numeric value would make
				 // parseInt throw.
				 String hasPhoneNumber = result.getString(result.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
				 c.setId(id);
				 c.setDisplayName(result.getString(result.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
				 
			     if (hasPhoneNumber != null && Integer.parseInt(hasPhoneNumber) > 0) {
				    c.setPhones(getPhones(id));
			     }
			     c.setEmails(getEmails(id));
			     c.setIms(getIms(id));
			     c.setWebsites(getWebsites(id));
			     c.setOrganizations(getOrganizations(id));
			     // Notes are read from Data rows, so one contact can yield several of them.
			     c.setNotes(getNotes(id));
			     c.setAddresses(getPostalAddresses(id));
			}
		} finally {
			result.close();
		}
		return c;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final ContactDetails getContactById(String queryId) {
		ContactDetails c = new ContactDetails();
		// Looks the contact up with a bound _ID argument; an unknown ID gives an empty
		// ContactDetails.
		Cursor result = resolver.query(ContactsContract.Contacts.CONTENT_URI,
				null,
				ContactsContract.Contacts._ID + " = ?",
				new String[]{queryId}, 
				null);
		if (result == null)
			return c;
		try {
			if (result.moveToFirst()) {
				 String hasPhoneNumber = result.getString(result.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
				 // The id stored is the caller's string and is not read back from the row.
				 c.setId(queryId);
				 c.setDisplayName(result.getString(result.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
				 
			     if (hasPhoneNumber != null && Integer.parseInt(hasPhoneNumber) > 0) {
			    	c.setPhones(getPhones(queryId));
			     }
			     c.setEmails(getEmails(queryId));
			     c.setIms(getIms(queryId));
			     c.setWebsites(getWebsites(queryId));
			     c.setOrganizations(getOrganizations(queryId));
			     c.setNotes(getNotes(queryId));
			     c.setAddresses(getPostalAddresses(queryId));
			}
		} finally {
			result.close();
		}
		return c;
	}

	@Override
	public final String[] getContactIds() {
		ArrayList<String> a = new ArrayList<String>();
		Cursor result = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		if (result == null)
			return a.toArray(new String[a.size()]);
		
		try {
			while (result.moveToNext())
				a.add(result.getString(result.getColumnIndex(ContactsContract.Contacts._ID)));
		} finally {
			result.close();
		}
		return a.toArray(new String[a.size()]);
	}
	
	/**
	 * Each phone data row of the contact becomes one Phone holding the number and its localized
	 * type label.
	 */
	private Phone[] getPhones(String id) {
		ArrayList<Phone> a = new ArrayList<Phone>();
		Cursor result = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", 
				new String[]{id}, 
				null);
		if (result == null) {
			return a.toArray(new Phone[a.size()]);
		}
		try {
			while (result.moveToNext()) {
			    int type = result.getInt(result.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
			    // For custom types getTypeLabel returns the given text, here the row's own label.
			    String label = ContactsContract.CommonDataKinds.Phone.getTypeLabel(resources, type, result.getString(result.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL))).toString();
			    String number = result.getString(result.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			    a.add(new Phone(number, label));
			}
		} finally {
			result.close();
		}
		return a.toArray(new Phone[a.size()]);
	}
	
	/**
	 * Each email row gives its address from the DATA column and a localized label built from TYPE
	 * and LABEL.
	 */
	private Email[] getEmails(String id) {
		ArrayList<Email> a = new ArrayList<Email>();
		Cursor result = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
				null,
				ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
				new String[]{id}, 
				null);
		if (result == null) {
			return a.toArray(new Email[a.size()]);
		}
		try {
			while (result.moveToNext()) {
			    int type = result.getInt(result.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
			    String label = ContactsContract.CommonDataKinds.Email.getTypeLabel(resources, type, result.getString(result.getColumnIndex(ContactsContract.CommonDataKinds.Email.LABEL))).toString();
			    String address = result.getString(result.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
			    Email n = new Email(address, label);
			    a.add(n);
			}
		} finally {
			result.close();
		}
		return a.toArray(new Email[a.size()]);
	}
	
	/**
	 * The filter on the IM MIME type keeps out rows of other kinds that belong to the same
	 * contact.
	 */
	private Im[] getIms(String id) {
		ArrayList<Im> a = new ArrayList<Im>();
        Cursor result = resolver.query(ContactsContract.Data.CONTENT_URI, null, 
                ContactsContract.CommonDataKinds.Im.CONTACT_ID  + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                new String[]{id, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE},
                null);
        if (result == null) {
        	return a.toArray(new Im[a.size()]);
        }
        try {
        	while (result.moveToNext()) {
		        // The label reflects TYPE only; the row's PROTOCOL column is not read.
		        int type = result.getInt(result.getColumnIndex(ContactsContract.CommonDataKinds.Im.TYPE));
		        String label = ContactsContract.CommonDataKinds.Im.getTypeLabel(resources, type, result.getString(result.getColumnIndex(ContactsContract.CommonDataKinds.Im.LABEL))).toString();
                String data = result.getString(result.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA));
                Im n = new Im(data, label);
                a.add(n);
        	}
        } finally {
        	result.close();
        }
		return a.toArray(new Im[a.size()]);
	}
	
	/**
	 * Website labels come from the switch below as fixed English text instead of localized
	 * resources.
	 */
	private Website[] getWebsites(String id) {
		ArrayList<Website> a = new ArrayList<Website>();
        Cursor result = resolver.query(ContactsContract.Data.CONTENT_URI, null, 
                ContactsContract.CommonDataKinds.Organization.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                new String[]{id, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE},
                null);
        if (result == null) {
        	return a.toArray(new Website[a.size()]);
        }
        try {
        	while (result.moveToNext()) {
		        int type = result.getInt(result.getColumnIndex(ContactsContract.CommonDataKinds.Website.TYPE));
                // Custom types keep the row's own label, as the other lookups do for custom labels.
                // Unknown types get an empty label.
                String label = result.getString(result.getColumnIndex(ContactsContract.CommonDataKinds.Website.LABEL));
                switch (type) {
                case ContactsContract.CommonDataKinds.Website.TYPE_CUSTOM:
                    break;
                case ContactsContract.CommonDataKinds.Website.TYPE_OTHER:
                    label = "Other";
                    break;
                case ContactsContract.CommonDataKinds.Website.TYPE_BLOG:
                    label = "Blog";
                    break;
                case ContactsContract.CommonDataKinds.Website.TYPE_FTP:
                    label = "FTP";
                    break;
                case ContactsContract.CommonDataKinds.Website.TYPE_HOMEPAGE:
                    label = "Home Page";
                    break;
                case ContactsContract.CommonDataKinds.Website.TYPE_HOME:
                    label = "Home";
                    break;
                case ContactsContract.CommonDataKinds.Website.TYPE_PROFILE:
                    label = "Profile";
                    break;
                case ContactsContract.CommonDataKinds.Website.TYPE_WORK:
                    label = "Work";
                    break;
            	default:
                    label = "";
                    break;
                }
                String url = result.getString(result.getColumnIndex(ContactsContract.CommonDataKinds.Website.DATA));
                Website n = new Website(url, label);
                a.add(n);
        	}
        } finally {
        	result.close();
        }
		return a.toArray(new Website[a.size()]);
	}

	/**
	 * Each organization row gives one Organization made of company and title, and either of them
	 * may be null.
	 */
	private Organization[] getOrganizations(String id) {
		ArrayList<Organization> a = new ArrayList<Organization>();
        Cursor result = resolver.query(ContactsContract.Data.CONTENT_URI, null, 
                ContactsContract.CommonDataKinds.Organization.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                new String[]{id, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE},
                null);
        if (result == null) {
        	return a.toArray(new Organization[a.size()]);
        }
        try {
        	while (result.moveToNext()) {
                String data = result.getString(result.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
                String title = result.getString(result.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
                Organization k = new Organization(data, title);
                a.add(k);
        	}
        } finally {
        	result.close();
        }
		return a.toArray(new Organization[a.size()]);
	}

	/**
	 * Every note row for the contact is added, including a null NOTE value, so the returned array
	 * can contain null elements.
	 */
	private String[] getNotes(String id) {
		ArrayList<String> a = new ArrayList<String>();
        Cursor result = resolver.query(ContactsContract.Data.CONTENT_URI, null, 
                ContactsContract.CommonDataKinds.Note.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                new String[]{id, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE},
                null);
        if (result == null) {
        	return a.toArray(new String[a.size()]);
        }
        try {
        	while (result.moveToNext()) {
                // Reads the note text column of the current row.
                String note = result.getString(result.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE));
                a.add(note);
        	}
        } finally {
        	result.close();
        }
		return a.toArray(new String[a.size()]);
	}

	/**
	 * Reads the structured parts of each postal row separately instead of one formatted string.
	 */
	private PostalAddress[] getPostalAddresses(String id) {
		ArrayList<PostalAddress> a = new ArrayList<PostalAddress>();
        Cursor result = resolver.query(ContactsContract.Data.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Organization.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                new String[]{id, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE},
                null);
        if (result == null) {
        	return a.toArray(new PostalAddress[a.size()]);
        }
        try {
        	while (result.moveToNext()) {
		        int type = result.getInt(result.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
		        // Localized through resources; for a custom type the row's own LABEL text is used.
		        String label = ContactsContract.CommonDataKinds.StructuredPostal.getTypeLabel(resources, type, result.getString(result.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.LABEL))).toString();
		        String poBox = result.getString(result.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POBOX));
		        String street= result.getString(result.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
		        String city = result.getString(result.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
		        String region = result.getString(result.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
		        String postCode = result.getString(result.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
		        String country = result.getString(result.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
		        // The PO box goes in as the value and the remaining parts through setAddressParts. Any
		        // of them may be null.
		        PostalAddress n = new PostalAddress(poBox, label);
		        n.setAddressParts(street, city, region, postCode, country);
                a.add(n);
        	}
        } finally {
        	result.close();
        }
		return a.toArray(new PostalAddress[a.size()]);
	}
	
}
