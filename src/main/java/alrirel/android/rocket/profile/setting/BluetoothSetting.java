/*
 * Persists the inherited on/off flag in its own BluetoothSetting table, nothing more.
 */
package alrirel.android.rocket.profile.setting;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "BluetoothSetting")
public class BluetoothSetting extends BaseOnOffSetting {

	
	private static final long serialVersionUID = 433043875609267649L;

}
