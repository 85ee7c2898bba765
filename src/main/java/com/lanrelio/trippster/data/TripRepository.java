/*
 * Stores and queries an address book of places, the trips built from them, and product purchase
 * states, all through one shared database handle. Each place is an addrbook row that points at one
 * contacts row and one addresses row; trips own stops rows whose position column orders them from
 * 0. The constructor and release() count users of the shared handle, so every construction must be
 * paired with one release() and the static methods only work while at least one instance is open.
 * Deletions remove linked stops, labels, address and contact rows and then renumber the affected
 * trips. CSV, KML and device-contact imports all build a Place, match it to an existing entry by
 * exact name, and update or insert it, optionally appending it as a trip stop.
 */
package com.lanrelio.trippster.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.sax.Element;
import android.util.Log;
import android.util.Xml;

import com.lanrelio.trippster.ProductType;
import com.lanrelio.trippster.PurchaseState;
import address.AddressFormat;
import address.AddressFormatter;
import app.contacts.Contact;
import app.contacts.ContactReader;
import app.contacts.ContactWriter;
import app.crypto.AesCrypto;
import app.kml.CoordinatesListener;
import app.kml.DescriptionListener;
import app.kml.KmlSource;
import app.kml.NameListener;
import app.kml.Placemark;
import app.kml.PlacemarkCollector;
import app.location.AddressLocation;
import app.location.LocationHelper;
import model.ContactDetails;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.xml.sax.SAXException;

public final class TripRepository
{
	/**
	 * Shared by every instance and static method; null before the first constructor and after the
	 * last release(), when any static call here fails with NullPointerException.
	 */
	private static TripDatabase db = null;
	/**
	 * Number of constructed instances not yet released; the handle closes when this returns to
	 * zero.
	 */
	private static int openCount = 0;
	/**
	 * Cache from ProductType to PurchaseState, filled by getPurchaseState and setPurchaseState;
	 * release() does not clear it, so cached states outlive a close and reopen.
	 */
	private static HashMap purchaseStates = new HashMap();
	
	private final Context context;
	/**
	 * Set by cancel() and checked between steps of sortStopsByLocation, which resets it to false
	 * when it starts.
	 */
	private boolean cancelled = false;
	
	/**
	 * Every call must be matched by one release(); only the first live instance creates the
	 * database object, later ones reuse it.
	 */
	public TripRepository(Context context)
	{
		this.context = context;
		
		openCount++;
		
		if (db == null)
		{
			db = new TripDatabase(this.context);
		}
	}
	
	/**
	 * Two instances then two calls: the count goes 2 to 1 and the handle stays open, then 1 to 0
	 * and it is closed and cleared.
	 */
	public static void release()
	{
		if (--openCount == 0)
		{
			db.close();
			db = null;
		}
	}
	
	/**
	 * Throws IllegalArgumentException with the localized duplicate message when any addrbook row
	 * has exactly this name. The contacts and addresses rows are inserted first because the
	 * addrbook row needs their new ids; the return value is the addrbook row id.
	 */
	public final long insertEntry(Place p)
	{
		if (nameExists(p.getTitle()))
		{
			throw new IllegalArgumentException(String.format(context.getString(com.lanrelio.trippster.R.string.error_duplicate), p.getTitle()));
		}
		
		long rc = 0L;
		ContentValues values = new ContentValues();
		
		String phone = p.phone;
		String email = p.email;
		String website = p.website;
		// note is read through toString, so it must not be null.
		String notes = p.note.toString();
		values = new ContentValues();
		values.put("phone", phone);
		values.put("email", email);
		values.put("website", website);
		values.put("notes", notes);
		rc = db.insertRow("contacts", values);
		// The id returned for the contacts insert becomes the addrbook contact_id below.
		long contactId = rc;
		
		String street1 = p.address.getStreet();
		String city = p.address.getCity();
		String state = p.address.getRegion();
		String zipcode = p.address.getPostalCode();
		String country = p.address.getCountry();
		double latitude = p.address.getLatitude();
		double longitude = p.address.getLongitude();
		values = new ContentValues();
		values.put("street1", street1);
		values.put("city", city);
		values.put("state", state);
		values.put("zipcode", zipcode);
		values.put("country", country);
		values.put("latitude", latitude);
		values.put("longitude", longitude);
		rc = db.insertRow("addresses", values);
		// The id returned for the addresses insert becomes the addrbook address_id below.
		long addressId = rc;
		
		values = new ContentValues();
		values.put("name", p.getTitle());
		values.put("address_id", addressId);
		values.put("contact_id", contactId);
		rc = db.insertRow("addrbook", values);
		
		return rc;
	}

	/**
	 * True only when the first row with this exact name belongs to a different _id. A place with
	 * id 5 named "Cafe" against row 5 "Cafe" gives false; against row 7 "Cafe" it gives true. For
	 * an unsaved place with id -1 any match counts.
	 */
	public static boolean nameTaken(Place excludeSelf)
	{
		boolean rc = false;
		
		Cursor cursor = db.queryWhere("addrbook", new String[] {"_id", "name"}, "name=?", new String[] {excludeSelf.getTitle()});
		if (cursor != null)
		{
			try
			{
				rc = cursor.moveToFirst() && (cursor.getLong(cursor.getColumnIndexOrThrow("_id")) != excludeSelf.id);
			}
			finally
			{
				cursor.close();
			}
		}
		
		return rc;
	}
	
	/**
	 * Returns true when the addrbook row itself was deleted. Linked rows are removed first; any
	 * exception in that cascade is swallowed, and the addrbook row is still deleted in the finally
	 * block.
	 */
	public static boolean deleteEntry(long id)
	{
		boolean rc = false;
		
		Cursor cursor = db.queryWhere("addrbook", new String[] {"_id", "address_id", "contact_id"}, "_id=?", new String[] {Long.toString(id)});
		if (cursor != null)
		{
			try
			{
				if (cursor.moveToFirst())
				{
					// Collected before deleteStopsForAddress runs, because afterwards no stop row
					// would still link this entry to its trips.
					Long[] tripIds = getTripIdsForAddress(id);
					long addressId = cursor.getLong(cursor.getColumnIndexOrThrow("address_id"));
					long contactId = cursor.getLong(cursor.getColumnIndexOrThrow("contact_id"));
					
					deleteStopsForAddress(id);
					deleteLabels(id);
					deleteAddress(addressId);
					deleteContact(contactId);
					
					// Closes the gaps left by deleted stops: positions 0, 1, 2 with the stop at 1
					// removed become 0, 1.
					for (long tripId : tripIds)
					{
						renumberStops(tripId);
					}
				}
			}
			catch (Exception e)
			{
			}
			finally
			{
				cursor.close();
				// Placed in finally so the entry row goes even when reading its links or deleting
				// them throws.
				rc = db.deleteRows("addrbook", "_id=?", new String[] {Long.toString(id)}) > 0;
			}
		}
		else
		{
			// With no cursor the linked rows cannot be found, so only the addrbook row is removed.
			rc = db.deleteRows("addrbook", "_id=?", new String[] {Long.toString(id)}) > 0;
		}
		
		return rc;
	}
	
