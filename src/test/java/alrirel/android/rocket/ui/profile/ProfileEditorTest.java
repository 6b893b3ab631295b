/*
 * Drives the profile editor through its views, as a user would, from the home screen's add button.
 * It names the profile, picks an icon and adds brightness, screen timeout, Bluetooth,
 * close-background-apps with one kept app, and a time schedule. It checks the credits charged,
 * then reads the stored profile through stored() and checks each value. It then reopens the
 * profile, changes the timeout and leaves with back, and finally deletes the profile from the
 * menu. A second test fills a profile with every setting and schedule and expects the editor to
 * offer neither "Add setting" nor "Add schedule".
 */
package alrirel.android.rocket.ui.profile;

import static alrirel.android.rocket.ScreenSteps.*;
import static alrirel.android.rocket.TestDevice.allowWriteSettings;
import static alrirel.android.rocket.ui.profile.EditorDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import alrirel.android.rocket.R;
import alrirel.android.rocket.profile.InstalledAppsQuery;
import alrirel.android.rocket.profile.Profile;
import alrirel.android.rocket.profile.icon.ProfileIconRepository;
import alrirel.android.rocket.profile.repository.ProfileRepository;
import alrirel.android.rocket.profile.schedule.ScreenlockSchedule;
import alrirel.android.rocket.profile.schedule.TimeSchedule;
import alrirel.android.rocket.profile.schedule.batterylevel.BatteryLevelSchedule;
import alrirel.android.rocket.profile.setting.HapticFeedbackSetting;
import alrirel.android.rocket.profile.setting.KillAppsSetting;
import alrirel.android.rocket.profile.setting.WifiSetting;
import alrirel.android.rocket.ui.main.HomeActivity;

