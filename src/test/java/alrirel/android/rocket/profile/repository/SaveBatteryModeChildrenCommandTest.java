/*
 * Checks how saving a profile treats its child rows, the whitelist entries and the repeat days. An
 * entry for an app that is not installed is hidden when the profile is loaded, but its row
 * survives a later save. Entries and days dropped from new lists handed to the profile are
 * deleted. Each restart between steps makes the next read come from the database.
 */
package alrirel.android.rocket.profile.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

import alrirel.android.rocket.profile.Profile;
import alrirel.android.rocket.profile.schedule.TimeSchedule;
import alrirel.android.rocket.profile.setting.KillAppsSetting;
import alrirel.android.rocket.profile.setting.WhitelistedAppsSetting;
import alrirel.android.rocket.storage.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class SaveBatteryModeChildrenCommandTest {

    private static final String MAIL = "com.example.mail";
    private static final String GONE = "com.example.gone";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installMailApp() throws Exception {
        PackageInfo mail = new PackageInfo();
        mail.packageName = MAIL;
        mail.applicationInfo = new ApplicationInfo();
        mail.applicationInfo.packageName = MAIL;
        shadowOf(app.getPackageManager()).installPackage(mail);
        // Starts each test with new repository and database-helper singletons.
        restart();
    }

    @Test
    public void savingKeepsWhitelistRowsOfUninstalledAppsAndDeletesDroppedRows() throws Exception {
        Profile profile = new Profile();
        profile.setName("Work");
        profile.setKillAppsSetting(killApps(MAIL, GONE));
        profile.setTimeSchedule(schedule(9, 0, 17, 0, Calendar.MONDAY, Calendar.TUESDAY));
        ProfileRepository.getInstance().save(profile);
        restart();

        // shown without the uninstalled app, but a save (a rename) keeps its row
        Profile loaded = ProfileRepository.getInstance().get(profile.getId());
        // 1, not 2: GONE is not installed, so the loaded whitelist holds MAIL only.
        assertEquals(1, loaded.getKillAppsSetting().getWhitelist().size());
        loaded.setName("Office");
        ProfileRepository.getInstance().save(loaded);
        restart();
        // Sorted by package name, so "com.example.gone" comes before "com.example.mail".
        assertEquals(Arrays.asList(GONE, MAIL), rows("SELECT packageName FROM WhitelistedAppsSetting ORDER BY packageName"));

        // the picker hands a new list, the editor a new set of days: dropped rows go
        loaded = ProfileRepository.getInstance().get(profile.getId());
        // Replaces the whitelist with a new list holding MAIL alone.
        loaded.getKillAppsSetting().setWhitelist(killApps(MAIL).getWhitelist(false));
        // Monday and Tuesday are replaced by Sunday alone.
        loaded.getTimeSchedule().setRepeatDays(new HashSet<>(Arrays.asList(Calendar.SUNDAY)));
        ProfileRepository.getInstance().save(loaded);
        restart();
        // GONE's row goes now too, because it is missing from the new list.
        assertEquals(Arrays.asList(MAIL), rows("SELECT packageName FROM WhitelistedAppsSetting"));
        // DayOfWeek.value holds the Calendar constant; rows reads it as text, hence
        // String.valueOf.
        assertEquals(Arrays.asList(String.valueOf(Calendar.SUNDAY)), rows("SELECT value FROM DayOfWeek"));
        // The rename from the earlier save survives the replacement of the children.
        assertEquals("Office", ProfileRepository.getInstance().get(profile.getId()).getName());
    }
}
