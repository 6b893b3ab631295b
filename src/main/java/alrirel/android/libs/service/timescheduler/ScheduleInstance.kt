package alrirel.android.libs.service.timescheduler

import java.io.Serializable
import java.util.Calendar
import java.util.Objects

data class ScheduleInstance @JvmOverloads constructor(
    val startMillis: Long,
    val endMillis: Long,
    var hasEntered: Boolean = false,
    var hasLeft: Boolean = false,
    var tags: List<String> = emptyList(),
    var schedule: Schedule
) : Serializable {
    // The generated hashCode and toString would call the parent schedule's, which call back
    // into this instance without end, so the schedule is left out.
    override fun hashCode() = Objects.hash(startMillis, endMillis, hasEntered, hasLeft, tags)

    override fun toString() =
        "ScheduleInstance(startMillis=$startMillis, endMillis=$endMillis, hasEntered=$hasEntered, hasLeft=$hasLeft, tags=$tags)"

    /**
     * The range is half-open: now equal to startMillis is inside, now equal to endMillis is
     * outside.
     */
    fun isWithinMilestone(now: Calendar): Boolean {

        return isWithinMilestone(now, startMillis, endMillis)
    }

    fun isWithinMilestone(now: Calendar, startMillis: Long, endMillis: Long): Boolean {

        return hasStarted(now, startMillis) && !hasEnded(now, endMillis)
    }

    private fun hasStarted(now: Calendar): Boolean {

        return hasStarted(now, startMillis)
    }

    fun hasEnded(now: Calendar): Boolean {

        return hasEnded(now, endMillis)
    }

    private fun hasStarted(now: Calendar, startMillis: Long): Boolean {

        return now.timeInMillis >= startMillis
    }

    private fun hasEnded(now: Calendar, endMillis: Long): Boolean {

        return now.timeInMillis >= endMillis
    }

    /**
     * An instance is entered at most once; once left it can never be entered again.
     */
    fun canEnterSchedule(now: Calendar): Boolean {
        return !hasEntered && !hasLeft && isWithinMilestone(now)
    }

    /**
     * Leaving needs a prior entry, so an instance whose range passed unseen is never left.
     */
    fun canLeaveSchedule(now: Calendar): Boolean {
        return hasEntered && !hasLeft && !isWithinMilestone(now)
    }

    /**
     * We must know when the last instance of a schedule has left its time range
     * in order to know that the entire schedule is over
     */
    fun isLastInstance(): Boolean {
        // Compares start times only, so an instance tied with a later one on startMillis still
        // counts as last.
        for (instance in schedule.instances) {
            if (instance.startMillis > startMillis) {
                return false
            }
        }
        return true
    }
}
