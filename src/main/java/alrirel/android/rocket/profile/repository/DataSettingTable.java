/*
 * Names the table holding data on/off settings, with the inherited isEnabled column.
 */
package alrirel.android.rocket.profile.repository;

public class DataSettingTable extends BaseOnOffSettingTable {
    public static final String TABLE_NAME = "DataSetting";
}
