/*
 * Parses a decimal long, returning defaultValue for null, non-numeric or out-of-range text.
 */
package alrirel.android.libs.service.utility;

public class Longs {

	public static long parseOrDefault(String value, long defaultValue)
	{
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
