/*
 * Names the kill apps setting table; whitelisted apps point back to it through
 * WhitelistSettingTable.
 */
package alrirel.android.rocket.profile.repository;

import alrirel.android.rocket.storage.Table;

public class KillAppsSettingTable extends Table {
    public static final String TABLE_NAME = "KillAppsSetting";
}
