/*
 * Five theme resource ids held as int constants, all set once when the class loads and never
 * changed afterwards.
 */
package com.lanrelio.library.dialogs;

/**
 * Theme resource ids; AboutInfo compares only DialogTheme_Light.
 */
public final class ThemeIds {
	public static final int NoTitleTheme = 2131296257;
	public static final int NoTitleTheme_Light = 2131296258;
	public static final int Theme_Light = 2131296256;
	public static final int DialogTheme = 2131296259;
	public static final int DialogTheme_Light;

	static {
		DialogTheme_Light = 2131296260;
	}
}
