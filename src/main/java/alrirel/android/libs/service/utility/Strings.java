/*
 * True for null or a zero-length string; a string of spaces is not empty.
 */
package alrirel.android.libs.service.utility;

public class Strings {

	public static boolean isNullOrEmpty(String value)
	{
		return value == null || value.isEmpty();
	}
}
