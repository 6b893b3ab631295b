/*
 * Tells whether a package is installed by asking the package manager for its info; only a
 * NameNotFoundException counts as not installed.
 */
package alrirel.android.libs.service.utility;

import android.content.Context;
import android.content.pm.PackageManager;

public class Apps {

	public static boolean isInstalled(Context context, String packageName)
	{
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
