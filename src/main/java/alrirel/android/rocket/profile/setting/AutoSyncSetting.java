/*
 * Persists the inherited on/off flag in its own AutoSyncSetting table, adding nothing.
 */
package alrirel.android.rocket.profile.setting;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "AutoSyncSetting")
public class AutoSyncSetting extends BaseOnOffSetting {

	private static final long serialVersionUID = -724999452029519261L;
	

}
