package alrirel.android.libs.service.utility;

public class Objects {

	/**
	 * Null-safe equality: two nulls are equal, a null and a non-null are not.
	 */
	public static boolean equals(Object a, Object b)
	{
		// When a is non-null, a's equals decides the result.
		return a == null ? b == null : a.equals(b);
	}
}
