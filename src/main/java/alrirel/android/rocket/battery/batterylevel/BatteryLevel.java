/*
 * Maps one row of the BatteryLevel table: a level percentage, a BatteryState string and the time
 * it was recorded, with column names matching BatteryLevelTable.
 */
package alrirel.android.rocket.battery.batterylevel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Calendar;

import alrirel.android.rocket.profile.BaseEntity;

@DatabaseTable(tableName = "BatteryLevel")
public class BatteryLevel extends BaseEntity {

    @DatabaseField(columnName = "value")
    private int value;

    @DatabaseField(columnName = "state")
    private String state;

    /**
     * Stored as epoch milliseconds so the repository can filter and delete by plain numeric
     * ranges.
     */
    @DatabaseField(columnName = "timeRecorded")
    private long timeRecorded;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTimeRecorded(Calendar timeRecorded) {
        this.timeRecorded = timeRecorded.getTimeInMillis();
    }

    public void setValue(int value) {
        this.value = value;
    }

    public Calendar getTimeRecorded() {
        // Builds a new Calendar on each call from the stored milliseconds.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeRecorded);
        return calendar;
    }

    public int getValue() {
        return value;
    }
}
