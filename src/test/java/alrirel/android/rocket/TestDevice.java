package alrirel.android.rocket;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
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
import java.util.function.Consumer;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import alrirel.android.rocket.battery.BatteryChangeJob;
import alrirel.android.rocket.profile.Profile;
import alrirel.android.rocket.profile.repository.ProfileRepository;
import alrirel.android.rocket.profile.scheduler.ProfileScheduler;
import alrirel.android.rocket.profile.setting.AutoSyncSetting;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * What the device does for the tests of the schedules and the battery history: its clock, its battery
 * broadcasts, and the android-job jobs it runs when their time comes.
 */
public final class TestDevice {

    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    /** The clock of RxJava's timers (the app's battery-event Throttler); set it in @BeforeClass, before the app starts. */
    public static final TestScheduler RX_CLOCK = new TestScheduler();

    public static void useRxClock() {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> RX_CLOCK);
    }

    /**
     * Sets the device's local time of day (through its time zone: Robolectric does not move the wall clock
     * that Calendar reads).
     */
    public static void setLocalTime(int hour, int minute, int second) {
        long wanted = ((hour * 60L + minute) * 60 + second) * 1000;
        long offset = Math.floorMod(wanted - System.currentTimeMillis() % DAY, DAY);
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > DAY / 2 ? offset - DAY : offset), "Test"));
    }

    /**
     * Lets the time pass (the wall clock and the device's elapsed clock) and runs the jobs due by then: those
     * with an exact time through their alarm (AlarmManager, PlatformAlarmReceiver, PlatformAlarmServiceExact).
     */
    public static void passTime(Duration time) throws InterruptedException {
        Thread.sleep(time.toMillis());
        ShadowSystemClock.advanceBy(time);
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.triggerAtTime <= SystemClock.elapsedRealtime()) alarms.fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if (PlatformAlarmServiceExact.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildService(PlatformAlarmServiceExact.class, service).create().startCommand(0, 1);
            }
        }
        runJobsToStartNow();
    }

    /**
     * android-job hands a job to start now to its PlatformAlarmService (a JobIntentService) as JobScheduler work,
     * which Robolectric's JobScheduler drops: they are run here as that service's runJob does.
     */
    private static void runJobsToStartNow() {
        for (JobRequest request : JobManager.instance().getAllJobRequests()) {
            if (!request.isExact() || request.getStartMs() != 1) continue;
            JobProxy.Common common = new JobProxy.Common(RuntimeEnvironment.getApplication(), new JobCat("TestDevice"), request.getJobId());
            JobRequest pending = common.getPendingRequest(true, true);
            if (pending != null) common.executeJobRequest(pending, pending.getTransientExtras());
        }
    }

    /** The battery reports a level (on battery power); the app's receiver gets it and, a minute later, runs its job. */
    public static void batteryChanged(int level) throws Exception {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 0)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        RX_CLOCK.advanceTimeBy(1, TimeUnit.MINUTES);
        waitFor(() -> JobManager.instance().getAllJobRequestsForTag(BatteryChangeJob.TAG).stream().anyMatch(job -> !job.isPeriodic()));
        passTime(Duration.ofSeconds(1));
    }

    /**
     * A profile that turns auto-sync on or off, saved and scheduled as the profile editor saves it; null
     * names the default profile.
     */
    public static Profile saveProfile(String name, boolean autoSync, Consumer<Profile> schedules) {
        ProfileRepository repository = ProfileRepository.getInstance();
        Profile profile = name == null ? repository.getDefault() : new Profile();
        if (name != null) profile.setName(name);
        profile.setAutoSyncSetting(new AutoSyncSetting());
        profile.getAutoSyncSetting().setEnabled(autoSync);
        schedules.accept(profile);
        repository.save(profile);
        ProfileScheduler.getInstance().schedule(profile);
        return profile;
    }

    /** Waits up to 5 s for what the app does on its worker threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
