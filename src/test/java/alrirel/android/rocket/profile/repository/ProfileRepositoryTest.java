/*
 * Checks ProfileRepository against the rocket.db SQLite file. A fresh database holds a single
 * default profile, a profile with every setting and a time schedule survives a restart whole, and
 * a delete persists even when it follows a save at once. A second test adds a listener that throws
 * on save to a separate BaseOrmLiteRepository and checks that the save is rolled back with no
 * transaction left open. StorageSteps.restart sits between writes and reads, so values come from
 * the database and not from a cached repository.
 */
package alrirel.android.rocket.profile.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static alrirel.android.rocket.profile.repository.StorageSteps.killApps;
import static alrirel.android.rocket.profile.repository.StorageSteps.restart;
import static alrirel.android.rocket.profile.repository.StorageSteps.rows;
import static alrirel.android.rocket.profile.repository.StorageSteps.schedule;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import alrirel.android.libs.storage.RepositoryListener;
import alrirel.android.libs.storage.sql.ormlite.BaseOrmLiteRepository;
import alrirel.android.rocket.profile.Profile;
import alrirel.android.rocket.profile.icon.ProfileIconRepository;
import alrirel.android.rocket.profile.schedule.TimeSchedule;
import alrirel.android.rocket.profile.setting.AutoSyncSetting;
import alrirel.android.rocket.profile.setting.BluetoothSetting;
import alrirel.android.rocket.profile.setting.BrightnessSetting;
import alrirel.android.rocket.profile.setting.HapticFeedbackSetting;
import alrirel.android.rocket.profile.setting.KillAppsSetting;
import alrirel.android.rocket.profile.setting.ScreenTimeoutSetting;
import alrirel.android.rocket.profile.setting.WhitelistedAppsSetting;
import alrirel.android.rocket.profile.setting.WifiSetting;
import alrirel.android.rocket.storage.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class ProfileRepositoryTest {

    /**
     * Package of the one whitelisted app; it is installed before each test, so the loaded
     * whitelist keeps it.
     */
    private static final String MAIL = "com.example.mail";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installMailApp() throws Exception {
        PackageInfo mail = new PackageInfo();
        mail.packageName = MAIL;
        mail.applicationInfo = new ApplicationInfo();
        mail.applicationInfo.packageName = MAIL;
        shadowOf(app.getPackageManager()).installPackage(mail);
        // Drops the singletons of any earlier test so this one starts with a new repository and
        // database helper.
        restart();
    }

    @Test
    public void profileIsStoredInRocketDbAndReadBackWholeAfterARestartThenDeleted() throws Exception {
        ProfileRepository repository = ProfileRepository.getInstance();
        // 7 is the schema version the helper creates or upgrades to.
        assertEquals(7, DatabaseHelper.getInstance().getReadableDatabase().getVersion());
        assertTrue(app.getDatabasePath("rocket.db").exists());
        // The columns are joined with '|' into one string per row. The single expected entry
        // therefore means one profile, named Default, flagged default with 1, using the power
        // icon.
        assertEquals(Arrays.asList("Default|1|" + ProfileIconRepository.POWER_ICONID),
                rows("SELECT name || '|' || isDefault || '|' || iconId FROM BatteryMode"));

        Profile night = new Profile();
        night.setName("Night");
        night.setIconId(ProfileIconRepository.DRIVING_ICONID);
        // A WifiSetting left at its defaults is read back as disabled below.
        night.setWifiSetting(new WifiSetting());
        BluetoothSetting bluetooth = new BluetoothSetting();
        bluetooth.setEnabled(true);
        night.setBluetoothSetting(bluetooth);
        BrightnessSetting brightness = new BrightnessSetting();
        brightness.setLevel(30);
        night.setBrightnessSetting(brightness);
        ScreenTimeoutSetting timeout = new ScreenTimeoutSetting();
        timeout.setMiliseconds(30000);
        night.setScreenTimeoutSetting(timeout);
        HapticFeedbackSetting haptic = new HapticFeedbackSetting();
        // The haptic setting keeps its default and is read back as disabled.
        night.setHapticFeedbackSetting(haptic);
        AutoSyncSetting sync = new AutoSyncSetting();
        sync.setEnabled(true);
        night.setAutoSyncSetting(sync);
        night.setKillAppsSetting(killApps(MAIL));
        night.setTimeSchedule(schedule(22, 30, 6, 15, Calendar.MONDAY, Calendar.FRIDAY));
        repository.save(night);
        // The id is read after save, which fills it in.
        long id = night.getId();

        // The restart empties the cache, so the checks below read the stored rows.
        restart();
        Profile loaded = ProfileRepository.getInstance().get(id);
        assertEquals("Night", loaded.getName());
        assertEquals(ProfileIconRepository.DRIVING_ICONID, loaded.getIconId());
        assertFalse(loaded.getWifiSetting().isEnabled());
        assertTrue(loaded.getBluetoothSetting().isEnabled());
        assertEquals(30, loaded.getBrightnessSetting().getLevel());
        assertEquals(30000, loaded.getScreenTimeoutSetting().getMiliseconds());
        assertFalse(loaded.getHapticFeedbackSetting().isEnabled());
        assertTrue(loaded.getAutoSyncSetting().isEnabled());
        assertEquals(MAIL, loaded.getKillAppsSetting().getWhitelist().iterator().next().getPackageName());
        TimeSchedule times = loaded.getTimeSchedule();
        assertEquals(Arrays.asList(22, 30, 6, 15), Arrays.asList(times.getStartTime().getHour(),
                times.getStartTime().getMinute(), times.getEndTime().getHour(), times.getEndTime().getMinute()));
        // Repeat days come back as a set, so their order does not matter.
        assertEquals(new HashSet<>(Arrays.asList(Calendar.MONDAY, Calendar.FRIDAY)), times.getRepeatDayValues());
        // Two profiles: the default one and Night.
        assertEquals(2, ProfileRepository.getInstance().getAll().size());

        ProfileRepository.getInstance().delete(loaded);
        restart();
        assertNull(ProfileRepository.getInstance().get(id));
        // Only the default row is left once the delete reaches the database.
        assertEquals(Arrays.asList("Default"), rows("SELECT name FROM BatteryMode"));

        // saved and deleted at once: the row stays deleted
        Profile day = new Profile();
        day.setName("Day");
        day.setKillAppsSetting(killApps(MAIL));
        day.setTimeSchedule(schedule(8, 0, 18, 0, Calendar.MONDAY));
        ProfileRepository.getInstance().save(day);
        ProfileRepository.getInstance().delete(day);
        // restart waits for the repository's queued writes to finish, so the check sees the save
        // and the delete both applied.
        restart();
        assertEquals(Arrays.asList("Default"), rows("SELECT name FROM BatteryMode"));
    }

    @Test
    public void aSaveWhoseListenerFailsIsRolledBackAndLeavesNoTransactionOpen() {
        // The result is unused; the call runs ProfileRepository's start-up before DatabaseHelper
        // is used directly below.
        ProfileRepository.getInstance();
        // A repository of its own on the Profile table, with the failing listener added.
        BaseOrmLiteRepository<Profile> profiles = new BaseOrmLiteRepository<>(DatabaseHelper.getInstance(), Profile.class);
        profiles.addListener(new RepositoryListener<Profile>() {
            @Override public void onSave(Profile item) { throw new IllegalStateException("listener failed"); }
            @Override public void onDelete(Profile item) { }
        });
        Profile night = new Profile();
        night.setName("Night");
        try {
            profiles.save(night);
            // Reached only if the listener's exception does not come out of save.
            fail();
        } catch (IllegalStateException expected) {
        }

        // No open transaction and no Night row: the save was rolled back whole.
        assertFalse(DatabaseHelper.getInstance().getWritableDatabase().inTransaction());
        assertEquals(Arrays.asList("Default"), rows("SELECT name FROM BatteryMode"));
    }
}
