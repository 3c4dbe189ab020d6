/*
 * Holds a zero constant; class initialization also constructs a Locale.
 */
package app.launcher;

import java.util.Locale;

public final class LocaleConstants
{
	public static final int ZERO;

	static {
		ZERO = 0;
		new Locale("", "");
	}
}
