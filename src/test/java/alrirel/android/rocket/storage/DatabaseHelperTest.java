/*
 * Builds databases at schema versions 2 and 1 by hand, each with one default profile and one
 * battery-level row, then opens them through DatabaseHelper and checks the upgrade to version 7.
 * After the upgrade the battery-level table is empty and the profile is kept with icon id 0.
 * Haptic and auto-sync settings can then be saved and read back. Each pass starts from a restart
 * and a deleted database file, so the two versions share no state.
 */
package alrirel.android.rocket.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static alrirel.android.rocket.profile.repository.StorageSteps.restart;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.table.TableUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import alrirel.android.rocket.battery.batterylevel.BatteryLevel;
import alrirel.android.rocket.profile.Profile;
import alrirel.android.rocket.profile.repository.ProfileRepository;
import alrirel.android.rocket.profile.schedule.DayOfWeek;
import alrirel.android.rocket.profile.schedule.ScreenlockSchedule;
import alrirel.android.rocket.profile.schedule.Time;
import alrirel.android.rocket.profile.schedule.TimeSchedule;
import alrirel.android.rocket.profile.schedule.batterylevel.BatteryLevelSchedule;
import alrirel.android.rocket.profile.setting.AutoSyncSetting;
import alrirel.android.rocket.profile.setting.BluetoothSetting;
import alrirel.android.rocket.profile.setting.BrightnessSetting;
import alrirel.android.rocket.profile.setting.DataSetting;
import alrirel.android.rocket.profile.setting.HapticFeedbackSetting;
import alrirel.android.rocket.profile.setting.KillAppsSetting;
import alrirel.android.rocket.profile.setting.ScreenTimeoutSetting;
import alrirel.android.rocket.profile.setting.WhitelistedAppsSetting;
import alrirel.android.rocket.profile.setting.WifiSetting;
import alrirel.android.rocket.ui.profile.whitelistpicker.DefaultWhitelist;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void version2And1DatabasesAreUpgradedToAWorkingVersion7() throws Exception {
        // Each pass repeats the whole setup, so version 1 is checked with nothing left over from
        // version 2's upgrade.
        for (int version : new int[]{2, 1}) {
            // restart drains queued writes first, so none lands in the file after it is deleted.
            restart();
            app.deleteDatabase("rocket.db");
            // the tables of version 2: today's, less what versions 3 to 7 add; version 1 is taken as the same
            SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("rocket.db"), null);
            // ORMLite generates the CREATE statements for the entity classes from this connection
            // source.
            AndroidConnectionSource source = new AndroidConnectionSource(old);
            for (Class<?> table : new Class<?>[]{Profile.class, WifiSetting.class, ScreenTimeoutSetting.class,
                    WhitelistedAppsSetting.class, KillAppsSetting.class, BrightnessSetting.class, BluetoothSetting.class,
                    TimeSchedule.class, Time.class, ScreenlockSchedule.class, DayOfWeek.class, BatteryLevelSchedule.class,
                    BatteryLevel.class, DataSetting.class, DefaultWhitelist.class}) {
                for (String sql : TableUtils.getCreateTableStatements(source, table)) {
                    // Removes the column definitions of iconId, hapticFeedbackSettingId and
                    // autoSyncSettingId: a backticked name, an upper-case type, a space and a
                    // comma, for example "`iconId` INTEGER ,". The HapticFeedbackSetting and
                    // AutoSyncSetting tables are not in the list, so they are not created either.
                    old.execSQL(sql.replaceAll("`(iconId|hapticFeedbackSettingId|autoSyncSettingId)` [A-Z]+ ,", ""));
                }
            }
            // The only profile, marked default.
            old.execSQL("INSERT INTO BatteryMode (name, isDefault) VALUES (?, ?)", new Object[]{"Saver", 1});
            old.execSQL("INSERT INTO BatteryLevel (value, state, timeRecorded) VALUES (?, ?, ?)", new Object[]{50, "DISCHARGING", 1L});
            // The stored version is the number DatabaseHelper upgrades from when it opens the
            // file.
            old.setVersion(version);
            // Closed so DatabaseHelper opens the file itself.
            old.close();

            ProfileRepository repository = ProfileRepository.getInstance();
            assertEquals(7, DatabaseHelper.getInstance().getReadableDatabase().getVersion());
            // The upgrade empties BatteryLevel.
            assertEquals(0, count("BatteryLevel"));
            assertEquals(1, repository.getAll().size());
            assertEquals("Saver", repository.getDefault().getName());
            // 0 is what the added iconId column holds for the existing row.
            assertEquals(0, repository.getDefault().getIconId());

            Profile profile = repository.getDefault();
            HapticFeedbackSetting haptic = new HapticFeedbackSetting();
            haptic.setEnabled(true);
            profile.setHapticFeedbackSetting(haptic);
            AutoSyncSetting sync = new AutoSyncSetting();
            sync.setEnabled(true);
            profile.setAutoSyncSetting(sync);
            // Saving needs the added columns and tables; the restart then makes the read come from
            // the file.
            repository.save(profile);
            restart();
            Profile loaded = ProfileRepository.getInstance().getDefault();
            assertTrue(loaded.getHapticFeedbackSetting().isEnabled());
            assertTrue(loaded.getAutoSyncSetting().isEnabled());
            // Still one row: the save updated the profile instead of adding one.
            assertEquals(1, count("BatteryMode"));
        }
    }

    /**
     * Counts the rows of the named table. The name is joined into the SQL because SQLite cannot
     * bind a table name as a parameter.
     */
    private static long count(String table) {
        try (Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }
}
