/*
 * Names the table holding Wi-Fi on/off settings, with the inherited isEnabled column.
 */
package alrirel.android.rocket.profile.repository;

public class WifiSettingTable extends BaseOnOffSettingTable {
    public static final String TABLE_NAME = "WifiSetting";
}
