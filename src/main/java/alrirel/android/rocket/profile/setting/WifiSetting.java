/*
 * Persists the inherited on/off flag in its own WifiSetting table, adding nothing.
 */
package alrirel.android.rocket.profile.setting;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "WifiSetting")
public class WifiSetting extends BaseOnOffSetting {

	private static final long serialVersionUID = 2815810182219851513L;

}
