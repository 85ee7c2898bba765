/*
 * Decides which entries the import browser lists: hidden or unreadable entries never appear,
 * directories always do, and files must end in one of ImportFile's extensions.
 */
package com.lanrelio.trippster;

import java.io.File;
import java.io.FileFilter;

final class ExtensionFileFilter implements FileFilter {
	final FileLoader owner;
	
	ExtensionFileFilter(FileLoader fileLoader) {
		this.owner = fileLoader;
	}

	@Override
	public final boolean accept(File file) {
		if (file.isHidden() || !file.canRead()) {
			return false;
		} else if (!file.isDirectory() && owner.owner.extensions != null) {
			for (String extension : owner.owner.extensions) {
				if (file.getName().toLowerCase().endsWith(extension)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}
}
