/*
 * Names the kill-apps setting table; its whitelist rows sit in WhitelistSettingTable.
 */
package alrirel.android.rocket.domain.profile.repository;

import alrirel.android.rocket.storage.Table;

public class KillAppsSettingTable extends Table
{
	public static final String TABLE_NAME = "KillAppsSetting";
}
