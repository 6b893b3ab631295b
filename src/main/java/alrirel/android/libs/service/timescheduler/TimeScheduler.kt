/*
 * Turns a TimeSchedule into stored dated instances, books work at each instance's start and end,
 * and on evaluate marks instances entered or left and tells listeners. start replaces any earlier
 * schedule with the same profile id, builds instances, gives each two fresh work tags, saves the
 * schedule, and only then books the work. evaluate, holding the repository lock, first leaves
 * instances whose range has passed and then enters those whose range holds now. Subclasses supply
 * the work booking, tag cancelling and debug notices.
 */
package alrirel.android.libs.service.timescheduler

import android.content.Context
import java.util.Calendar
import java.util.Collections
import alrirel.android.libs.service.utility.Listeners

abstract class TimeScheduler(context: Context, private val repository: TimeSchedulerRepository) {

    private val listeners: Listeners<TimeSchedulerListener> = Listeners()

    private val context: Context

    init {
        // Only the application context is kept, so a shorter-lived context passed in is not
        // retained.
        this.context = context.applicationContext
    }

    /**
     * start calls this twice per instance, once with startMillis and once with endMillis, each
     * under its own tag.
     */
    protected abstract fun scheduleWork(workTag: String, timeInMillis: Long)

    protected abstract fun cancelTag(tag: String)

    fun addListener(listener: TimeSchedulerListener) {
        listeners.addStrongly(listener)
    }

    fun removeListener(listener: TimeSchedulerListener) {
        listeners.remove(listener)
    }

    private fun generateWorkTag(): String {
        return repository.generateTag()
    }

    /**
     * Cancels every work tag of the stored schedule with this id and then deletes it; an unknown
     * id does nothing.
     */
    fun cancel(id: Long) {

        val schedule = repository.get(id)

        if (schedule != null) {
            val instances = schedule.instances

            val tags = instances.flatMap { it.tags }

            for (tag in tags) {
                cancelTag(tag)
            }
            repository.deleteSchedule(schedule)
        }
    }

    fun evaluate() {
        showDebugNotification("Evaluating schedule")
        synchronized(repository) {
            val now = Calendar.getInstance()


            // Leaving runs before entering, so when one instance ends as the next begins,
            // listeners hear the leave before the enter.
            leaveAllSchedulesThatAreOrphaned(now)

            enterAllSchedulesThatArePendingEntering(now)
        }
    }

    private fun enterAllSchedulesThatArePendingEntering(now: Calendar) {
        val scheduleInstancesToEnter = getScheduleInstancesToEnter(now)
        for (scheduleInstance in scheduleInstancesToEnter) {
            enterSchedule(scheduleInstance, now)
        }
        if (scheduleInstancesToEnter.isNotEmpty()) {
            showDebugNotification("Entering schedule")
        }
    }

    private fun leaveAllSchedulesThatAreOrphaned(now: Calendar) {
        val scheduleInstancesToLeave = getScheduleInstancesToLeave(now)
        for (scheduleInstance in scheduleInstancesToLeave) {
            leaveSchedule(scheduleInstance, now)
        }
        if (scheduleInstancesToLeave.isNotEmpty()) {
            showDebugNotification("Leaving schedule")
        }
    }

    /**
     * This locks the scheduler itself, which is a different monitor from the repository lock taken
     * in evaluate.
     */
    @Synchronized
    private fun enterSchedule(instance: ScheduleInstance, now: Calendar) {

        // Rechecks the state: an instance already entered or left, or one whose range does not
        // hold now, is skipped.
        if (!instance.canEnterSchedule(now)) {
            return
        }

        instance.hasEntered = true

        // The whole parent schedule is saved because hasEntered lives on an instance inside it.
        repository.saveSchedule(instance.schedule)


        notifyObservers(instance.schedule.timeSchedule, true)
    }

    @Synchronized
    private fun leaveSchedule(instance: ScheduleInstance, now: Calendar) {

        if (!instance.canLeaveSchedule(now)) {
            return
        }

        instance.hasLeft = true

        // The schedule is deleted only once the instance with the latest start is left; with
        // instances starting today and tomorrow, leaving today's keeps it.
        if (instance.isLastInstance()) {
            repository.deleteSchedule(instance.schedule)
        }

        notifyObservers(instance.schedule.timeSchedule, false)


    }

    /**
     * Collects every stored instance that was entered, not yet left, and whose range is over.
     */
    fun getScheduleInstancesToLeave(now: Calendar): List<ScheduleInstance> {
        val instancesToLeave: MutableList<ScheduleInstance> = ArrayList()
        val schedules = repository.schedules

        for (schedule in schedules) {
            val instances = schedule.instances
            for (instance in instances) {
                if (instance.canLeaveSchedule(now)) {
                    instancesToLeave.add(instance)
                }
            }
        }
        Collections.sort(instancesToLeave, ScheduleInstanceLeaveComparator())
        return instancesToLeave
    }

    /**
     * Collects every stored instance that was never entered or left and whose range holds now.
     */
    fun getScheduleInstancesToEnter(now: Calendar): MutableList<ScheduleInstance> {
        val instancesToEnter: MutableList<ScheduleInstance> = java.util.ArrayList()
        val schedules = repository.schedules

        for (schedule in schedules) {
            val instances = schedule.instances
            for (instance in instances) {
                if (instance.canEnterSchedule(now)) {
                    instancesToEnter.add(instance)
                }
            }
        }
        Collections.sort(instancesToEnter, ScheduleInstanceEntranceComparator())
        return instancesToEnter
    }

    /**
     * enteredTimeRange picks onEnteredTimeRange or onLeftTimeRange for every listener.
     */
    private fun notifyObservers(timeSchedule: TimeSchedule, enteredTimeRange: Boolean) {
        for (observer in listeners.get()) {
            if (enteredTimeRange) {
                observer.onEnteredTimeRange(timeSchedule)
            } else {
                observer.onLeftTimeRange(timeSchedule)
            }
        }
    }

    fun start(timeSchedule: TimeSchedule) {


        // A zero-length range is ignored, so nothing is cancelled or saved.
        if (timeSchedule.startTime == timeSchedule.endTime) {
            return
        }

        cancel(timeSchedule.profileId)

        val now = Calendar.getInstance()

        val schedule = Schedule.copy(timeSchedule)

        schedule.instances = ScheduleInstanceFactory.createCurrentAndNextInstances(now, schedule)

        val runnables: MutableList<Runnable> = mutableListOf()

        for (scheduleInstance in schedule.instances) {

            // Tags come from the repository, start before end, and are stored on the instance so
            // cancel can find both later.
            val startTimeTag = generateWorkTag()
            val endTimeTag = generateWorkTag()
            scheduleInstance.tags += startTimeTag
            scheduleInstance.tags += endTimeTag

            // Work is scheduled only after the schedule has been saved
            val workRunnable = Runnable {
                scheduleWork(startTimeTag, scheduleInstance.startMillis)
                scheduleWork(endTimeTag, scheduleInstance.endMillis)
            }

            runnables.add(workRunnable)
        }

        // Saving first means the tags are stored before any work under them is booked.
        repository.saveSchedule(schedule)

        for (runnable in runnables) {
            runnable.run()
        }
    }

    /**
     * evaluate passes only a title, so message falls back to an empty string.
     */
    protected abstract fun showDebugNotification(title: String, message: String = "")
}
