package alrirel.android.rocket;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.v14.PlatformAlarmServiceExact;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Calendar;
import java.util.Set;
import java.util.function.Consumer;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import alrirel.android.rocket.battery.BatteryChangeJob;
import alrirel.android.rocket.battery.batterylevel.BatteryLevel;
import alrirel.android.rocket.battery.batterylevel.BatteryLevelRepository;
import alrirel.android.rocket.profile.Profile;
import alrirel.android.rocket.profile.repository.ProfileRepository;
import alrirel.android.rocket.profile.scheduler.ProfileScheduler;
import alrirel.android.rocket.profile.setting.AutoSyncSetting;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * What the device does for the tests: its clock, its battery broadcasts and recorded levels, the write-settings
 * permission, and the android-job jobs it runs when their time comes.
 */
public final class TestDevice {

    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    /** The clock of RxJava's timers (the app's battery-event Throttler); set it in @BeforeClass, before the app starts. */
    public static final TestScheduler RX_CLOCK = new TestScheduler();

    /**
     * Every Schedulers.computation() asked for after this call gets RX_CLOCK, so those timers move
     * only when a test advances RX_CLOCK, never with real time.
     */
    public static void useRxClock() {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> RX_CLOCK);
    }

    /**
     * Sets the device's local time of day (through its time zone: Robolectric does not move the wall clock
     * that Calendar reads).
     */
    public static void setLocalTime(int hour, int minute, int second) {
        // The wanted time as milliseconds since midnight, e.g. 08:00:00 is 28,800,000.
        long wanted = ((hour * 60L + minute) * 60 + second) * 1000;
        // How far the zone must shift the clock's UTC time of day. E.g. at 10:00 UTC for 08:00:
        // 28,800,000 - 36,000,000 = -7,200,000, which floorMod makes 79,200,000.
        long offset = Math.floorMod(wanted - System.currentTimeMillis() % DAY, DAY);
        // An offset over half a day is taken the other way, so the zone stays within ±12 h:
        // 79,200,000 becomes -7,200,000 (UTC-2). The clock keeps running, so the local time moves
        // on from the one set.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > DAY / 2 ? offset - DAY : offset), "Test"));
    }

    /**
     * Lets the time pass (the wall clock and the device's elapsed clock) and runs the jobs due by then: those
     * with an exact time through their alarm (AlarmManager, PlatformAlarmReceiver, PlatformAlarmServiceExact).
     */
    public static void passTime(Duration time) throws InterruptedException {
        // The real sleep is what moves the wall clock. ShadowSystemClock moves only the elapsed
        // clock that the alarms are compared with.
        Thread.sleep(time.toMillis());
        ShadowSystemClock.advanceBy(time);
        Application app = RuntimeEnvironment.getApplication();
        // Alarms whose time has come on the elapsed clock are fired. Their receivers run only when
        // the main looper is idled below.
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.triggerAtTime <= SystemClock.elapsedRealtime()) alarms.fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent service;
        // This empties the started-service queue. Services other than PlatformAlarmServiceExact
        // are taken out without being started, so a later getNextStartedService does not see them.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if (PlatformAlarmServiceExact.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildService(PlatformAlarmServiceExact.class, service).create().startCommand(0, 1);
            }
        }
        // Exact jobs given to start now are run after the alarms, so they include those the alarm
        // service has just scheduled.
        runJobsToStartNow();
    }

    /**
     * android-job hands a job to start now to its PlatformAlarmService (a JobIntentService) as JobScheduler work,
     * which Robolectric's JobScheduler drops: they are run here as that service's runJob does.
     */
    private static void runJobsToStartNow() {
        for (JobRequest request : JobManager.instance().getAllJobRequests()) {
            // Only exact requests with this start are run here. Every other request waits for its
            // alarm.
            if (request.isExact() && request.getStartMs() == 1) execute(request.getJobId());
        }
    }

    /** Runs the app's scheduled job of this tag as the platform's job service does. */
    public static void runJob(String tag) {
        // With several requests of the tag, only the first the set yields is run.
        Set<JobRequest> requests = JobManager.instance().getAllJobRequestsForTag(tag);
        assertFalse("a " + tag + " job is scheduled", requests.isEmpty());
        assertTrue("the " + tag + " job can run", execute(requests.iterator().next().getJobId()));
    }

    /** Runs this job as android-job's platform service does; whether it was pending. */
    private static boolean execute(int jobId) {
        JobProxy.Common common = new JobProxy.Common(RuntimeEnvironment.getApplication(), new JobCat("TestDevice"), jobId);
        // A request that is not pending is not run, and the false fails runJob's assertion.
        JobRequest pending = common.getPendingRequest(true, true);
        if (pending != null) common.executeJobRequest(pending, pending.getTransientExtras());
        return pending != null;
    }

    /** The battery's sticky broadcast: this level (of 100), status and power source (0: on battery). */
    public static void battery(int level, int status, int plugged) {
        // A sticky broadcast reaches receivers registered later as well, and each call replaces
        // the one before. The scale of 100 makes the level a percent.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_STATUS, status));
    }

    /** The battery at this level, on battery power (the broadcast only). */
    public static void onBattery(int level) {
        battery(level, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
    }

    /** The battery reports a level (on battery power); the app's receiver gets it and, a minute later, runs its job. */
    public static void batteryChanged(int level) throws Exception {
        onBattery(level);
        // Lets the app's receiver take the broadcast before the Rx clock moves.
        shadowOf(Looper.getMainLooper()).idle();
        // The minute lets the throttled battery event go through.
        RX_CLOCK.advanceTimeBy(1, TimeUnit.MINUTES);
        // waitFor never fails, so time passes below even if the one-off job never showed up within
        // 5 s.
        waitFor(() -> JobManager.instance().getAllJobRequestsForTag(BatteryChangeJob.TAG).stream().anyMatch(job -> !job.isPeriodic()));
        passTime(Duration.ofSeconds(1));
    }

    /**
     * A profile that turns auto-sync on or off, saved and scheduled as the profile editor saves it; null
     * names the default profile.
     */
    public static Profile saveProfile(String name, boolean autoSync, Consumer<Profile> schedules) {
        ProfileRepository repository = ProfileRepository.getInstance();
        // The default profile keeps its own name.
        Profile profile = name == null ? repository.getDefault() : new Profile();
        if (name != null) profile.setName(name);
        // A new AutoSyncSetting replaces any the profile had.
        profile.setAutoSyncSetting(new AutoSyncSetting());
        profile.getAutoSyncSetting().setEnabled(autoSync);
        // The schedules are added before saving, so they are stored and scheduled with the
        // profile.
        schedules.accept(profile);
        repository.save(profile);
        ProfileScheduler.getInstance().schedule(profile);
        return profile;
    }

    /** A battery reading stored as the battery tracker stores it, minutes from now. */
    public static void record(int minutes, int value, String state) {
        // Calendar uses the default time zone, so readings follow setLocalTime. Negative minutes
        // give past readings.
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, minutes);
        BatteryLevel level = new BatteryLevel();
        level.setValue(value);
        level.setState(state);
        level.setTimeRecorded(time);
        BatteryLevelRepository.getInstance().save(level);
    }

    /** Whether the user lets the app modify system settings. */
    public static void allowWriteSettings(boolean allowed) {
        Application app = RuntimeEnvironment.getApplication();
        // Refusal is MODE_ERRORED.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(),
                app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** Waits up to 5 s for what the app does on its worker threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 100 checks 50 ms apart make the 5 s. A true condition returns at once. It never fails:
        // callers assert afterwards.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        // The main looper is idled even when the condition never held.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
