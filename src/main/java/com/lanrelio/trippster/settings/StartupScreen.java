package com.lanrelio.trippster.settings;

/**
 * Startup screens available to the user.
 */
public enum StartupScreen
{
	/**
	 * Trip list screen.
	 */
	TRIPPSTER(0),

	/**
	 * Address book screen.
	 */
	ADDRBOOK(1),

	/**
	 * Catalog screen.
	 */
	CATALOG(2),

	/**
	 * Quick trip screen.
	 */
	QUICKTRIP(3);

	/**
	 * Enumeration code from the settings.
	 */
	public int code;

	/**
	 * Constructor.
	 *
	 * @param   code   Enumeration code
	 */
	private StartupScreen(final int code)
	{
		this.code = code;
	}

	/**
	 * Returns the startup screen enumeration by the setting code.
	 *
	 * @param   code   Setting code
	 *
	 * @return  Startup screen enumeration
	 */
	public static StartupScreen fromCode(final int code)
	{
		// TRIPPSTER is the default for code 0, for negative codes and for any unknown code.
		StartupScreen startup = StartupScreen.TRIPPSTER;

		// Code 0 is already the default, so the search starts only for codes above it.
		if (code > 0)
		{
			for (StartupScreen screen : StartupScreen.values())
			{
				if (code == screen.code)
				{
					startup = screen;
					break;
				}
			}
		}

		return startup;
	}
}
