/*
 * Callbacks for entering and leaving the range of a time schedule.
 */
package alrirel.android.libs.service.timescheduler;

public interface TimeSchedulerListener {
	void onEnteredTimeRange(TimeSchedule payload);
	void onLeftTimeRange(TimeSchedule payload);

}
