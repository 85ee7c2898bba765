/*
 * Reads contacts through the legacy Contacts provider and issues one query for each kind of
 * detail. attach must run first, because it sets the context and resolver that every other method
 * uses. A lookup by URI or ID reads the person row, then fills a ContactDetails by querying
 * phones, emails, IMs, organizations and postal addresses by person ID; notes are taken from the
 * person row itself. Each query closes its cursor in a finally block and gives an empty array, not
 * null, when the provider returns no cursor.
 */
package com.lanrelio.library.api.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;

import java.util.ArrayList;

import model.Phone;
import model.ContactDetails;
import model.Organization;
import model.PostalAddress;
import model.Email;
import model.Im;

/**
 * API Level 3 implementation of the ContactApi
 */
@SuppressWarnings("deprecation")
public class ContactAPISdk3 extends ContactApi {

	/**
	 * Needed by the display-label lookups for phones, IMs and addresses.
	 */
	private Context context;
	private ContentResolver resolver;

	/**
	 * Initiates this wrapper
	 * @param context - the application/activity context
	 */
	@Override
	public final void attach(Context context){
		this.context = context;
		this.resolver = context.getContentResolver();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Intent createPickIntent() {
		// ACTION_PICK over the legacy people list lets the user choose one person.
		return new Intent(Intent.ACTION_PICK, Contacts.People.CONTENT_URI);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final ContactDetails getContactByUri(Uri uri) {
		// When there is no cursor or the URI matches no row, the method returns this empty
		// ContactDetails instead of null.
		ContactDetails c = new ContactDetails();
		// The URI must resolve to a people row, because its _ID, PRIMARY_PHONE_ID, DISPLAY_NAME
		// and NOTES columns are read below.
		Cursor result = resolver.query(uri, null, null, null, null);
		if (result == null)
			return c;
		try {
			if (result.moveToFirst()) {
				 String id = result.getString(result.getColumnIndex(Contacts.People._ID));
				 String hasPhoneNumber = result.getString(result.getColumnIndex(Contacts.People.PRIMARY_PHONE_ID));
				 c.setId(id);
				 c.setDisplayName(result.getString(result.getColumnIndex(Contacts.People.DISPLAY_NAME)));
				 
			     // PRIMARY_PHONE_ID serves as a has-phone flag: a row id above zero triggers the
			     // phone query, while null or zero leaves phones unset. A non-numeric value makes
			     // parseInt throw, and the finally block still closes the cursor.
			     if (hasPhoneNumber != null && Integer.parseInt(hasPhoneNumber) > 0) {
			    	c.setPhones(getPhones(id));
			     }
			     c.setEmails(getEmails(id));
			     c.setIms(getIms(id));
			     c.setOrganizations(getOrganizations(id));
			     // The notes are read from the current person row, so this call must come before
			     // the cursor is closed.
			     c.setNotes(getNotesFromCursor(result));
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
		// Fills the result the same way as getContactByUri, but finds the row with a bound _id
		// selection.
		ContactDetails c = new ContactDetails();
		Cursor result = resolver.query(Contacts.People.CONTENT_URI,
				null,
				"_id = ?",
				new String[]{queryId},
				null);
		if (result == null)
			return c;
		try {
			if (result.moveToFirst()) {
				 String hasPhoneNumber = result.getString(result.getColumnIndex(Contacts.People.PRIMARY_PHONE_ID));
				 // The id stored is the caller's string and is not read back from the row.
				 c.setId(queryId);
				 c.setDisplayName(result.getString(result.getColumnIndex(Contacts.People.DISPLAY_NAME)));
				 
			     if (hasPhoneNumber != null && Integer.parseInt(hasPhoneNumber) > 0) {
			    	c.setPhones(getPhones(queryId));
			     }
			     c.setEmails(getEmails(queryId));
			     c.setIms(getIms(queryId));
			     c.setOrganizations(getOrganizations(queryId));
			     c.setNotes(getNotesFromCursor(result));
			     c.setAddresses(getPostalAddresses(queryId));
			}
		} finally {
			result.close();
		}
		return c;
	}

	@Override
	public final String[] getContactIds() {
		// Collects the _ID of every people row in cursor order; an empty table or a missing cursor
		// gives a zero-length array.
		ArrayList<String> a = new ArrayList<String>();
		Cursor result = resolver.query(Contacts.People.CONTENT_URI, null, null, null, null);
		if (result == null)
			return a.toArray(new String[a.size()]);
		
		try {
			while (result.moveToNext())
				a.add(result.getString(result.getColumnIndex(Contacts.People._ID)));
		} finally {
			result.close();
		}
		return a.toArray(new String[a.size()]);
	}
	
	/**
	 * Each phone row that belongs to the person becomes one Phone holding the number and a display
	 * label derived from its type code.
	 */
	private Phone[] getPhones(String id) {
		ArrayList<Phone> a = new ArrayList<Phone>();
		Cursor result = resolver.query(Contacts.Phones.CONTENT_URI,
				null,
				Contacts.Phones.PERSON_ID +  " = ?",
				new String[]{id}, 
				null);
		if (result == null) {
			return a.toArray(new Phone[a.size()]);
		}
		try {
			while (result.moveToNext()) {
			    int type = result.getInt(result.getColumnIndex(Contacts.Phones.TYPE));
			    // For custom types the third argument, the row's own label, is returned as the label.
			    String label = Contacts.Phones.getDisplayLabel(context, type, result.getString(result.getColumnIndex(Contacts.Phones.LABEL))).toString();
			    String number = result.getString(result.getColumnIndex(Contacts.Phones.NUMBER));
			    a.add(new Phone(number, label));
			}
		} finally {
			result.close();
		}
		return a.toArray(new Phone[a.size()]);
	}
	
	/**
	 * Rows come from the email contact-method URI; the type is not read, so every Email gets a
	 * null label.
	 */
	private Email[] getEmails(String id) {
		ArrayList<Email> a = new ArrayList<Email>();
		Cursor result = resolver.query(Contacts.ContactMethods.CONTENT_EMAIL_URI,
				null,
				Contacts.ContactMethods.PERSON_ID +  " = ?",
				new String[]{id}, 
				null);
		if (result == null) {
			return a.toArray(new Email[a.size()]);
		}
		try {
			while (result.moveToNext()) {
			    String address = result.getString(result.getColumnIndex(Contacts.ContactMethods.DATA));
			    Email n = new Email(address, null);
			    a.add(n);
			}
		} finally {
			result.close();
		}
		return a.toArray(new Email[a.size()]);
	}
	
	/**
	 * Contact methods are filtered by person and by KIND_IM, and the kind is bound as its decimal
	 * string.
	 */
	private Im[] getIms(String id) {
		ArrayList<Im> a = new ArrayList<Im>();
        Cursor result = resolver.query(Contacts.ContactMethods.CONTENT_URI, null, 
                Contacts.ContactMethods.PERSON_ID  + " = ? AND " + Contacts.ContactMethods.KIND + " = ?",
                new String[]{id, Integer.toString(Contacts.KIND_IM)}, null);
        if (result == null) {
        	return a.toArray(new Im[a.size()]);
        }
        try {
        	while (result.moveToNext()) {
		        int type = result.getInt(result.getColumnIndex(Contacts.ContactMethods.TYPE));
		        // IM rows use the contact-method type codes, which the email label table names.
		        String label = Contacts.ContactMethods.getDisplayLabel(context, Contacts.KIND_EMAIL, type, result.getString(result.getColumnIndex(Contacts.ContactMethods.LABEL))).toString();
                String data = result.getString(result.getColumnIndex(Contacts.ContactMethods.DATA));
                Im n = new Im(data, label);
                a.add(n);
        	}
        } finally {
        	result.close();
        }
		return a.toArray(new Im[a.size()]);
	}
	
	/**
	 * Each organization row gives one Organization made of company and title, and either of them
	 * may be null.
	 */
	private Organization[] getOrganizations(String id) {
		ArrayList<Organization> a = new ArrayList<Organization>();
        Cursor result = resolver.query(Contacts.Organizations.CONTENT_URI,
        		null,
        		Contacts.Organizations.PERSON_ID + " = ?", 
        		new String[]{id}, 
        		null);
        if (result == null) {
        	return a.toArray(new Organization[a.size()]);
        }
        try {
        	while (result.moveToNext()) {
                String data = result.getString(result.getColumnIndex(Contacts.Organizations.COMPANY));
                String title = result.getString(result.getColumnIndex(Contacts.Organizations.TITLE));
                Organization k = new Organization(data, title);
                a.add(k);
        	}
        } finally {
        	result.close();
        }
		return a.toArray(new Organization[a.size()]);
	}
	
	/**
	 * Reads NOTES from the cursor's current row and returns an empty array for a null note, or a
	 * one-element array otherwise.
	 */
	private static String[] getNotesFromCursor(Cursor cursor) {
		String note = cursor.getString(cursor.getColumnIndex(Contacts.People.NOTES));
        if (note != null)
        	return new String[]{note};
		return new String[0];
	}

	/**
	 * Contact methods are filtered to KIND_POSTAL. The whole address is one DATA string, stored
	 * with setValue after the PostalAddress is built with an empty value.
	 */
	private PostalAddress[] getPostalAddresses(String id) {
		ArrayList<PostalAddress> a = new ArrayList<PostalAddress>();
        Cursor result = resolver.query(Contacts.ContactMethods.CONTENT_URI, null, 
                Contacts.ContactMethods.PERSON_ID  + " = ? AND " + Contacts.ContactMethods.KIND + " = ?",
                new String[]{id, Integer.toString(Contacts.KIND_POSTAL)}, null);
        if (result == null) {
        	return a.toArray(new PostalAddress[a.size()]);
        }
        try {
        	while (result.moveToNext()) {
		        int type = result.getInt(result.getColumnIndex(Contacts.ContactMethods.TYPE));
		        // The label comes from the postal label table; for a custom type it is the row's
		        // own LABEL text.
		        String label = Contacts.ContactMethods.getDisplayLabel(context, Contacts.KIND_POSTAL, type, result.getString(result.getColumnIndex(Contacts.ContactMethods.LABEL))).toString();
                String data = result.getString(result.getColumnIndex(Contacts.ContactMethods.DATA));
                PostalAddress n = new PostalAddress("", label);
                n.setValue(data);
                a.add(n);
        	}
        } finally {
        	result.close();
        }
		return a.toArray(new PostalAddress[a.size()]);
	}

}
