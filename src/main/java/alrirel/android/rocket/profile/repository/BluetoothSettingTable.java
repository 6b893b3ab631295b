/*
 * Names the table holding Bluetooth on/off settings, with the inherited isEnabled column.
 */
package alrirel.android.rocket.profile.repository;

public class BluetoothSettingTable extends BaseOnOffSettingTable {
    public static final String TABLE_NAME = "BluetoothSetting";
}
