/*
 * Names the table holding haptic feedback on/off settings, with the inherited isEnabled column.
 */
package alrirel.android.rocket.profile.repository;

public class HapticFeedbackSettingTable extends BaseOnOffSettingTable {
    public static final String TABLE_NAME = "HapticFeedbackSetting";
}
