/*
 * Names the haptic feedback on/off table, with the inherited isEnabled column.
 */
package alrirel.android.rocket.domain.profile.repository;

public class HapticFeedbackSettingTable extends BaseOnOffSettingTable
{
	public static final String TABLE_NAME = "HapticFeedbackSetting";

}
