/*
 * Names the whitelisted apps table; each row holds a package name and the id of its kill apps
 * setting, which the pruning of removed entries filters on.
 */
package alrirel.android.rocket.profile.repository;

import alrirel.android.rocket.storage.Table;

public class WhitelistSettingTable extends Table {
    public static final String TABLE_NAME = "WhitelistedAppsSetting";
    public static final String KILL_APPS_SETTING_COLUMN = "killAppsSettingId";
    public static final String PACKAGE_NAME_COLUMN = "packageName";
}
