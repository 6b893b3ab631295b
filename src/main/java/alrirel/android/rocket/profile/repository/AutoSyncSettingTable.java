/*
 * Names the table holding auto sync on/off settings; its flag column comes from
 * BaseOnOffSettingTable.
 */
package alrirel.android.rocket.profile.repository;

public class AutoSyncSettingTable extends BaseOnOffSettingTable {
    public static final String TABLE_NAME = "AutoSyncSetting";
}