/** A new profile made from the home screen, saved, listed, reopened, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditorTest {

    @Before
    public void setUp() {
        device();
        allowWriteSettings(true);
    }

    @Test
    public void newProfile_isCreatedSavedListedReopenedEditedAndDeleted() {
        HomeActivity home = openHome();
        // Credits are read before any row is added, so the later difference counts only what this
        // editor charged.
        long credits = home.getMonetizationService().getCredits();
        home.findViewById(R.id.add_view).performClick();
        Activity editor = open(NewProfileConfigurationActivity.class);

        ((EditText) editor.findViewById(R.id.edit_view)).setText("Night");
        // The icon picker opens from the action bar's custom view. pickItem(2) chooses the third
        // icon, which is later compared with getAll().get(2).
        tap(((AppCompatActivity) editor).getSupportActionBar().getCustomView(), "icon_view");
        pickItem(2);
        addSetting(editor, "Brightness");
        ((SeekBar) dialogView("seekbar_view")).setProgress(40);
        ((CheckBox) dialogView("checkbox_view")).setChecked(false);
        tapDialog("done_view");
        addSetting(editor, "Screen timeout");
        pick("30 seconds");
        addSetting(editor, "Bluetooth");
        // After this tap, the stored Bluetooth value is 0 and the reopened row's checkbox is
        // unchecked.
        tap(row(editor, "Bluetooth"), "action_view");
        addSetting(editor, "Close background apps");
        tap(editor.getWindow().getDecorView(), "0 apps kept open");
        assertEquals(List.of("Chat", "Game"), listed());  // neither this app nor the system app Zip
        pick("Chat");
        tapDialog("done_view");
        tap(editor.getWindow().getDecorView(), "Add schedule");
        pick("Time");
        // The range 22:00 to 6:30 runs past midnight. It is stored as "22:0-6:30", with unpadded
        // minutes, and shown again as "10:00 PM" and "06:30 AM".
        setTime(row(editor, "Time").findViewById(R.id.starttime_view), 22, 0);
        setTime(row(editor, "Time").findViewById(R.id.endtime_view), 6, 30);
        // The five rows are Brightness, Screen timeout, Bluetooth, Close background apps and Time.
        assertEquals(credits - 5, home.getMonetizationService().getCredits());  // five premium rows
        editor.findViewById(R.id.done_view).performClick();
        // The condition also waits for the whitelist, so the stored profile is checked only once
        // the package of the picked "Chat" app is in it.
        assertTrue(settle(() -> stored("Night") != null && stored("Night").whitelist.equals(List.of("com.example.chat"))));

        Stored night = stored("Night");
        assertEquals(new ProfileIconRepository().getAll().get(2).getId(), night.iconId);
        assertEquals(40, night.brightness);
        assertEquals(0, night.automatic);
        // "30 seconds" is stored as 30000 milliseconds. The later "1 minute" pick is checked as
        // 60000.
        assertEquals(30000, night.timeout);
        assertEquals(0, night.bluetooth);
        assertEquals("22:0-6:30", night.times);
        assertTrue(homeNames(home).contains("Night"));

        tap(homeRow(home, "Night"), "edit_container_view");
        Activity edit = open(EditProfileConfigurationActivity.class);
        assertEquals("Night", ((EditText) edit.findViewById(R.id.edit_view)).getText().toString());
        assertEquals("40%", valueOf(row(edit, "Brightness")));
        assertEquals("30 seconds", valueOf(row(edit, "Screen timeout")));
        assertFalse(((CheckBox) row(edit, "Bluetooth").findViewById(R.id.value_view)).isChecked());
        // With one app in the whitelist, the row reads a count of 1.
        assertEquals("1 apps kept open", valueOf(row(edit, "Close background apps")));
        assertEquals("10:00 PM", text(row(edit, "Time"), R.id.starttime_view));
        assertEquals("06:30 AM", text(row(edit, "Time"), R.id.endtime_view));
        tap(row(edit, "Screen timeout"), "action_view");
        pick("1 minute");
        edit.finish();  // back (Robolectric's onBackPressed skips the screen's own finish())
        // Only back is used here, not done, yet the new timeout must still reach the store.
        assertTrue(settle(() -> stored("Night").timeout == 60000));

        tap(homeRow(home, "Night"), "edit_container_view");
        Activity again = open(EditProfileConfigurationActivity.class);
        // The condition below waits for three things: the editor is finishing, the profile is gone
        // from the repository, and the home list no longer shows it.
        tapMenu(again, "Delete");
        assertTrue(settle(() -> again.isFinishing() && stored("Night") == null && !homeNames(home).contains("Night")));

        // an app installed later is among the apps once the list is rebuilt, as the home screen does
        install("com.example.mail", "Mail", 0);
        InstalledAppsQuery.getInstance().rebuildCache();
        assertTrue(InstalledAppsQuery.getInstance().fetch().stream().anyMatch(info -> info.packageName.equals("com.example.mail")));
    }

    @Test
    public void profileHoldingEverySettingAndSchedule_offersNothingMoreToAdd() {
        Profile full = profile("Full");
        full.setWifiSetting(new WifiSetting());
        KillAppsSetting killApps = new KillAppsSetting();
        // The kill-apps setting is given an empty list rather than being left without one.
        killApps.setWhitelist(new ArrayList<>());
        full.setKillAppsSetting(killApps);
        full.setHapticFeedbackSetting(new HapticFeedbackSetting());
        full.setTimeSchedule(new TimeSchedule());
        full.setBatteryLevelSchedule(new BatteryLevelSchedule());
        full.setScreenlockSchedule(new ScreenlockSchedule());
        ProfileRepository.getInstance().save(full);

        // start() is static, so the test picks up the activity it started through open().
        EditProfileConfigurationActivity.start(full.getId());
        Activity editor = open(EditProfileConfigurationActivity.class);
        // named() returns null when no view in the window carries that text.
        assertNull(named(editor.getWindow().getDecorView(), "Add setting"));
        assertNull(named(editor.getWindow().getDecorView(), "Add schedule"));
    }
}
