/*
 * Names the whitelisted-apps table. When removed whitelist entries are deleted, killAppsSettingId
 * is matched against a kill-apps setting's id.
 */
package alrirel.android.rocket.domain.profile.repository;

import alrirel.android.rocket.storage.Table;

public class WhitelistSettingTable extends Table
{
	public static final String TABLE_NAME = "WhitelistedAppsSetting";
	public static final String KILL_APPS_SETTING_COLUMN = "killAppsSettingId";
	public static final String PACKAGE_NAME_COLUMN = "packageName";
}
