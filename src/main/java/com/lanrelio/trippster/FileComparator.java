/*
 * Sort order for the import list: files come before directories, .csv names before .kml names, and
 * other pairs compare by name ignoring case.
 */
package com.lanrelio.trippster;

import java.io.File;
import java.util.Comparator;

final class FileComparator implements Comparator<File> {
	final ImportFile owner;

	FileComparator(ImportFile owner) {
		this.owner = owner;
	}

	@Override
	public final int compare(File file1, File file2) {
		// For example, trip.csv, route.kml and a folder sort as trip.csv, then route.kml, then the
		// folder, because a directory compared with a file returns 1.
		if ((file1.isDirectory() && file2.isFile()) || (file1.getName().toLowerCase().endsWith(".kml") && file2.getName().toLowerCase().endsWith(".csv"))) {
			return 1;
		} else if ((file1.isFile() && file2.isDirectory()) || (file1.getName().toLowerCase().endsWith(".csv") && file2.getName().toLowerCase().endsWith(".kml"))) {
			return -1;
		} else {
			return file1.getName().compareToIgnoreCase(file2.getName());
		}
	}
}
