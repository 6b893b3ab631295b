package alrirel.android.libs.service.timescheduler

import java.io.Serializable

/**
 * A time range of one profile, repeating on the given days; no days means it runs once.
 */
data class TimeSchedule(
    var profileId: Long = 0,
    var startTime: Time = Time(0, 0),
    var endTime: Time = Time(0, 0),
    var repeatDays: Set<Day> = emptySet()
) : Serializable
