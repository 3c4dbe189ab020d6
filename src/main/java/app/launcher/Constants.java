/*
 * Exposes one int constant, VALUE, assigned zero in a static initializer.
 */
package app.launcher;

public class Constants {
	public static final int VALUE;

	static {
		VALUE = 0;
		Constants.class.getClassLoader();
	}
}
