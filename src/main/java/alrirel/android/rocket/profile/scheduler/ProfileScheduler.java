/*
 * Singleton that schedules profiles by time and by battery level. Time schedules are converted to
 * the time-scheduler library's TimeSchedule and started. Entering a range applies the profile.
 * Leaving it applies the default profile and removes a schedule that has no repeat days. Battery
 * level changes, and scheduling a profile that has a battery-level schedule, both rerun
 * ApplyBatteryLevelSchedulesCommand. scheduleAll schedules every stored profile and then has the
 * daily scheduler plan the next day.
 */
package alrirel.android.rocket.profile.scheduler;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import alrirel.android.libs.service.timescheduler.Day;
import alrirel.android.libs.service.timescheduler.Time;
import alrirel.android.libs.service.timescheduler.TimeSchedule;
import alrirel.android.libs.service.timescheduler.TimeSchedulerListener;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.battery.Battery;
import alrirel.android.rocket.profile.ApplyProfileCommand;
import alrirel.android.rocket.profile.Profile;
import alrirel.android.rocket.profile.repository.ProfileRepository;
import alrirel.android.rocket.profile.schedule.DayOfWeek;
import alrirel.android.rocket.profile.schedule.batterylevel.ApplyBatteryLevelSchedulesCommand;
import alrirel.android.rocket.ui.shared.threading.CachedBackgroundThreadPool;

public class ProfileScheduler
{
    private TimeScheduler timeScheduler;
    private ProfileRepository repository;
    private ExecutorService executorService;
    private ApplyBatteryLevelSchedulesCommand batteryLevelSchedulesCommand;
    private static ProfileScheduler instance;
    private DailyProfileScheduler dailyProfileScheduler;

    /**
     * Synchronized so that concurrent first calls create one instance, and its constructor
     * registers the listeners once.
     */
    public static synchronized ProfileScheduler getInstance()
    {
        if (instance == null)
        {
            instance = new ProfileScheduler(ProfileRepository.getInstance(), TimeScheduler.Companion.getINSTANCE(),
                    new DailyProfileScheduler(RocketApplication.getContext(), new CachedBackgroundThreadPool()));

        }
        return instance;
    }

    private ProfileScheduler(final ProfileRepository repository, TimeScheduler timeScheduler,
            DailyProfileScheduler dailyProfileScheduler)
    {
        this.timeScheduler = timeScheduler;
        this.repository = repository;

        this.dailyProfileScheduler = dailyProfileScheduler;
        // One thread, so profiles are applied in the order the time scheduler reports them.
        executorService = Executors.newSingleThreadExecutor();

        batteryLevelSchedulesCommand = new ApplyBatteryLevelSchedulesCommand();

        this.timeScheduler.addListener(new TimeSchedulerListener()
        {
            @Override
            public void onEnteredTimeRange(final TimeSchedule schedule)
            {
                executorService.execute(() -> {
                    // The profile is looked up by id when the range is entered, so changes saved
                    // since scheduling take effect.
                    new ApplyProfileCommand(repository).execute(repository.get(schedule.getProfileId()));
                });
            }

            @Override
            public void onLeftTimeRange(final TimeSchedule schedule)
            {
                executorService.execute(() -> {
                    new ApplyProfileCommand(repository).execute(repository.getDefault());

                    if (schedule.getRepeatDays().isEmpty())
                    {
                        // a one-off schedule is removed once its time range has passed
                        Profile profile = repository.get(schedule.getProfileId());
                        // A null lookup skips clearing and saving.
                        if (profile != null)
                        {
                            profile.setTimeSchedule(null);
                            repository.save(profile);
                        }
                    }
                });
            }
        });

        Battery.getInstance().addListener(new Battery.BatteryListener()
        {
            @Override
            public void onLevelChanged(int batteryLevel)
            {
                // Each level change queues a full run; its signature check keeps an unchanged set
                // of profiles from being applied again.
                batteryLevelSchedulesCommand.executeAll();
            }

            @Override
            public void onPowerStateChanged(boolean hasPower)
            {
            }
        });

    }

    public void schedule(Profile profile)
    {
        // A profile may carry both schedules, and each is handled on its own.
        if (profile.getTimeSchedule() != null)
            scheduleTime(profile);

        if (profile.getBatteryLevelSchedule() != null)
        {
            // Reruns over all profiles, not only this one, because the active set depends on every
            // battery-level profile.
            batteryLevelSchedulesCommand.executeAll();
        }
    }

    private void scheduleTime(Profile profile)
    {
        TimeSchedule timeSchedule = mapForTimeScheduler(profile);
        timeScheduler.start(timeSchedule);
    }

    private TimeSchedule mapForTimeScheduler(Profile profile)
    {
        alrirel.android.rocket.profile.schedule.TimeSchedule schedule = profile.getTimeSchedule();

        TimeSchedule timeSchedule = new TimeSchedule();
        timeSchedule.setProfileId(profile.getId());
        timeSchedule.setStartTime(mapForTimeScheduler(schedule.getStartTime()));
        timeSchedule.setEndTime(mapForTimeScheduler(schedule.getEndTime()));

        Set<Day> days = new HashSet<Day>();
        for (DayOfWeek day : schedule.getRepeatDays())
        {
            // The stored int is passed to Day.fromCalendarDayOfWeek unchanged, and the set drops
            // duplicate days.
            days.add(Day.fromCalendarDayOfWeek(day.getValue()));
        }
        timeSchedule.setRepeatDays(days);
        return timeSchedule;
    }

    private Time mapForTimeScheduler(alrirel.android.rocket.profile.schedule.Time time)
    {
        // Only hour and minute are carried over to the library's Time.
        return new Time(time.getHour(), time.getMinute());
    }

    protected DailyProfileScheduler getDailyProfileScheduler()
    {
        return dailyProfileScheduler;
    }

    public void scheduleAll()
    {
        // Each profile goes through schedule, so every profile with a battery-level schedule
        // queues another executeAll, and the single-thread executor runs these in turn.
        for (Profile profile : repository.getAll())
        {
            schedule(profile);
        }

        // Runs after all profiles have been scheduled.
        dailyProfileScheduler.scheduleAllNextDay();

    }
}
