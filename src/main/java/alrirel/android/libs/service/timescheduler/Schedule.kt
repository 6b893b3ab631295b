/*
 * Pairs a copied TimeSchedule with its dated instances and answers which instance, if any, covers
 * a given moment.
 */
package alrirel.android.libs.service.timescheduler

import java.io.Serializable
import java.util.Calendar

data class Schedule(var timeSchedule: TimeSchedule, var instances: List<ScheduleInstance>) :
  Serializable {
  companion object {

    @JvmStatic
    fun copy(schedule: TimeSchedule) = Schedule(schedule.copy(), emptyList())
  }

  /**
   * Returns the first instance in list order whose start-inclusive, end-exclusive range holds now,
   * or null if none does.
   */
  fun getCurrentScheduleInstance(now: Calendar): ScheduleInstance? {

    for (instance in instances) {
      if (instance.isWithinMilestone(now)) {
        return instance
      }
    }
    return null;
  }

  fun isWithinMilestone(now: Calendar): Boolean {
    return getCurrentScheduleInstance(now) != null;
  }
}
