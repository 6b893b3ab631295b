/*
 * Persists the inherited on/off flag in its own DataSetting table, adding nothing.
 */
package alrirel.android.rocket.profile.setting;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "DataSetting")
public class DataSetting extends BaseOnOffSetting {

    private static final long serialVersionUID = 1629072614240162456L;
}
