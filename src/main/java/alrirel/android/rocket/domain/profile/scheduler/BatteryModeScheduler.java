/*
 * Lazily created singleton that connects profiles to their triggers. Its constructor registers a
 * time-scheduler listener that applies a profile when its window starts and the default profile
 * when the window ends. It also adds a battery listener that reruns the battery level command on
 * each level change, and it starts the screen lock receiver. schedule and scheduleAll push each
 * profile's time schedule to the time scheduler and trigger a battery level check; listener work
 * runs on a cached thread pool.
 */
package alrirel.android.rocket.domain.profile.scheduler;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import alrirel.android.libs.service.timescheduler.Day;
import alrirel.android.libs.service.timescheduler.Time;
import alrirel.android.libs.service.timescheduler.TimeSchedule;
import alrirel.android.libs.service.timescheduler.TimeSchedulerListener;
import alrirel.android.libs.service.utility.Longs;
import alrirel.android.rocket.battery.Battery;
import alrirel.android.rocket.profile.ApplyProfileCommand;
import alrirel.android.rocket.profile.Profile;
import alrirel.android.rocket.profile.repository.ProfileRepository;
import alrirel.android.rocket.profile.schedule.DayOfWeek;
import alrirel.android.rocket.profile.schedule.batterylevel.ApplyBatteryLevelSchedulesCommand;

public class BatteryModeScheduler {

	private static BatteryModeScheduler instance = null;

	/**
	 * Built on the first call with the shared ProfileRepository and TimeScheduler; later calls
	 * return the same object.
	 */
	public static BatteryModeScheduler getInstance() {
		if (instance == null) {
			instance = new BatteryModeScheduler(ProfileRepository.getInstance(), TimeScheduler.getInstance());
		}

		return instance;
	}

	private ProfileRepository repository;
	private ApplyBatteryLevelSchedulesCommand batteryLevelSchedulesCommand;
	private TimeScheduler timeScheduler;
	private ExecutorService executorService;

	private BatteryModeScheduler(ProfileRepository repository, TimeScheduler timeScheduler) {
		this.timeScheduler = timeScheduler;
		this.repository = repository;

		executorService = Executors.newCachedThreadPool();
		batteryLevelSchedulesCommand = new ApplyBatteryLevelSchedulesCommand();

		this.timeScheduler.addListener(new TimeSchedulerListener() {

			@Override
			public void onEnteredTimeRange(final TimeSchedule schedule) {
				// The extra carries the profile id that mapForTimeScheduler stored as a string;
				// parseOrDefault is given 0 as its fallback id.
				final long batteryModeId = Longs.parseOrDefault(schedule.getExtra(), 0l);

				// Applying the profile runs on the pool, so the listener callback returns without
				// waiting on repository work.
				executorService.execute(new Runnable() {

					@Override
					public void run() {
						ApplyProfileCommand command = new ApplyProfileCommand(repository);
						command.execute(repository.get(batteryModeId));
					}
				});

			}

			@Override
			public void onLeftTimeRange(final TimeSchedule schedule) {
				executorService.execute(new Runnable() {

					@Override
					public void run() {
						ApplyProfileCommand command = new ApplyProfileCommand(repository);
						command.execute(repository.getDefault());

						// A schedule with no repeat days is one-off: after it ends, the profile's
						// time schedule is cleared and saved, so scheduleAll no longer passes it
						// to the time scheduler.
						if (schedule.getRepeatDays().isEmpty()) {
							long batteryModeId = Longs.parseOrDefault(schedule.getExtra(), 0);
							Profile mode = repository.get(batteryModeId);
							if (mode != null) {
								mode.setTimeSchedule(null);
								repository.save(mode);
							}

						}
					}
				});
			}
		});

		Battery.getInstance().addListener(new Battery.BatteryListener() {

			@Override
			public void onLevelChanged(int level) {
				// Every level change reruns the battery check; the command itself skips work when
				// the matching set is unchanged.
				batteryLevelSchedulesCommand.executeAll();
			}

			@Override
			public void onPowerStateChanged(boolean isConnected) {
			}
		});

		ScreenLockSchedulerReceiver.start();
	}

	
	/**
	 * A profile may have both a time schedule and a battery schedule, and each is handled on its
	 * own. The battery check evaluates all profiles, not only this one.
	 */
	public void schedule(Profile mode) {
		if (mode.getTimeSchedule() != null) {
			scheduleTime(mode);
		}

		if (mode.getBatteryLevelSchedule() != null) {
			batteryLevelSchedulesCommand.executeAll();
		}

	}

	private void scheduleTime(Profile mode) {
		timeScheduler.start(mapForTimeScheduler(mode), false);
	}

	/**
	 * Converts the domain schedule into the library's TimeSchedule and stores the profile id as a
	 * string extra, so the listeners can look the profile up again. Day values pass to Day.fromId
	 * unchanged; a DayOfWeek of 2 becomes Day.fromId(2).
	 */
	private TimeSchedule mapForTimeScheduler(Profile mode) {
		alrirel.android.rocket.domain.profile.schedule.TimeSchedule timeSchedule = mode.getTimeSchedule();

		TimeSchedule result = new TimeSchedule();

		result.setExtra("" + mode.getId());
		result.setStartTime(mapForTimeScheduler(timeSchedule.getStartTime()));
		result.setEndTime(mapForTimeScheduler(timeSchedule.getEndTime()));

		Set<Day> repeatDays = new HashSet<Day>();
		for (DayOfWeek dayOfWeek : timeSchedule.getRepeatDays()) {
			repeatDays.add(Day.fromId(dayOfWeek.getValue()));
		}

		result.setRepeatDays(repeatDays);

		return result;
	}

	private Time mapForTimeScheduler(alrirel.android.rocket.domain.profile.schedule.Time time) {
		Time result = new Time(time.getHour(), time.getMinute());

		return result;
	}

	/**
	 * With several battery-scheduled profiles, executeAll is queued once per profile; unless the
	 * battery level moves in between, runs after the first find the signature unchanged and do
	 * nothing.
	 */
	public void scheduleAll() {
		for (Profile mode : repository.getAll()) {
			schedule(mode);
		}
	}
}