	/**
	 * Runs the same cascade as deleteEntry for every id but renumbers each affected trip only
	 * once, after all deletions. A failure in one entry's cascade is swallowed and its addrbook
	 * row is still deleted; a failure elsewhere ends the whole batch silently.
	 */
	public static void deleteEntries(Long[] entries)
	{
		ArrayList<Long> tripIds = new ArrayList<Long>();
		
		int entryCount = entries.length;
		try
		{
			if (entryCount > 0)
			{
				for (long id : entries)
				{
					Long[] ids = getTripIdsForAddress(id);
					for (long tripId : ids)
					{
						// Keeps the trip list free of duplicates when several deleted entries
						// share a trip.
						if (!tripIds.contains(tripId))
						{
							tripIds.add(tripId);
						}
					}
					
					Cursor cursor = db.queryWhere("addrbook", new String[] {"_id", "address_id", "contact_id"}, "_id=?", new String[] {Long.toString(id)});
					if (cursor != null)
					{
						try
						{
							if (cursor.moveToFirst())
							{
								long addressId = cursor.getLong(cursor.getColumnIndexOrThrow("address_id"));
								long contactId = cursor.getLong(cursor.getColumnIndexOrThrow("contact_id"));

								deleteStopsForAddress(id);
								deleteLabels(id);
								deleteAddress(addressId);
								deleteContact(contactId);
							}
						}
						catch (Exception e)
						{
						}
						finally
						{
							cursor.close();
						}
					}
					
					db.deleteRows("addrbook", "_id=?", new String[] {Long.toString(id)});
				}
				
				int tripCount = tripIds.size();
				
				// Renumbering after the loop means a trip touched by five deleted entries is
				// rewritten once, not five times.
				for (int i = 0; i < tripCount; i++)
				{
					renumberStops(tripIds.get(i));
				}
			}
		}
		catch (Exception e)
		{
		}
	}
	
	public static Cursor getAllEntries()
	{
		return queryEntries(false);
	}
	
	/**
	 * With locatableOnly, an entry is kept when street1, city or state is non-empty, or when latitude
	 * and longitude are both non-empty and not '0'. Rows are sorted by name, ignoring case.
	 */
	public static Cursor queryEntries(boolean locatableOnly)
	{
		Cursor cursor;
		
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append(String.format("SELECT A.*, B.%s, B.%s, B.%s, B.%s, B.%s, B.%s, B.%s ", "street1", "city", "state", "zipcode", "country", "latitude", "longitude"));
		// The left join keeps entries without an addresses row; their address columns come back
		// null.
		sqlBuilder.append(String.format("FROM %s A LEFT OUTER JOIN %s B ON B.%s = A.%s ", "addrbook", "addresses", "_id", "address_id"));
		sqlBuilder.append(!locatableOnly ? "" : String.format("WHERE (((%1$s IS NOT NULL) AND (%1$s != '')) OR ((%2$s IS NOT NULL) AND (%2$s != '')) OR ((%3$s IS NOT NULL) AND (%3$s != '')) OR (((%4$s IS NOT NULL) AND (%4$s != '') AND (%4$s != '0')) AND ((%5$s IS NOT NULL) AND (%5$s != '') AND (%5$s != '0')))) ", "street1", "city", "state", "latitude", "longitude"));
		sqlBuilder.append(String.format("ORDER BY Upper(A.%1$s)", "name"));
		
		cursor = db.runRawQuery(sqlBuilder);
		
		return cursor;
	}
	
	/**
	 * Returns entry rows for the stops of one trip, sorted by entry name rather than stop
	 * position; an entry added twice as a stop appears twice.
	 */
	public static Cursor getStopEntries(long tripId)
	{
		Cursor cursor;
		
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append(String.format("SELECT B.*, C.%s, C.%s, C.%s, C.%s, C.%s, C.%s, C.%s ", "street1", "city", "state", "zipcode", "country", "latitude", "longitude"));
		sqlBuilder.append(String.format("FROM %s A LEFT OUTER JOIN %s B ON B.%s = A.%s LEFT OUTER JOIN %s C ON C.%s = B.%s ", "stops", "addrbook", "_id", "addrbook_id", "addresses", "_id", "address_id"));
		sqlBuilder.append(String.format("WHERE (A.%s = %d) ORDER BY Upper(B.%s)", "trip_id", tripId, "name"));
		
		cursor = db.runRawQuery(sqlBuilder);
		
		return cursor;
	}
	
