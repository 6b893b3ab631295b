/*
 * Maps the on/off fields of BaseOnOffSetting to the HapticFeedbackSetting table and adds nothing
 * else.
 */
package alrirel.android.rocket.domain.profile.setting;

import com.j256.ormlite.table.DatabaseTable;

import alrirel.android.rocket.profile.setting.BaseOnOffSetting;

@DatabaseTable(tableName = "HapticFeedbackSetting")
public class HapticFeedbackSetting extends BaseOnOffSetting {

    private static final long serialVersionUID = -8256055646362701748L;

}
