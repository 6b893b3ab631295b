/*
 * Persists the inherited on/off flag in the HapticFeedbackSetting table and adds no fields.
 */
package alrirel.android.rocket.profile.setting;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "HapticFeedbackSetting")
public class HapticFeedbackSetting extends BaseOnOffSetting {

    private static final long serialVersionUID = -8256055646362701748L;

}
