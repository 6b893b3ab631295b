/*
 * Persistent row recording one repeat day of a time schedule: an integer day value plus a foreign
 * key to the owning TimeSchedule, stored in the DayOfWeek table. TimeSchedule creates these
 * through addRepeatDay and links each one back to itself.
 */
package alrirel.android.rocket.domain.profile.schedule;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import alrirel.android.rocket.profile.BaseEntity;

@DatabaseTable(tableName="DayOfWeek")
public class DayOfWeek extends BaseEntity{

    /**
     * Stored as the owning schedule's id in column timeScheduleId; the owner's foreign collection
     * of repeat days is filled by matching on this column.
     */
    @DatabaseField(columnName="timeScheduleId",foreign=true)
    private TimeSchedule timeSchedule;

    @DatabaseField(columnName="value")
    private int value;

    public TimeSchedule getTimeSchedule() {
        return timeSchedule;
    }

    public void setTimeSchedule(TimeSchedule timeSchedule) {
        this.timeSchedule = timeSchedule;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public DayOfWeek(int value) {
        this.value=value;
    }

    /**
     * No-argument constructor that ORMLite needs when it builds objects from table rows.
     */
    public DayOfWeek(){}
}
