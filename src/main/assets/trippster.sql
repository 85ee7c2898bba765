-- Schema of trippster.db, the database TripDatabase copies on first start.
-- Rebuild: rm -f trippster.db && python3 -c "import sqlite3; sqlite3.connect('trippster.db').executescript(open('trippster.sql').read())"
CREATE TABLE addresses (_id INTEGER PRIMARY KEY, street1 TEXT, city TEXT, state TEXT, zipcode TEXT, country TEXT, latitude NUMERIC, longitude NUMERIC);
CREATE TABLE contacts (_id INTEGER PRIMARY KEY, phone TEXT, email TEXT, website TEXT, notes TEXT);
CREATE TABLE addrbook (_id INTEGER PRIMARY KEY, name TEXT, address_id INTEGER, contact_id INTEGER);
CREATE TABLE addrbook_labels (_id INTEGER PRIMARY KEY, addrbook_id INTEGER, label_id INTEGER);
CREATE TABLE trips (_id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE stops (_id INTEGER PRIMARY KEY, trip_id INTEGER, addrbook_id INTEGER, position INTEGER);
CREATE TABLE settings (_id INTEGER PRIMARY KEY, name TEXT, value TEXT);
CREATE TABLE purchases (_id INTEGER PRIMARY KEY, product TEXT, status TEXT, date TEXT);
-- One row per product with a stored state; no status means not purchased.
INSERT INTO purchases (product) VALUES ('catalog');
INSERT INTO purchases (product) VALUES ('no_ads');
PRAGMA user_version = 3;
