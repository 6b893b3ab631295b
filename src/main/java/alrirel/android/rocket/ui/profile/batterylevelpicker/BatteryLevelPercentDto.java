/*
 * Holds one selectable battery level percentage, fixed when built, with no setter.
 */
package alrirel.android.rocket.ui.profile.batterylevelpicker;

public class BatteryLevelPercentDto
{
    private int level;

    public BatteryLevelPercentDto(int level)
    {
        this.level = level;
    }

    public int getLevel()
    {
        return level;
    }
}
