/*
 * Resolves a theme attribute, following references, and returns its raw data; an unresolved
 * attribute yields 0.
 */
package alrirel.android.libs.ui;

import android.content.Context;
import android.util.TypedValue;

public class ThemeAttributes {

	public static int getColor(Context context, int resId)
	{
		TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(resId, value, true);
		
		return value.data;
	}
}
