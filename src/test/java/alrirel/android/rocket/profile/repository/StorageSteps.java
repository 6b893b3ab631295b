/*
 * Helpers shared by the storage tests. They build a kill-apps whitelist and a time schedule, run a
 * raw query that returns the first column of each row, and restart storage. The restart drains the
 * repository's writes and drops the storage singletons by reflection. It must run between a write
 * and a read for the read to reach the database. Tests also call it in @Before so each starts with
 * fresh singletons.
 */
package alrirel.android.rocket.profile.repository;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import alrirel.android.rocket.profile.schedule.TimeSchedule;
import alrirel.android.rocket.profile.setting.KillAppsSetting;
import alrirel.android.rocket.profile.setting.WhitelistedAppsSetting;
import alrirel.android.rocket.storage.DatabaseHelper;

/** Steps the storage tests share: profile parts, reading rows, and a restart of the app's storage. */
public final class StorageSteps {

    /**
     * One whitelist entry per package, in argument order; no arguments give an empty whitelist.
     */
    public static KillAppsSetting killApps(String... packages) {
        List<WhitelistedAppsSetting> whitelist = new ArrayList<>();
        for (String name : packages) {
            WhitelistedAppsSetting app = new WhitelistedAppsSetting();
            app.setPackageName(name);
            whitelist.add(app);
        }
        KillAppsSetting setting = new KillAppsSetting();
        setting.setWhitelist(whitelist);
        return setting;
    }

    /**
     * Sets hours and minutes on the Time objects the new schedule already holds. Days go into a
     * set, so a repeated day counts once, and no days give an empty set.
     */
    public static TimeSchedule schedule(int startHour, int startMinute, int endHour, int endMinute, Integer... days) {
        TimeSchedule schedule = new TimeSchedule();
        schedule.getStartTime().setHour(startHour);
        schedule.getStartTime().setMinute(startMinute);
        schedule.getEndTime().setHour(endHour);
        schedule.getEndTime().setMinute(endMinute);
        schedule.setRepeatDays(new HashSet<>(Arrays.asList(days)));
        return schedule;
    }

    /**
     * Returns column 0 of every row as a string; try-with-resources closes the cursor even if
     * reading fails.
     */
    public static List<String> rows(String sql) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, null)) {
            while (cursor.moveToNext()) rows.add(cursor.getString(0));
        }
        return rows;
    }

    /** As after a restart of the app: the writes in flight end, a new cache and a new open database. */
    public static void restart() throws Exception {
        // The field is read instead of calling getInstance, so a restart before any repository
        // exists does not create one.
        ProfileRepository repository = (ProfileRepository) staticField(ProfileRepository.class, "instance").get(null);
        if (repository != null) {
            Field pool = ProfileRepository.class.getDeclaredField("executorService");
            pool.setAccessible(true);
            ExecutorService executor = (ExecutorService) pool.get(repository);
            // Shutdown lets queued writes run but accepts no new ones. Waiting up to 10 s and
            // asserting the result makes a stuck write fail the test instead of spilling into the
            // next step.
            executor.shutdown();
            assertTrue(executor.awaitTermination(10, TimeUnit.SECONDS));
        }
        // left open: parts started with the app may still read through it
        staticField(DatabaseHelper.class, "instance").set(null, null);
        // With both fields null, the next getInstance calls build new instances.
        staticField(ProfileRepository.class, "instance").set(null, null);
    }

    /**
     * Looks up a declared field by name and makes it accessible; get and set with a null target
     * work for static fields.
     */
    private static Field staticField(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