	/**
	 * Never returns null: when no row matches, the Place carries only the given id and whatever
	 * defaults Place sets.
	 */
	public static Place getEntry(long id)
	{
		Place result = null;
		
		Cursor cursor = null;
		
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("SELECT A.*, B.*, C.* ");
		sqlBuilder.append(String.format("FROM %s A LEFT OUTER JOIN %s B ON B.%s = A.%s ", "addrbook", "addresses", "_id", "address_id"));
		sqlBuilder.append(String.format("LEFT OUTER JOIN %s C ON C.%s = A.%s ", "contacts", "_id", "contact_id"));
		sqlBuilder.append(String.format("WHERE (A.%s = %d)", "_id", id));
		
		// Created before the query so a missing row still yields a Place with this id.
		result = new Place(id);
		
		cursor = db.runRawQuery(sqlBuilder);
		if (cursor != null)
		{
			try
			{
				if (cursor.moveToFirst())
				{
					result.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("name")));
					result.setPhone(cursor.getString(cursor.getColumnIndexOrThrow("phone")));
					result.setEmail(cursor.getString(cursor.getColumnIndexOrThrow("email")));
					result.setWebsite(cursor.getString(cursor.getColumnIndexOrThrow("website")));
					result.setNote(cursor.getString(cursor.getColumnIndexOrThrow("notes")));
					
					result.setAddressStreet(cursor.getString(cursor.getColumnIndexOrThrow("street1")));
					result.setAddressCity(cursor.getString(cursor.getColumnIndexOrThrow("city")));
					result.setAddressState(cursor.getString(cursor.getColumnIndexOrThrow("state")));
					result.setAddressZipcode(cursor.getString(cursor.getColumnIndexOrThrow("zipcode")));
					result.setAddressCountry(cursor.getString(cursor.getColumnIndexOrThrow("country")));
					result.setAddressLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")));
					result.setAddressLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")));
				}
			}
			finally
			{
				cursor.close();
			}
		}
		
		return result;
	}
	
	/**
	 * Finds the stop at this position in the trip and loads its entry through getEntry using
	 * addrbook_id; null when no stop has that position.
	 */
	public static Place getStopEntry(long tripId, int position)
	{
		Place place = null;
		
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append(String.format("SELECT A.*, B.%s, C.%s, C.%s, C.%s, C.%s, C.%s, C.%s, C.%s ", "name", "street1", "city", "state", "zipcode", "country", "latitude", "longitude"));
		sqlBuilder.append(String.format("FROM %s A LEFT OUTER JOIN %s B ON B.%s = A.%s LEFT OUTER JOIN %s C ON C.%s = B.%s ", "stops", "addrbook", "_id", "addrbook_id", "addresses", "_id", "address_id"));
		sqlBuilder.append(String.format("WHERE (A.%s = %d) AND (A.%s = %d)", "trip_id", tripId, "position", position));
		
		Cursor cursor = db.runRawQuery(sqlBuilder);
		if (cursor != null)
		{
			try
			{
				if (cursor.moveToFirst())
				{
					place = getEntry(cursor.getLong(cursor.getColumnIndexOrThrow("addrbook_id")));
				}
			}
			finally
			{
				cursor.close();
			}
		}
		
		return place;
	}
	
	/**
	 * Returns "" when the id is unknown or reading the row fails.
	 */
	public static String getEntryName(long id)
	{
		String rc = "";
		
		Cursor cursor = db.queryWhere("addrbook", new String[] {"_id", "name"}, "_id=?", new String[] {Long.toString(id)});
		if (cursor != null)
		{
			try
			{
				if (cursor.moveToFirst())
				{
					rc = cursor.getString(cursor.getColumnIndexOrThrow("name"));
				}
			}
			catch (Exception e)
			{
			}
			finally
			{
				cursor.close();
			}
		}
		
		return rc;
	}
	
	/**
	 * The duplicate check ignores the entry's own row, so saving a place under its current name is
	 * allowed. Contact and address rows are updated only when the addrbook row is found; the
	 * result reports whether the addrbook name update changed any row, so it is false for an
	 * unknown id.
	 */
	public final boolean updateEntry(Place p)
	{
		boolean rc = false;
		
		if (nameTaken(p))
		{
			throw new IllegalArgumentException(String.format(context.getString(com.lanrelio.trippster.R.string.error_duplicate), p.getTitle()));
		}
		
		ContentValues values = new ContentValues();
		
		// The addrbook row supplies the ids of the linked contacts and addresses rows to update.
		Cursor cursor = db.queryWhere("addrbook", new String[] {"_id", "address_id", "contact_id"}, "_id=?", new String[] {Long.toString(p.id)});
		if (cursor != null)
		{
			try
			{
				if (cursor.moveToFirst())
				{
					long addressId = cursor.getLong(cursor.getColumnIndexOrThrow("address_id"));
					long contactId = cursor.getLong(cursor.getColumnIndexOrThrow("contact_id"));
					
					String phone = p.phone;
					String email = p.email;
					String website = p.website;
					String notes = p.note.toString();
					values = new ContentValues();
					values.put("phone", phone);
					values.put("email", email);
					values.put("website", website);
					values.put("notes", notes);
					db.updateRows("contacts", values, "_id=?", new String[] {Long.toString(contactId)});

					String street1 = p.address.getStreet();
					String city = p.address.getCity();
					String state = p.address.getRegion();
					String zipcode = p.address.getPostalCode();
					String country = p.address.getCountry();
					double latitude = p.address.getLatitude();
					double longitude = p.address.getLongitude();
					values = new ContentValues();
					values.put("street1", street1);
					values.put("city", city);
					values.put("state", state);
					values.put("zipcode", zipcode);
					values.put("country", country);
					values.put("latitude", latitude);
					values.put("longitude", longitude);
					db.updateRows("addresses", values, "_id=?", new String[] {Long.toString(addressId)});
				}
			}
			finally
			{
				cursor.close();
			}
		}
		
		values = new ContentValues();
		values.put("name", p.getTitle());
		rc = db.updateRows("addrbook", values, "_id=?", new String[] {Long.toString(p.id)}) > 0;
		
		return rc;
	}
	
	/**
	 * Exact equality match in SQL on the stored name; any row counts, whatever its id.
	 */
	private static boolean nameExists(String name)
	{
		boolean rc = false;
		
		Cursor cursor = db.queryWhere("addrbook", new String[] {"_id", "name"}, "name=?", new String[] {name});
		if (cursor != null)
		{
			try
			{
				rc = cursor.moveToFirst();
			}
			finally
			{
				cursor.close();
			}
		}
		
		return rc;
	}
	
	/**
	 * Returns -1 when no row has this name; import code treats -1 as "insert" and any other value
	 * as "update".
	 */
	private static long findEntryId(String name)
	{
		long rc = -1L;
		
		Cursor cursor = db.queryWhere("addrbook", new String[] {"_id", "name"}, "name=?", new String[] {name});
		if (cursor != null)
		{
			try
			{
				if (cursor.moveToFirst())
				{
					rc = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
				}
			}
			catch (Exception e)
			{
			}
			finally
			{
				cursor.close();
			}
		}
		
		return rc;
	}
	
	/**
	 * Distinct trip ids, in cursor order, of stops whose addrbook_id equals id; stops in trips 3,
	 * 3 and 8 give [3, 8].
	 */
	private static Long[] getTripIdsForAddress(long id)
	{
		ArrayList<Long> list = new ArrayList<Long>();
		
		Cursor cursor = db.queryWhere("stops", new String[] {"_id", "position", "trip_id", "addrbook_id"}, "addrbook_id=?", new String[] {Long.toString(id)});
		if (cursor != null)
		{
			try
			{
				while (cursor.moveToNext())
				{
					long tripId = cursor.getLong(cursor.getColumnIndexOrThrow("trip_id"));
					if (!list.contains(tripId))
					{
						list.add(tripId);
					}
				}
			}
			finally
			{
				cursor.close();
			}
		}
		
		return list.toArray(new Long[list.size()]);
	}
	
	/**
	 * Reads the address columns of the row the cursor is already on; the caller positions it. If
	 * any column is absent the result is cleared instead of left partly filled.
	 */
	public static AddressLocation readAddress(Cursor cursor)
	{
		AddressLocation result = new AddressLocation();
		if (cursor != null)
		{
			try
			{
				result.setStreet(cursor.getString(cursor.getColumnIndexOrThrow("street1")));
				result.setCity(cursor.getString(cursor.getColumnIndexOrThrow("city")));
				result.setRegion(cursor.getString(cursor.getColumnIndexOrThrow("state")));
				result.setPostalCode(cursor.getString(cursor.getColumnIndexOrThrow("zipcode")));
				result.setCountry(cursor.getString(cursor.getColumnIndexOrThrow("country")));
				result.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")));
				result.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")));
			}
			catch (Exception e)
			{
				result.clear();
			}
		}
		
		return result;
	}
	
	private static boolean deleteAddress(long addressId)
	{
		return db.deleteRows("addresses", "_id=?", new String[] {Long.toString(addressId)}) > 0;
	}
	
	private static boolean deleteContact(long contactId)
	{
		return db.deleteRows("contacts", "_id=?", new String[] {Long.toString(contactId)}) > 0;
	}
	
	/**
	 * Exports every entry in name order and returns the number of rows written. Each id lands at
	 * its cursor position, so the array sized from getCount is filled in full.
	 */
	public static int exportAll(String fileName)
	{
		int rc = 0;
		
		Cursor cursor = queryEntries(false);
		if (cursor != null)
		{
			long[] ids = new long[cursor.getCount()];
					
			try
			{
				while (cursor.moveToNext())
				{
					ids[cursor.getPosition()] = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
				}
				
				rc = exportEntries(ids, fileName);
			}
			finally
			{
				cursor.close();
			}
		}
		
		return rc;
	}
	
	/**
	 * Exports the trip's entries in stop position order; an entry that is a stop twice is written
	 * twice.
	 */
	public static int exportTrip(long tripId, String fileName)
	{
		int rc = 0;
		
		Cursor cursor = queryStops(tripId);
		if (cursor != null)
		{
			long[] ids = new long[cursor.getCount()];
					
			try
			{
				while (cursor.moveToNext())
				{
					ids[cursor.getPosition()] = cursor.getLong(cursor.getColumnIndexOrThrow("addrbook_id"));
				}
				
				rc = exportEntries(ids, fileName);
			}
			finally
			{
				cursor.close();
			}
		}
		
		return rc;
	}
	
	/**
	 * Writes one CSV row per id through ContactWriter and counts them. Exceptions are rethrown,
	 * and the writer is closed in finally with close failures ignored.
	 */
	private static int exportEntries(long[] entries, String fileName)
	{
		int rc = 0;
		
		ContactWriter csv = new ContactWriter(fileName);
		try
		{
			for (long id : entries)
			{
				Place place = getEntry(id);
				if (place == null)
				{
					continue;
				}
				
				Contact record = new Contact();
				record.name = place.getTitle();
				record.mobilePhone = place.phone;
				record.email = place.email;
				record.webPage = place.website;
				record.notes = place.note.toString();
				record.street = place.address.getStreet();
				record.city = place.address.getCity();
				record.state = place.address.getRegion();
				record.postalCode = place.address.getPostalCode();
				record.country = place.address.getCountry();
				// Coordinates are copied only when present, so the record's location keeps its
				// initial value otherwise.
				if (place.address.hasCoordinates())
				{
					record.location.setLatitude(place.address.getLatitude());
					record.location.setLongitude(place.address.getLongitude());
				}
				
				rc++;
				
				csv.writer.writeNext(record.toRow());
			}
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			try
			{
				csv.writer.close();
			}
			catch (IOException e)
			{
			}
		}
		
		return rc;
	}
	
	/**
	 * Loads each contact id through ContactApi and saves it as a place matched by display name,
	 * counting the saved ones. A contact that cannot be loaded ends the loop, so later ids are not
	 * processed. Only the first address, phone, e-mail and website are used; every note is
	 * appended.
	 */
	public final int importContacts(String[] contacts)
	{
		int rc = 0;
		
		com.lanrelio.library.api.contacts.ContactApi api = com.lanrelio.library.api.contacts.ContactApi.getInstance(context);
		for (String contact : contacts)
		{
			ContactDetails data = api.getContactById(contact);
			if (data == null)
			{
				break;
			}
			
			long dataId = findEntryId(data.displayName);
			Place place = new Place(dataId, data.displayName);
			
			AddressFormatter address = null;
			int addresses = data.addresses.size();
			if (addresses > 0)
			{
				address = data.getAddress(0);
			}
			
			// Cleared before copying so the saved address has only the contact's fields; contacts
			// supply no coordinates.
			place.address.clear();
			
			if (address != null)
			{
				place.address.setStreet(address.getStreet());
				place.address.setCity(address.getCity());
				place.address.setRegion(address.getRegion());
				place.address.setPostalCode(address.getPostalCode());
				place.address.setCountry(address.getCountry());
			}
			
			place.setPhone(data.phones.size() > 0 ? data.getPhone(0).number : "");
			place.setEmail(data.emails.size() > 0 ? data.getEmail(0).address : "");
			place.setWebsite(data.websites.size() > 0 ? data.getWebsite(0).url : "");
			
			int numall = data.notes.size();
			
			for (int i = 0; i < numall; i++)
			{
				place.appendNote(data.getNote(i));
			}
			
			// Contacts with an empty display name are neither saved nor counted.
			if (place.getTitle().length() > 0)
			{
				if (place.id > -1L)
				{
					updateEntry(place);
				}
				else
				{
					insertEntry(place);
				}
				
				rc++;
			}
		}
		
		return rc;
	}
	
	/**
	 * Reads CSV only and adds no stops, because -1 is below every trip id addStop accepts.
	 */
	public final int importFile(String fileName) throws IOException
	{
		return importCsv(-1L, fileName);
	}
	
	/**
	 * Chooses the format by file extension, ignoring case; any other extension imports nothing and
	 * returns 0. Trip 0 is a valid target, so -1 is the value that means "no trip".
	 */
	public final int importFileForTrip(long tripId, String fileName) throws IOException, SAXException
	{
		int rc = 0;
		
		if (fileName.toLowerCase().endsWith(".csv"))
		{
			rc = importCsv(tripId, fileName);
		}
		else if (fileName.toLowerCase().endsWith(".kml"))
		{
			KmlSource kml = new KmlSource(fileName);
			ArrayList<Placemark> placemarks = new ArrayList<Placemark>();
			Placemark curPlacemark = new Placemark();
			// The android.sax element chain matches only Document, Placemark, Point and
			// coordinates elements in the KML 2.2 namespace, each nested directly in the one
			// above.
			Element level2 = kml.root.getChild("http://earth.google.com/kml/2.2", "Document");
			Element level3 = level2.getChild("http://earth.google.com/kml/2.2", "Placemark");
			Element level4a = level3.getChild("http://earth.google.com/kml/2.2", "Point");
			Element level4b = level3.getChild("http://earth.google.com/kml/2.2", "name");
			Element level4c = level3.getChild("http://earth.google.com/kml/2.2", "description");
			Element level5a = level4a.getChild("http://earth.google.com/kml/2.2", "coordinates");
			
			// All listeners share curPlacemark: name, description and coordinates fill it as their
			// end tags arrive, and PlacemarkCollector adds it to placemarks at the end of each
			// Placemark element. They must be registered before parsing starts.
			level4b.setEndTextElementListener(new NameListener(kml, curPlacemark));
			level4c.setEndTextElementListener(new DescriptionListener(kml, curPlacemark));
			level5a.setEndTextElementListener(new CoordinatesListener(kml, curPlacemark));
			level3.setEndElementListener(new PlacemarkCollector(kml, curPlacemark, placemarks));
			// Closed in finally so the stream is released even when parsing throws SAXException.
			InputStream kmlStream = KmlSource.openStream(kml.source);
			try
			{
				Xml.parse(kmlStream, Xml.Encoding.UTF_8, kml.root.getContentHandler());
			}
			finally
			{
				kmlStream.close();
			}

			Placemark[] placemarkArray = placemarks.toArray(new Placemark[placemarks.size()]);
			for (Placemark placemark : placemarkArray)
			{
				// Placemarks without a name are skipped and not counted.
				if (placemark.name.length() > 0)
				{
					long placeId = findEntryId(placemark.name);
					Place place = new Place(placeId, placemark.name);
					
					place.setAddressLatitude(placemark.location.getLatitude());
					place.setAddressLongitude(placemark.location.getLongitude());
					
					place.setNote(placemark.description);
					
					// An existing entry keeps its id for the stop; a new one uses the id returned
					// by insertEntry.
					if (place.id > -1)
					{
						updateEntry(place);
						
						if (tripId > -1)
						{
							addStop(tripId, place.id);
						}
					}
					else
					{
						placeId = insertEntry(place);
						
						if (tripId > -1)
						{
							addStop(tripId, placeId);
						}
					}
					
					rc++;
				}
			}
		}
		
		return rc;
	}
	
	/**
	 * Reads rows until readNext returns null; ContactReader column indexes below zero mean the
	 * column is absent. Each row becomes a place matched by exact name, updated or inserted, and
	 * appended as a stop when tripId is above -1. Returns the number of saved rows.
	 */
	private int importCsv(long tripId, String fileName) throws IOException
	{
		ContactReader csv = new ContactReader(fileName);
		int rc = 0;
		
		while (true)
		{
			Contact record = new Contact();
			AddressFormatter csvaddress = new AddressFormatter();
			String[] fields = csv.reader.readNext();
			
			if (fields == null)
			{
				// A null record is the signal that ends the loop at the check below.
				record = null;
			}
			else
			{
				boolean useableAddress = false;
				
				// Both bounds are checked so a row shorter than the header skips a column instead
				// of throwing.
				if ((csv.columns.name >= 0) && (csv.columns.name < fields.length))
				{
					record.setName(fields[csv.columns.name]);
				}
				
				if ((csv.columns.lastName >= 0) && (csv.columns.lastName < fields.length))
				{
					if (csv.columns.name >= 0)
					{
						// With a name column "Ada" and last-name column "Lovelace" the name
						// becomes "Ada Lovelace"; without a name column only the last name is
						// used.
						record.setName(String.format("%s %s", record.name, fields[csv.columns.lastName]));
					}
					else
					{
						record.setName(fields[csv.columns.lastName]);
					}
				}
				
				// The first non-blank of primary, mobile, home and business phone wins; all are
				// stored as the mobile phone.
				if ((csv.columns.primaryPhone >= 0) && (csv.columns.primaryPhone < fields.length) && (fields[csv.columns.primaryPhone].trim().length() > 0))
				{
					record.setMobilePhone(fields[csv.columns.primaryPhone]);
				}
				else if ((csv.columns.mobilePhone >= 0) && (csv.columns.mobilePhone < fields.length) && (fields[csv.columns.mobilePhone].trim().length() > 0))
				{
					record.setMobilePhone(fields[csv.columns.mobilePhone]);
				}
				else if ((csv.columns.homePhone >= 0) && (csv.columns.homePhone < fields.length) && (fields[csv.columns.homePhone].trim().length() > 0))
				{
					record.setMobilePhone(fields[csv.columns.homePhone]);
				}
				else if ((csv.columns.businessPhone >= 0) && (csv.columns.businessPhone < fields.length) && (fields[csv.columns.businessPhone].trim().length() > 0))
				{
					record.setMobilePhone(fields[csv.columns.businessPhone]);
				}
				
				if ((csv.columns.email >= 0) && (csv.columns.email < fields.length) && (fields[csv.columns.email].trim().length() > 0))
				{
					record.setEmail(fields[csv.columns.email]);
				}
				else if ((csv.columns.email2 >= 0) && (csv.columns.email2 < fields.length) && (fields[csv.columns.email2].trim().length() > 0))
				{
					record.setEmail(fields[csv.columns.email2]);
				}
				
				if ((csv.columns.webPage >= 0) && (csv.columns.webPage < fields.length))
				{
					record.setWebPage(fields[csv.columns.webPage]);
				}
				
				if ((csv.columns.notes >= 0) && (csv.columns.notes < fields.length))
				{
					record.setNotes(fields[csv.columns.notes]);
				}
				
				if ((csv.columns.latitude >= 0) && (csv.columns.latitude < fields.length))
				{
					record.setLatitude(fields[csv.columns.latitude]);
				}
				
				if ((csv.columns.longitude >= 0) && (csv.columns.longitude < fields.length))
				{
					record.setLongitude(fields[csv.columns.longitude]);
				}
				
				// Address sources are tried in order: home street or city, the free-form home
				// address, business street or city, then the free-form business address. Once the
				// street or city is non-blank, the other home fields are copied even when blank.
				if (
						((csv.columns.homeStreet >= 0) && (csv.columns.homeStreet < fields.length) && (fields[csv.columns.homeStreet].trim().length() > 0))
						|| ((csv.columns.homeCity >= 0) && (csv.columns.homeCity < fields.length) && (fields[csv.columns.homeCity].trim().length() > 0))
					)
				{
					if ((csv.columns.homeStreet >= 0) && (csv.columns.homeStreet < fields.length))
					{
						csvaddress.setStreet(fields[csv.columns.homeStreet]);
					}
					
					if ((csv.columns.homeCity >= 0) && (csv.columns.homeCity < fields.length))
					{
						csvaddress.setCity(fields[csv.columns.homeCity]);
					}
					
					if ((csv.columns.homeState >= 0) && (csv.columns.homeState < fields.length))
					{
						csvaddress.setRegion(fields[csv.columns.homeState]);
					}
					
					if ((csv.columns.homePostalCode >= 0) && (csv.columns.homePostalCode < fields.length))
					{
						csvaddress.setPostalCode(fields[csv.columns.homePostalCode]);
					}
					
					if ((csv.columns.homeCountry >= 0) && (csv.columns.homeCountry < fields.length))
					{
						csvaddress.setCountry(fields[csv.columns.homeCountry]);
					}
					
					useableAddress = true;
				}
				else if ((csv.columns.homeAddress >= 0) && (csv.columns.homeAddress < fields.length) && (fields[csv.columns.homeAddress].trim().length() > 0))
				{
					// A single-field address is split into parts by AddressFormatter.parseAddress.
					csvaddress.parseAddress(fields[csv.columns.homeAddress]);
					useableAddress = true;
				}
				else if (
						((csv.columns.businessStreet >= 0) && (csv.columns.businessStreet < fields.length) && (fields[csv.columns.businessStreet].trim().length() > 0))
						|| ((csv.columns.businessCity >= 0) && (csv.columns.businessCity < fields.length) && (fields[csv.columns.businessCity].trim().length() > 0))
					)
				{
					if ((csv.columns.businessStreet >= 0) && (csv.columns.businessStreet < fields.length))
					{
						csvaddress.setStreet(fields[csv.columns.businessStreet]);
					}
					
					if ((csv.columns.businessCity >= 0) && (csv.columns.businessCity < fields.length))
					{
						csvaddress.setCity(fields[csv.columns.businessCity]);
					}
					
					if ((csv.columns.businessState >= 0) && (csv.columns.businessState < fields.length))
					{
						csvaddress.setRegion(fields[csv.columns.businessState]);
					}
					
					if ((csv.columns.businessPostalCode >= 0) && (csv.columns.businessPostalCode < fields.length))
					{
						csvaddress.setPostalCode(fields[csv.columns.businessPostalCode]);
					}
					
					if ((csv.columns.businessCountry >= 0) && (csv.columns.businessCountry < fields.length))
					{
						csvaddress.setCountry(fields[csv.columns.businessCountry]);
					}
					
					useableAddress = true;
				}
				else if ((csv.columns.businessAddress >= 0) && (csv.columns.businessAddress < fields.length) && (fields[csv.columns.businessAddress].trim().length() > 0))
				{
					csvaddress.parseAddress(fields[csv.columns.businessAddress]);
					useableAddress = true;
				}
				
				// Address fields reach the record only when one source was found; otherwise the
				// record keeps its own defaults.
				if (useableAddress)
				{
					record.setStreet(csvaddress.getStreet());
					record.setCity(csvaddress.getCity());
					record.setState(csvaddress.getRegion());
					record.setPostalCode(csvaddress.getPostalCode());
					record.setCountry(csvaddress.getCountry());
				}
				
				// Without a name column, fall back to street, e-mail, phone or city
				if (record.name.length() == 0)
				{
					if (record.street.length() > 0)
					{
						record.name = record.street;
					}
					else if (record.email.length() > 0)
					{
						record.name = record.email;
					}
					else if (record.mobilePhone.length() > 0)
					{
						record.name = record.mobilePhone;
					}
					else if (record.city.length() > 0)
					{
						record.name = record.city;
					}
				}
			}
			
			if (record == null)
			{
				break;
			}
			
			// Exact name match: a stored "Cafe" and an imported "cafe" become two entries.
			long placeId = findEntryId(record.name);
			Place place = new Place(placeId, record.name);
			place.setTitle(record.name);
			place.setPhone(record.mobilePhone);
			place.setEmail(record.email);
			place.setWebsite(record.webPage);
			place.setNote(record.notes);
			place.setAddressStreet(record.street);
			place.setAddressCity(record.city);
			place.setAddressState(record.state);
			place.setAddressZipcode(record.postalCode);
			place.setAddressCountry(record.country);
			
			// Coordinates are copied only when the row supplied a location.
			if (record.hasLocation())
			{
				place.setAddressLatitude(record.location.getLatitude());
				place.setAddressLongitude(record.location.getLongitude());
			}
			
			// Rows still nameless after the fallback are skipped and not counted.
			if (place.getTitle().length() > 0)
			{
				if (place.id > -1L)
				{
					updateEntry(place);
					
					if (tripId > -1L)
					{
						addStop(tripId, place.id);
					}
				}
				else
				{
					placeId = insertEntry(place);
					
					if (tripId > -1L)
					{
						addStop(tripId, placeId);
					}
				}
				
				rc++;
			}
		}
		
		csv.reader.close();
		return rc;
	}
	
	/**
	 * Removes every label row whose addrbook_id equals the given id, including the quick-trip mark
	 * when it points at that entry.
	 */
	private static boolean deleteLabels(long addressId)
	{
		return db.deleteRows("addrbook_labels", "addrbook_id=?", new String[] {Long.toString(addressId)}) > 0;
	}
	
	/**
	 * The label row with label_id 0 marks the quick-trip entry and at most one is created here.
	 * The result is the count of updated rows when the mark exists, or the new row id when it is
	 * inserted.
	 */
	public static long setQuickTripEntry(long addressId)
	{
		long rc = 0L;

		ContentValues values = new ContentValues();
		if (hasQuickTripEntry())
		{
			values.put("addrbook_id", addressId);
			rc = db.updateRows("addrbook_labels", values, "label_id=?", new String[] {Long.toString(0L)});
		}
		else
		{
			values.put("addrbook_id", addressId);
			values.put("label_id", 0L);
			rc = db.insertRow("addrbook_labels", values);
		}
		
		return rc;
	}
	
	/**
	 * True whenever a label_id 0 row exists, since the addrbook_id it holds is compared against
	 * -1.
	 */
	public static boolean hasQuickTripEntry()
	{
		return findQuickTripEntryId() > -1L;
	}
	
	/**
	 * With no mark this calls getEntry(-1) and returns a Place with id -1 rather than null.
	 */
	public static Place getQuickTripEntry()
	{
		return getEntry(findQuickTripEntryId());
	}
	
	/**
	 * Returns the addrbook_id of the first label_id 0 row, or -1 when there is none.
	 */
	public static long findQuickTripEntryId()
	{
		long rc = -1L;
		Cursor cursor = db.queryWhere("addrbook_labels", new String[] {"_id", "addrbook_id", "label_id"}, "label_id=?", new String[] {Long.toString(0L)});
		if (cursor != null)
		{
			try
			{
				if (cursor.moveToFirst())
				{
					rc = cursor.getLong(cursor.getColumnIndexOrThrow("addrbook_id"));
				}
			}
			finally
			{
				cursor.close();
			}
		}
		
		return rc;
	}
	
	/**
	 * Only PURCHASED and COMPED unlock; every other state, including NONE for a null sku, does
	 * not.
	 */
	public static boolean isUnlocked(ProductType sku)
	{
		switch (getPurchaseState(sku))
		{
		case PURCHASED:
		case COMPED:
			return true;

		default:
			return false;
		}
	}
	
	/**
	 * Updates the cache first, then the encrypted status and a month/day/year date in the existing
	 * purchases row. BUNDLE applies the state to each product from getCatalogAndNoAdsProducts, and
	 * the result reflects only the last product's update. No row is inserted, so a product without
	 * a row returns false while its cached state is still changed.
	 */
	public static boolean setPurchaseState(ProductType sku, PurchaseState state)
	{
		boolean rc = false;
		
		try
		{
			int retVal = 0;
			ContentValues values = new ContentValues();
			
			values.put("date", new SimpleDateFormat("M/d/yyyy").format(new Date()));

			if (sku == ProductType.BUNDLE)
			{
				for (ProductType sku2 : ProductType.getCatalogAndNoAdsProducts())
				{
					purchaseStates.put(sku2, state);
					values.put("status", db.encryptValue(sku2, state));
					retVal = db.updateRows("purchases", values, "product=?", new String[] {sku2.toString()});
				}
			}
			else
			{
				purchaseStates.put(sku, state);
				values.put("status", db.encryptValue(sku, state));
				retVal = db.updateRows("purchases", values, "product=?", new String[] {sku.toString()});
			}
			
			rc = retVal > 0;
		}
		catch (Exception e)
		{
		}
		
		return rc;
	}
	
	/**
	 * Returns NONE for a null sku, and the cached state when there is one. Otherwise the status is
	 * decrypted with the key from makeSecureKey for the product name and converted with valueOf. A
	 * null status gives NONE without caching, so the row is read again next time.
	 */
	public static PurchaseState getPurchaseState(ProductType sku)
	{
		PurchaseState rc = PurchaseState.NONE;
		
		if (sku == null)
		{
			return rc;
		}
		
		if (purchaseStates.containsKey(sku))
		{
			rc = (PurchaseState)purchaseStates.get(sku);
		}
		else
		{
			try
			{
				Cursor cursor = db.queryWhere("purchases", new String[] {"_id", "product", "status", "date"}, "product=?", new String[] {sku.toString()});
				if (cursor != null)
				{
					try
					{
						if (cursor.moveToFirst())
						{
							// The stored status is encrypted with a per-product key
							String encase = cursor.getString(cursor.getColumnIndexOrThrow("status"));
							if (encase != null)
							{
								// rc changes only if decryption and valueOf both succeed, so a
								// failure leaves it at NONE.
								rc = PurchaseState.valueOf(AesCrypto.decrypt(db.makeSecureKey(sku.toString()), encase));
								purchaseStates.put(sku, rc);
							}
						}
					}
					catch (Exception e)
					{
						Log.e("Trippster getPurchaseState", e.toString());
						
						// An unreadable status is reset
						ContentValues values = new ContentValues();
						values.putNull("status");
						values.putNull("date");
						// The cache entry is dropped so the next call rereads the reset row.
						purchaseStates.remove(sku);
						
						db.updateRows("purchases", values, "product=?", new String[] {sku.toString()});
					}
					finally
					{
						cursor.close();
					}
				}
			}
			catch (Exception e)
			{
			}
		}
		
		return rc;
	}
	
	/**
	 * Rejects null or empty text. Quotes are doubled, and spaces and asterisks become SQL
	 * wildcards, so "pine*ave" turns into the pattern '%pine%ave%' tested with LIKE against name,
	 * street, city, state and zipcode. Results are sorted by name, ignoring case.
	 */
	public static Cursor searchEntries(String search)
	{
		if ((search == null) || (search.isEmpty()))
		{
			throw new IllegalArgumentException();
		}
		
		Cursor cursor = null;
		
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append(String.format("SELECT A.*, B.%s, B.%s, B.%s, B.%s, B.%s, B.%s, B.%s ", "street1", "city", "state", "zipcode", "country", "latitude", "longitude"));
		sqlBuilder.append(String.format("FROM %s A LEFT OUTER JOIN %s B ON B.%s = A.%s ", "addrbook", "addresses", "_id", "address_id"));
		sqlBuilder.append(String.format("WHERE ((A.%2$s LIKE '%%%1$s%%') OR (B.%3$s LIKE '%%%1$s%%') OR (B.%4$s LIKE '%%%1$s%%') OR (B.%5$s LIKE '%%%1$s%%') OR (B.%6$s LIKE '%%%1$s%%')) ", search.replace("'", "''").replace(" ", "%").replace("*", "%"), "name", "street1", "city", "state", "zipcode"));
		sqlBuilder.append(String.format("ORDER BY Upper(A.%1$s)", "name"));
		
		cursor = db.runRawQuery(sqlBuilder);
		
		return cursor;
	}
	
	/**
	 * An unknown trip name gives trip id -1, so nothing is inserted and -1 is returned.
	 */
	public final long addStopByName(String tripName, long addrbookId)
	{
		long tripId = findTripId(tripName);
		return addStop(tripId, addrbookId);
	}

	/**
	 * Negative trip ids return -1 without inserting; trip 0 is accepted. The stop goes after the
	 * current last position, and the same entry may be added more than once.
	 */
	public static long addStop(long tripId, long addrbookId)
	{
		long rc = -1;
		
		if (tripId < 0L)
		{
			return rc;
		}

		ContentValues values = new ContentValues();
		values.put("trip_id", tripId);
		values.put("addrbook_id", addrbookId);
		values.put("position", nextStopPosition(tripId));
		rc = db.insertRow("stops", values);

		return rc;
	}
	
	/**
	 * Asks a running sortStopsByLocation to stop at its next check; positions already written stay
	 * written.
	 */
	public final void cancel()
	{
		cancelled = true;
	}
	
	/**
	 * Deletes every entry that is a stop of this trip, with its full cascade, not just the stops.
	 * Entries are removed from other trips too, and those trips are renumbered. The trips row
	 * itself remains.
	 */
	public static void deleteTripEntries(long tripId)
	{
		ArrayList<Long> ids = new ArrayList<Long>();
		
		Cursor cursor = queryStops(tripId);
		if (cursor != null)
		{
			try
			{
				while (cursor.moveToNext())
				{
					long addrbookId = cursor.getLong(cursor.getColumnIndexOrThrow("addrbook_id"));
					ids.add(addrbookId);
				}
				
				int count = ids.size();
				if (count > 0)
				{
					deleteEntries(ids.toArray(new Long[count]));
				}
			}
			finally
			{
				cursor.close();
			}
		}
	}
	
	/**
	 * The _id column here is the stop row's, since only the name is taken from addrbook; moveStop
	 * and sortStopsByLocation update stops by it. Rows are ordered by position.
	 */
	public static Cursor getStopsForTrip(long tripId)
	{
		Cursor cursor;
		
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append(String.format("SELECT A.*, B.%s, C.%s, C.%s, C.%s, C.%s, C.%s, C.%s, C.%s ", "name", "street1", "city", "state", "zipcode", "country", "latitude", "longitude"));
		sqlBuilder.append(String.format("FROM %s A LEFT OUTER JOIN %s B ON B.%s = A.%s LEFT OUTER JOIN %s C ON C.%s = B.%s ", "stops", "addrbook", "_id", "addrbook_id", "addresses", "_id", "address_id"));
		sqlBuilder.append(String.format("WHERE (A.%s = %d) ORDER BY A.%3$s", "trip_id", tripId, "position"));
		
		cursor = db.runRawQuery(sqlBuilder);
		
		return cursor;
	}
	
	/**
	 * Joins the names with ", " by trimming the brackets from ArrayList.toString: [Home, Museum]
	 * becomes "Home, Museum", and a trip without stops gives "".
	 */
	public static String getStopNames(long tripId)
	{
		ArrayList stops = new ArrayList();
		
		Cursor cursor = getStopsForTrip(tripId);
		if (cursor != null)
		{
			try
			{
				while (cursor.moveToNext())
				{
					stops.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
				}
			}
			finally
			{
				cursor.close();
			}
		}
		
		String temp = stops.toString();
		temp = temp.substring(temp.indexOf("[") + 1, temp.lastIndexOf("]"));
		
		return temp;
	}
	
	/**
	 * The cursor must come from getStopsForTrip with positions equal to row indexes, 0 to n-1, as
	 * addStop and renumberStops keep them. Moving row 1 to row 3 gives the moved stop position 3
	 * and rows 2 and 3 positions 1 and 2. The cursor still shows the old order afterwards and must
	 * be queried again.
	 */
	public static void moveStop(Cursor cursor, int fromPosition, int toPosition)
	{
		if (fromPosition == toPosition)
		{
			return;
		}
		
		if (cursor != null)
		{
			ContentValues values = new ContentValues();
			String[] args = new String[1];
			
			int columnId = cursor.getColumnIndexOrThrow("_id");
			
			// The target's position is read before any update, while the cursor still matches the
			// stored order.
			cursor.moveToPosition(toPosition);
			values.put("position", cursor.getInt(cursor.getColumnIndexOrThrow("position")));
			cursor.moveToPosition(fromPosition);
			args[0] = cursor.getString(columnId);
			
			db.updateRows("stops", values, "_id=?", args);
			
			if (fromPosition < toPosition)
			{
				for (int i = fromPosition + 1; i <= toPosition; i++)
				{
					cursor.moveToPosition(i);
					values.put("position", i - 1);
					args[0] = cursor.getString(columnId);
					db.updateRows("stops", values, "_id=?", args);
				}
			}
			else if (fromPosition > toPosition)
			{
				for (int i = fromPosition - 1; i >= toPosition; i--)
				{
					cursor.moveToPosition(i);
					values.put("position", i + 1);
					args[0] = cursor.getString(columnId);
					db.updateRows("stops", values, "_id=?", args);
				}
			}
		}
	}
	
	public static boolean deleteStop(long tripId, long stopId)
	{
		boolean rc = db.deleteRows("stops", "_id=?", new String[] {Long.toString(stopId)}) > 0;
		// Renumbering closes the gap left by the deleted stop.
		renumberStops(tripId);
		
		return rc;
	}
	
	public static boolean deleteStopsForTrip(long tripId)
	{
		// All of the trip's stops go, so no renumbering is needed.
		return db.deleteRows("stops", "trip_id=?", new String[] {Long.toString(tripId)}) > 0;
	}
	
	/**
	 * Orders stops greedily: from the given location it visits the nearest remaining stop, then
	 * the nearest to that one, and so on, then writes positions 0 to n-1 in visiting order. Stops
	 * without coordinates are geocoded through LocationHelper. The caller's Location object is
	 * moved to each chosen stop and ends at the last one. Exceptions are swallowed, and cancelling
	 * before the write phase writes nothing.
	 */
	public final void sortStopsByLocation(long tripId, Location location)
	{
		Cursor stopsCursor = getStopsForTrip(tripId);
		if (stopsCursor == null)
		{
			return;
		}
		
		cancelled = false;
		
		try
		{
			ArrayList<StopLocation> coords = new ArrayList<StopLocation>();
			ArrayList<StopLocation> sorted = new ArrayList<StopLocation>();
			
			ContentValues values = new ContentValues();
			String[] args = new String[1];
			
			while (stopsCursor.moveToNext())
			{
				if (cancelled)
				{
					break;
				}
				
				// This is the stop row's _id, carried in StopLocation.stopId and used below to
				// update the stop's position.
				long stopId = stopsCursor.getLong(stopsCursor.getColumnIndexOrThrow("_id"));
				
				AddressLocation address = new AddressLocation();
				
				address.setStreet(stopsCursor.getString(stopsCursor.getColumnIndexOrThrow("street1")));
				address.setCity(stopsCursor.getString(stopsCursor.getColumnIndexOrThrow("city")));
				address.setRegion(stopsCursor.getString(stopsCursor.getColumnIndexOrThrow("state")));
				address.setPostalCode(stopsCursor.getString(stopsCursor.getColumnIndexOrThrow("zipcode")));
				address.setCountry(stopsCursor.getString(stopsCursor.getColumnIndexOrThrow("country")));
				address.setLatitude(stopsCursor.getDouble(stopsCursor.getColumnIndexOrThrow("latitude")));
				address.setLongitude(stopsCursor.getDouble(stopsCursor.getColumnIndexOrThrow("longitude")));

				Location addressPoint = address.hasCoordinates() ? address.toLocation() : LocationHelper.getLocationFromAddress(context, address);
				StopLocation point = new StopLocation(this, stopId, addressPoint);
				coords.add(point);
			}

			// Repeatedly pick the stop nearest to the current location and move there
			while (coords.size() > 0)
			{
				if (cancelled)
				{
					break;
				}
				
				int listSize = coords.size();
				int pos = 0;
				// With stops 2 km, 0.5 km and 1 km away, the 0.5 km stop is picked; distances are
				// then measured again from it.
				float d1 = location.distanceTo(coords.get(pos).location);
				
				for (int i = 1; i < listSize; i++)
				{
					if (cancelled)
					{
						break;
					}
					
					float d2 = location.distanceTo(coords.get(i).location);
					if (d2 < d1)
					{
						pos = i;
						d1 = d2;
					}
				}

				// Moves the search origin to the chosen stop; this changes the caller's Location
				// object.
				location.set(coords.get(pos).location);
				sorted.add(coords.get(pos));
				coords.remove(pos);
			}

			int listSize = sorted.size();
			int pos = 0;
			
			for (pos = 0; pos < listSize; pos++)
			{
				if (cancelled)
				{
					break;
				}
				
				// Positions follow visiting order; a cancel here leaves only the first stops
				// rewritten.
				values.put("position", pos);
				args[0] = Long.toString(sorted.get(pos).stopId);
				db.updateRows("stops", values, "_id=?", args);
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			stopsCursor.close();
		}
	}

	private static Cursor queryStops(long tripId)
	{
		// Ordered by position ascending, which renumberStops and nextStopPosition rely on.
		return db.queryOrdered("stops", new String[] {"_id", "position", "trip_id", "addrbook_id"}, "trip_id=?", new String[] {Long.toString(tripId)}, "position");
	}
	
	/**
	 * Rewrites positions to 0, 1, 2 in their current order, so 0, 2, 5 becomes 0, 1, 2. Errors are
	 * swallowed.
	 */
	private static void renumberStops(long tripId)
	{
		Cursor cursor = queryStops(tripId);
		if (cursor != null)
		{
			try
			{
				ContentValues values = new ContentValues();
				String[] args = new String[1];
				int position = 0;
				
				int idcol = cursor.getColumnIndexOrThrow("_id");
				
				while (cursor.moveToNext())
				{
					values.put("position", position++);
					args[0] = cursor.getString(idcol);
					db.updateRows("stops", values, "_id=?", args);
				}
			}
			catch (Exception e)
			{
			}
			finally
			{
				cursor.close();
			}
		}
	}
	
	/**
	 * One past the highest position, so stops at 0, 1, 2 give 3; no stops or a read failure give
	 * 0.
	 */
	private static int nextStopPosition(long tripId)
	{
		Cursor cursor = queryStops(tripId);
		if (cursor != null)
		{
			try
			{
				if (cursor.moveToLast())
				{
					return cursor.getInt(cursor.getColumnIndexOrThrow("position")) + 1;
				}
			}
			catch (Exception e)
			{
			}
			finally
			{
				cursor.close();
			}
		}
		
		return 0;
	}
	
	private static boolean deleteStopsForAddress(long addressId)
	{
		// The given id is matched against the stops' addrbook_id column.
		return db.deleteRows("stops", "addrbook_id=?", new String[] {Long.toString(addressId)}) > 0;
	}
	
	/**
	 * Rejects a name that is taken or equal to the quick-trip label, then stores it trimmed and
	 * returns the new trip id.
	 */
	public final long addTrip(String name)
	{
		long rc = -1L;
		
		if (tripNameExists(name))
		{
			throw new IllegalArgumentException(String.format(context.getString(com.lanrelio.trippster.R.string.error_duplicate), name));
		}
		
		ContentValues values = new ContentValues();
		values.put("name", name.trim());
		rc = db.insertRow("trips", values);
		
		return rc;
	}
	
	/**
	 * The localized quick-trip label always counts as taken, reserving it for trip 0.
	 */
	public final boolean tripNameExists(String name)
	{
		boolean rc = false;
		
		if (context.getString(com.lanrelio.trippster.R.string.label_quicktrip).equals(name))
		{
			rc = true;
		}
		else
		{
			Cursor cursor = queryTripByName(name);
			if (cursor != null)
			{
				try
				{
					rc = cursor.moveToFirst();
				}
				finally
				{
					cursor.close();
				}
			}
		}
		
		return rc;
	}
	
	/**
	 * Ids of 0 or below are ignored, so the quick trip cannot be deleted. With deleteEntries the
	 * trip's entries are deleted as well; otherwise only its stops are removed.
	 */
	public static boolean deleteTrip(long tripId, boolean deleteEntries)
	{
		boolean rc = false;
		
		if (tripId > 0L)
		{
			if (deleteEntries)
			{
				deleteTripEntries(tripId);
			}
			else
			{
				deleteStopsForTrip(tripId);
			}
			
			rc = db.deleteRows("trips", "_id=?", new String[] {Long.toString(tripId)}) > 0;
		}
		
		return rc;
	}
	
	/**
	 * Produces the trip name, then one line per stop such as "1. Museum (address)", numbered from
	 * position + 1. The formatted address is used when there is one, otherwise the location text.
	 */
	public final String getTripDescription(long tripId)
	{
		StringBuilder rc = new StringBuilder();
		
		rc.append(getTripName(tripId)).append("\n");
		
		Cursor cursor = getStopsForTrip(tripId);
		if (cursor != null)
		{
			try
			{
				while (cursor.moveToNext())
				{
					String stopName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
					AddressLocation address = new AddressLocation();
					address.setStreet(cursor.getString(cursor.getColumnIndexOrThrow("street1")));
					address.setCity(cursor.getString(cursor.getColumnIndexOrThrow("city")));
					address.setRegion(cursor.getString(cursor.getColumnIndexOrThrow("state")));
					address.setPostalCode(cursor.getString(cursor.getColumnIndexOrThrow("zipcode")));
					address.setCountry(cursor.getString(cursor.getColumnIndexOrThrow("country")));
					address.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")));
					address.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")));
					int position = cursor.getInt(cursor.getColumnIndexOrThrow("position"));
					String stopAddress = address.hasAddress() ? address.format(AddressFormat.TEXT) : address.getLocationText();
					rc.append(String.format("%d. %s (%s)\n", ++position, stopName, stopAddress));
				}
			}
			finally
			{
				cursor.close();
			}
		}
		
		return rc.toString();
	}
	
	public static Cursor getTrips()
	{
		// Excludes trip 0 and sorts by name, ignoring case.
		return db.queryOrdered("trips", new String[] {"_id", "name"}, "_id>0", null, "Upper(name)");
	}
	
	/**
	 * The quick-trip label maps to 0, a stored name to its first row id, and anything else to -1.
	 */
	public final long findTripId(String tripName)
	{
		long rc = -1L;
		
		if (context.getString(com.lanrelio.trippster.R.string.label_quicktrip).equals(tripName))
		{
			rc = 0L;
		}
		else
		{
			Cursor cursor = queryTripByName(tripName);
			if (cursor != null)
			{
				try
				{
					if (cursor.moveToFirst())
					{
						rc = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
					}
				}
				catch (Exception e)
				{
				}
				finally
				{
					cursor.close();
				}
			}
		}
		
		return rc;
	}
	
	/**
	 * Trip 0 is named by the localized quick-trip label; an unknown id gives "".
	 */
	public final String getTripName(long tripId)
	{
		String rc = "";
		
		if (tripId == 0L)
		{
			rc = context.getString(com.lanrelio.trippster.R.string.label_quicktrip);
		}
		else
		{
			Cursor cursor = db.queryWhere("trips", new String[] {"_id", "name"}, "_id=?", new String[] {Long.toString(tripId)});
			if (cursor != null)
			{
				try
				{
					if (cursor.moveToFirst())
					{
						rc = cursor.getString(cursor.getColumnIndexOrThrow("name"));
					}
				}
				catch (Exception e)
				{
				}
				finally
				{
					cursor.close();
				}
			}
		}
		
		return rc;
	}
	
	/**
	 * The quick-trip label comes first, then stored trips by name, so index 0 always stands for
	 * trip 0.
	 */
	public final String[] getTripNames()
	{
		String[] rc = null;
		
		ArrayList<String> allNames = new ArrayList<String>();
		
		Cursor cursor = getTrips();
		allNames.add(getTripName(0L));
		
		if (cursor != null)
		{
			try
			{
				while (cursor.moveToNext())
				{
					allNames.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
				}
			}
			finally
			{
				cursor.close();
			}
		}
		
		rc = allNames.toArray(new String[allNames.size()]);
		
		return rc;
	}
	
	/**
	 * The trip may keep its own name, but not the quick-trip label or another trip's name. The
	 * name is stored trimmed; returns whether a row changed.
	 */
	public final boolean renameTrip(long tripId, String tripName)
	{
		boolean rc = false;
		
		if (tripNameTakenByOther(tripId, tripName))
		{
			throw new IllegalArgumentException(String.format(context.getString(com.lanrelio.trippster.R.string.error_duplicate), tripName));
		}
		
		ContentValues values = new ContentValues();
		values.put("name", tripName.trim());
		rc = db.updateRows("trips", values, "_id=?", new String[] {Long.toString(tripId)}) > 0;
		
		return rc;
	}
	
	private boolean tripNameTakenByOther(long excludeSelfId, String tripName)
	{
		boolean rc = false;
		
		if (context.getString(com.lanrelio.trippster.R.string.label_quicktrip).equals(tripName))
		{
			rc = true;
		}
		else
		{
			Cursor cursor = queryTripByName(tripName);
			if (cursor != null)
			{
				try
				{
					// Only the first row with this name is compared against the trip being
					// renamed.
					rc = cursor.moveToFirst() && (cursor.getLong(cursor.getColumnIndexOrThrow("_id")) != excludeSelfId);
				}
				finally
				{
					cursor.close();
				}
			}
		}
		
		return rc;
	}
	
	private static Cursor queryTripByName(String tripName)
	{
		// Exact equality match on the stored trip name.
		return db.queryWhere("trips", new String[] {"_id", "name"}, "name=?", new String[] {tripName});
	}
}
