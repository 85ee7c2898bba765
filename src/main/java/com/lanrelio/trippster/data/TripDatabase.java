/*
 * Wraps the app's SQLite database file. The constructor copies a bundled database from the assets
 * on first install and then asks for a restore from external storage; on an existing install whose
 * stored version is below 3, it upgrades the schema and then comps purchases for licensed devices.
 * The synchronized insert, update and delete methods each schedule an external backup after
 * writing, while the query methods return Cursors that callers must close. Purchase status values
 * are encrypted with a key built from this device's Android ID plus a column value, reversed.
 */
package com.lanrelio.trippster.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lanrelio.trippster.R;
import com.lanrelio.trippster.ProductType;
import com.lanrelio.trippster.PurchaseState;

import address.CountryCodes;
import app.crypto.AesCrypto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class TripDatabase {
	
	private final Context context;
	private final SQLiteDatabase database;
	/**
	 * Directory that holds the database file, always ending in a separator so "trippster.db" can
	 * be appended directly when the file is opened or copied.
	 */
	private final String databasePath;
	
	/**
	 * Opens the app database, copying it from the assets on first use or upgrading it
	 * from an older version.
	 * @param context
	 */
	public TripDatabase(Context context) {
		this.context = context;
		
		// Make sure database exists
		databasePath = context.getDatabasePath("trippster.db").getParent() + File.separator;
		boolean isNewInstall = false;
		try {
			// ensureDatabaseFile returns true only when the file was missing and had to be copied
			// from the assets, which is how a new install is recognised.
			isNewInstall = ensureDatabaseFile();
		} catch (Exception e) {
			// Failing to create the file is fatal: an Error with a localized message is thrown
			// instead of going on to open a database that does not exist.
			throw new Error(context.getString(R.string.error_create_db));
		}
		database = SQLiteDatabase.openDatabase(databasePath + "trippster.db", 
		        null, SQLiteDatabase.OPEN_READWRITE);
		// New installs could have restorable data
		if (isNewInstall) {
            ExternalBackupHelper.restoreFromExternalStorage(this.context);
        } else if (database.needUpgrade(3)){
			// Upgrading from an older database version. Ordered as fall-thru.
			final int oldVersion = database.getVersion();
			upgradeDatabase(oldVersion);
			upgradeLicensedPurchases();
		}
	}
	
	/**
	 * Encrypts the string form of secureValue under a key that makeSecureKey builds from
	 * columnValue and the device ID, so each column value and each device gets its own key.
	 * Returns null if either argument is null; upgradeLicensedPurchases, for example, passes a
	 * ProductType as columnValue and PurchaseState.COMPED as the value.
	 */
	public final String encryptValue(Object columnValue, Object secureValue) throws UnsupportedEncodingException, 
	InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, 
	BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (columnValue == null || secureValue == null) {  
			return null;
		} else {
			return AesCrypto.encrypt(makeSecureKey(columnValue.toString()), secureValue.toString());
		}
	}
	
	/**
	 * Synchronized like the data methods, so the database cannot be closed while another
	 * synchronized call is using it.
	 */
	public final synchronized void close() {
		if (database != null) {
			database.close();
		}
	}

	/**
	 * Deletes the matching rows, then schedules an external backup for when the screen turns off,
	 * and returns the number of rows removed.
	 */
	public final synchronized int deleteRows(String tableName, String whereClause, String[] whereArgs) {
		int rowCount = database.delete(tableName, whereClause, whereArgs);
		ExternalBackupHelper.registerScreenOffBackup(context);
		return rowCount;
	}

	/**
	 * Inserts one row and schedules a backup; SQLiteDatabase.insert returns the new row id, or -1
	 * on error.
	 */
	public final synchronized long insertRow(String tableName, ContentValues values) {
		long rowId = database.insert(tableName, null, values);
		ExternalBackupHelper.registerScreenOffBackup(context);
		return rowId;
	}

	/**
	 * Runs query.toString() as raw SQL with no selection arguments, so the caller must pass a
	 * complete statement.
	 */
	public final synchronized Cursor runRawQuery(Object query) {
		return rawQuery(query.toString());
	}
	
	public final synchronized Cursor queryColumns(String tableName, String[] columns) {
		return queryOrdered(tableName, columns, null, null, null);
	}
	
	public final synchronized Cursor queryWhere(String tableName, String[] columns, String where, String[] selectionArgs) {
		return queryOrdered(tableName, columns, where, selectionArgs, null);
	}
	
	/**
	 * Every query helper funnels into this method. No grouping or having clause is ever used, and
	 * a null orderBy leaves the row order to SQLite.
	 */
	public final synchronized Cursor queryOrdered(String tableName, String[] columns, String where, 
			String[] selectionArgs, String orderBy) {
		return database.query(tableName, columns, where, selectionArgs, null, null, orderBy);
	}

	/**
	 * Updates the matching rows and schedules a backup; a null whereClause updates every row,
	 * which is what updateAll relies on.
	 */
	public final synchronized int updateRows(String tableName, ContentValues values, 
			String whereClause, String[] whereArgs) {
		int rowCount = database.update(tableName, values, whereClause, whereArgs);
		ExternalBackupHelper.registerScreenOffBackup(context);
		return rowCount;
	}

	@Override
	protected final void finalize() throws Throwable {
		close();
		super.finalize();
	}

	/**
	 * Copies the bundled database in 1 KB chunks, then reopens the copy to stamp user version 3.
	 * That stamp marks the copy as current, so needUpgrade(3) is false for it later on.
	 */
	private void copyDatabaseFromAssets() throws IOException {
		InputStream dbInput = this.context.getAssets().open("trippster.db");
		OutputStream dbOutput = new FileOutputStream(databasePath + "trippster.db");
		byte[] buffer = new byte[1024];
		int readCount;
		// read returns -1 at the end of the stream, so the loop ends there.
		while ((readCount = dbInput.read(buffer)) > 0) {
			dbOutput.write(buffer, 0, readCount);
		}
		dbOutput.flush();
		dbOutput.close();
		dbInput.close();
		// Set db version number to 3
		final SQLiteDatabase assetsDb = SQLiteDatabase.openDatabase(databasePath + "trippster.db", 
				null, SQLiteDatabase.OPEN_READWRITE);
		assetsDb.setVersion(3);
		assetsDb.close();
	}

	private boolean ensureDatabaseFile() {
		final File dbFile = new File(databasePath, "trippster.db");
		final boolean dbExists = dbFile.exists();
		if (!dbExists) {
			try {
				// The databases directory may not exist yet on a fresh install, and
				// FileOutputStream cannot create the file without it.
				dbFile.getParentFile().mkdirs();
				copyDatabaseFromAssets();
			} catch(Exception e) {
				throw new Error(this.context.getString(R.string.error_copy_db));
			}
		}
		return !dbExists;
	}

	/**
	 * Appends value to the Android ID, or uses value alone when the ID is null, and then reverses
	 * the whole string; for example, ID "ab" and value "X" give "Xba". Reversing the string does
	 * not change its length.
	 */
	final String makeSecureKey(String value) {
        final ContentResolver resolver = this.context.getContentResolver();
		final String androidId = Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID);		
        final String key;
		if (androidId != null) {
			key = androidId.concat(value.toString());
		} else {
			key = value.toString();
		}
		return new StringBuffer(key).reverse().toString();
    }

	/**
	 * Reads the "license" row from the settings table, decrypts its value and reports whether it
	 * equals this device's Android ID.
	 */
	private boolean isLicensed() {
        String license = "";
        Cursor cursor = this.queryWhere("settings", new String[] {"_id", "name", "value"}, 
                "name=?", new String[] {"license"});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                	final int valueColumn = cursor.getColumnIndexOrThrow("value");
                	final String encryptedPassword = cursor.getString(valueColumn);
                    license = AesCrypto.decrypt(new StringBuffer("trippster.db").reverse().toString(), encryptedPassword);
                }
            } catch (Exception e) {} finally {
                cursor.close();
            }
        }
        
        boolean isLicenseValid = false;
        // An empty license means no row was found or decryption failed, so the device ID is not
        // compared.
        if (license.length() > 0) {
            final ContentResolver resolver = this.context.getContentResolver();
            final String androidId = Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID);
            if (license.equals(androidId)) {
            	isLicenseValid = true;
            }
        }

        return isLicenseValid;
	}
	
	private void upgradeDatabase(int oldVersion) {
		// Each case falls through to the next, so a version 0 database runs every step in order
		// and every path ends by setting version 3. Exceptions inside a step are swallowed, so the
		// version is stamped even when a step stops partway.
		switch (oldVersion) {
		case 0:
			TelephonyManager manager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
			// The country is inferred from the SIM: a "US" SIM gets the canonical name for the US,
			// and any other SIM country gets the canonical name for Canada.
			final String defaultCountry = CountryCodes.canonicalName(Locale.US.getCountry());
			// getSimCountryIso gives a lower-case ISO code such as "us", while
			// Locale.US.getCountry() is "US", so the code is upper-cased before comparing.
			final String country = manager.getSimCountryIso().toUpperCase();
			final String localCountry;
			if (country.equals(Locale.US.getCountry())) {
				localCountry = defaultCountry;
			} else {
				localCountry = CountryCodes.canonicalName(Locale.CANADA.getCountry());
			}
			try {
				// Set country text from previous implied value based on sim locale
				ContentValues values = new ContentValues();
				values.put("country", localCountry);
				// Every existing address is given the same inferred country.
				this.updateAll("addresses", values);
				// Add settings table with value for license key
				String query = String.format("CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY, %s TEXT, %s TEXT);", 
						"settings", BaseColumns._ID, "name", "value");
				this.database.execSQL(query);
			} catch (Exception e) {}
		// Databases at version 1 or 2 run only the latitude, longitude and purchases steps.
		case 1:
		case 2:
			ProductType[] productTypes = ProductType.getCatalogAndNoAdsProducts();
			try {
				// Add lat/lng columns to address table
				this.database.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s NUMERIC;", "addresses", "latitude"));
				this.database.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s NUMERIC;", "addresses", "longitude"));
				// Add purchases table to manage in-app billing products
				String query = String.format("CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY, %s TEXT, %s TEXT, %s TEXT);", 
						"purchases", BaseColumns._ID, "product", "status", "date");
				this.database.execSQL(query);
				// Add an initial row for each ProductType
				for (ProductType productType : productTypes) {
					ContentValues values = new ContentValues();
					values.put("product", productType.toString());
					this.insertRow("purchases", values);
				}
			} catch (Exception e) {}
		default:
			database.setVersion(3);
		}
	}
	
	/**
	 * For a device whose license matches its Android ID, sets every catalog and no-ads product to
	 * COMPED with today's date in M/d/yyyy form. The status is stored encrypted, with the product
	 * as key input, so readers must decrypt it with the same product. An exception stops the loop
	 * at that product.
	 */
	private void upgradeLicensedPurchases() {
		// If licensed user upgrade their licensed purchases
		if (isLicensed()) {
			Log.i("Trippster", "Upgrading licensed user");
			ProductType[] products = ProductType.getCatalogAndNoAdsProducts();
			try {
				for (ProductType product : products) {
					ContentValues values = new ContentValues();
					values.put("status", encryptValue(product, PurchaseState.COMPED));
					values.put("date", new SimpleDateFormat("M/d/yyyy").format(new Date()));
					this.updateRows("purchases", values, "product=?", 
							new String[] {product.toString()});
				}
			} catch(Exception e) {}
		}
	}
	
	/**
	 * Run the given SQL query without selection arguments.
	 * @param String query
	 * @return Cursor result
	 */
	private synchronized Cursor rawQuery(String query) {
		return database.rawQuery(query, null);
	}
	
	/**
	 * Update all rows contents using the given values.
	 * @param String tableName
	 * @param ContentValues values
	 * @return int rowCount
	 */
	private synchronized int updateAll(String tableName, ContentValues values) {
		return this.updateRows(tableName, values, null, null);
	}
	
}
