package com.lanrelio.library.api.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;

import java.util.ArrayList;

import model.Attribute;
import model.ContentModel;
import model.KeyValue;
import model.LabelPair;
import model.NamedValue;
import model.TextPair;

/**
 * API Level 3 implementation of the ContactApi
 */
@SuppressWarnings("deprecation")
public class ContactAPISdk3 extends ContactApi {

	/**
	 * Both fields are set by attach, which must run before any query.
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
		return new Intent(Intent.ACTION_PICK, Contacts.People.CONTENT_URI);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final ContentModel getContactByUri(Uri uri) {
		ContentModel c = new ContentModel();
		Cursor result = resolver.query(uri, null, null, null, null);
		// A null cursor yields an empty model rather than null.
		if (result == null)
			return c;
		try {
			// Only the first row is used. An empty cursor gives an empty model, and the cursor is
			// closed in every case.
			if (result.moveToFirst()) {
				 String id = result.getString(result.getColumnIndex(Contacts.People._ID));
				 // PRIMARY_PHONE_ID is used as the phone flag. Only a positive value triggers the
				 // phone query, so with null or zero the attributes stay unset.
				 String hasPhoneNumber = result.getString(result.getColumnIndex(Contacts.People.PRIMARY_PHONE_ID));
				 c.setQuery(id);
				 // The column lookups assume the URI points at People rows.
				 c.setTitle(result.getString(result.getColumnIndex(Contacts.People.DISPLAY_NAME)));
				 
			     if (hasPhoneNumber != null && Integer.parseInt(hasPhoneNumber) > 0) {
			    	c.setAttributes(getPhones(id));
			     }
			     c.setOptions(getEmails(id));
			     c.setTexts(getIms(id));
			     c.setKeys(getOrganizations(id));
			     // Notes are read from the current People row, so this must run before the cursor
			     // is closed.
			     c.setNames(getNotesFromCursor(result));
			     c.setLabels(getPostalAddresses(id));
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
	public final ContentModel getContactById(String queryId) {
		ContentModel c = new ContentModel();
		// The id is passed as a selection argument, not joined into the selection text.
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
				 c.setQuery(queryId);
				 c.setTitle(result.getString(result.getColumnIndex(Contacts.People.DISPLAY_NAME)));
				 
			     if (hasPhoneNumber != null && Integer.parseInt(hasPhoneNumber) > 0) {
			    	c.setAttributes(getPhones(queryId));
			     }
			     c.setOptions(getEmails(queryId));
			     c.setTexts(getIms(queryId));
			     c.setKeys(getOrganizations(queryId));
			     c.setNames(getNotesFromCursor(result));
			     c.setLabels(getPostalAddresses(queryId));
			}
		} finally {
			result.close();
		}
		return c;
	}

	@Override
	public final String[] getContactIds() {
		ArrayList<String> a = new ArrayList<String>();
		Cursor result = resolver.query(Contacts.People.CONTENT_URI, null, null, null, null);
		if (result == null)
			return a.toArray(new String[a.size()]);
		
		try {
			// A null or empty cursor gives an empty array, never null.
			while (result.moveToNext())
				a.add(result.getString(result.getColumnIndex(Contacts.People._ID)));
		} finally {
			result.close();
		}
		return a.toArray(new String[a.size()]);
	}
	
	private Attribute[] getPhones(String id) {
		ArrayList<Attribute> a = new ArrayList<Attribute>();
		Cursor result = resolver.query(Contacts.Phones.CONTENT_URI,
				null,
				Contacts.Phones.PERSON_ID +  " = ?",
				new String[]{id}, 
				null);
		if (result == null) {
			return a.toArray(new Attribute[a.size()]);
		}
		try {
			while (result.moveToNext()) {
			    int type = result.getInt(result.getColumnIndex(Contacts.Phones.TYPE));
			    // For custom types the third argument, the row's own label, is returned as the label.
			    String label = Contacts.Phones.getDisplayLabel(context, type, result.getString(result.getColumnIndex(Contacts.Phones.LABEL))).toString();
			    String number = result.getString(result.getColumnIndex(Contacts.Phones.NUMBER));
			    a.add(new Attribute(number, label));
			}
		} finally {
			result.close();
		}
		return a.toArray(new Attribute[a.size()]);
	}
	
	private NamedValue[] getEmails(String id) {
		ArrayList<NamedValue> a = new ArrayList<NamedValue>();
		Cursor result = resolver.query(Contacts.ContactMethods.CONTENT_EMAIL_URI,
				null,
				Contacts.ContactMethods.PERSON_ID +  " = ?",
				new String[]{id}, 
				null);
		if (result == null) {
			return a.toArray(new NamedValue[a.size()]);
		}
		try {
			while (result.moveToNext()) {
			    String address = result.getString(result.getColumnIndex(Contacts.ContactMethods.DATA));
			    // Emails carry no label in this implementation.
			    NamedValue n = new NamedValue(address, null);
			    a.add(n);
			}
		} finally {
			result.close();
		}
		return a.toArray(new NamedValue[a.size()]);
	}
	
	private TextPair[] getIms(String id) {
		ArrayList<TextPair> a = new ArrayList<TextPair>();
        // The KIND filter keeps only IM rows out of the shared contact methods table.
        Cursor result = resolver.query(Contacts.ContactMethods.CONTENT_URI, null, 
                Contacts.ContactMethods.PERSON_ID  + " = ? AND " + Contacts.ContactMethods.KIND + " = ?",
                new String[]{id, Integer.toString(Contacts.KIND_IM)}, null);
        if (result == null) {
        	return a.toArray(new TextPair[a.size()]);
        }
        try {
        	while (result.moveToNext()) {
		        int type = result.getInt(result.getColumnIndex(Contacts.ContactMethods.TYPE));
		        // IM rows use the contact-method type codes, which the email label table names.
		        String label = Contacts.ContactMethods.getDisplayLabel(context, Contacts.KIND_EMAIL, type, result.getString(result.getColumnIndex(Contacts.ContactMethods.LABEL))).toString();
                String data = result.getString(result.getColumnIndex(Contacts.ContactMethods.DATA));
                TextPair n = new TextPair(data, label);
                a.add(n);
        	}
        } finally {
        	result.close();
        }
		return a.toArray(new TextPair[a.size()]);
	}
	
	private KeyValue[] getOrganizations(String id) {
		ArrayList<KeyValue> a = new ArrayList<KeyValue>();
        Cursor result = resolver.query(Contacts.Organizations.CONTENT_URI,
        		null,
        		Contacts.Organizations.PERSON_ID + " = ?", 
        		new String[]{id}, 
        		null);
        if (result == null) {
        	return a.toArray(new KeyValue[a.size()]);
        }
        try {
        	while (result.moveToNext()) {
                String data = result.getString(result.getColumnIndex(Contacts.Organizations.COMPANY));
                String title = result.getString(result.getColumnIndex(Contacts.Organizations.TITLE));
                KeyValue k = new KeyValue(data, title);
                a.add(k);
        	}
        } finally {
        	result.close();
        }
		return a.toArray(new KeyValue[a.size()]);
	}
	
	private static String[] getNotesFromCursor(Cursor cursor) {
		// A null note gives an empty array, otherwise a single element.
		String note = cursor.getString(cursor.getColumnIndex(Contacts.People.NOTES));
        if (note != null)
        	return new String[]{note};
		return new String[0];
	}

	private LabelPair[] getPostalAddresses(String id) {
		ArrayList<LabelPair> a = new ArrayList<LabelPair>();
        Cursor result = resolver.query(Contacts.ContactMethods.CONTENT_URI, null, 
                Contacts.ContactMethods.PERSON_ID  + " = ? AND " + Contacts.ContactMethods.KIND + " = ?",
                new String[]{id, Integer.toString(Contacts.KIND_POSTAL)}, null);
        if (result == null) {
        	return a.toArray(new LabelPair[a.size()]);
        }
        try {
        	while (result.moveToNext()) {
		        int type = result.getInt(result.getColumnIndex(Contacts.ContactMethods.TYPE));
		        String label = Contacts.ContactMethods.getDisplayLabel(context, Contacts.KIND_POSTAL, type, result.getString(result.getColumnIndex(Contacts.ContactMethods.LABEL))).toString();
                String data = result.getString(result.getColumnIndex(Contacts.ContactMethods.DATA));
                // The whole address is stored as one string through setValue, and the first
                // constructor argument stays empty.
                LabelPair n = new LabelPair("", label);
                n.setValue(data);
                a.add(n);
        	}
        } finally {
        	result.close();
        }
		return a.toArray(new LabelPair[a.size()]);
	}

}
