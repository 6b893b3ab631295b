/*
 * Maps the on/off fields of BaseOnOffSetting to the BluetoothSetting table and adds nothing else.
 */
package alrirel.android.rocket.domain.profile.setting;

import com.j256.ormlite.table.DatabaseTable;

import alrirel.android.rocket.profile.setting.BaseOnOffSetting;

@DatabaseTable(tableName = "BluetoothSetting")
public class BluetoothSetting extends BaseOnOffSetting {

	private static final long serialVersionUID = 433043875609267649L;
	
}
