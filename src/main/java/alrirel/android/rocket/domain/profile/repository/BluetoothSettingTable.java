/*
 * Names the bluetooth on/off table, with the inherited isEnabled column.
 */
package alrirel.android.rocket.domain.profile.repository;

public class BluetoothSettingTable extends BaseOnOffSettingTable
{
	public static final String TABLE_NAME = "BluetoothSetting";
}
