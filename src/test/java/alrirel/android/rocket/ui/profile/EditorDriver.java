/*
 * Test helpers shared by the profile tests. They set up a fake device with apps, system settings,
 * Bluetooth and auto-sync, and build a sample unsaved Profile. They open home and the activities
 * the app starts by taking intents from Robolectric's started-intent queue, find rows on home and
 * in the editor, and drive menus, pickers and dialogs by visible label. They also read back what
 * the app saved by querying rocket.db directly. The usual order is device(), then openHome(), then
 * taps whose started activities open() builds. Helpers that read the queue remove intents as they
 * go, so intents they skip are gone for later calls.
 */
package alrirel.android.rocket.ui.profile;

import static alrirel.android.rocket.ScreenSteps.*;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.TimePicker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.List;

import alrirel.android.rocket.R;
import alrirel.android.rocket.TestDevice;
import alrirel.android.rocket.profile.Profile;
import alrirel.android.rocket.profile.setting.AutoSyncSetting;
import alrirel.android.rocket.profile.setting.BluetoothSetting;
import alrirel.android.rocket.profile.setting.BrightnessSetting;
import alrirel.android.rocket.profile.setting.ScreenTimeoutSetting;
import alrirel.android.rocket.ui.main.HomeActivity;

/** Drives the home screen, the profile editor and its pickers as a user does, for the tests. */
public final class EditorDriver {

    /**
     * Only static helpers; never instantiated.
     */
    private EditorDriver() {
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    // --- the device

    /**
     * On battery at 76 %; the apps Chat, Game and the system app Zip; brightness 200 (of 255) automatic,
     * screen timeout 2 min, Bluetooth and auto-sync on; a touch screen. Writing settings is not allowed yet.
     */
    public static void device() {
        Application app = app();
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        // Writing settings starts out disallowed; a test that needs it calls
        // allowWriteSettings(true) after this.
        TestDevice.allowWriteSettings(false);
        TestDevice.onBattery(76);
        install("com.example.chat", "Chat", 0);
        install("com.example.game", "Game", 0);
        install("com.android.zip", "Zip", ApplicationInfo.FLAG_SYSTEM);
        ContentResolver resolver = app.getContentResolver();
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        // 120000 ms is the 2-minute timeout named above.
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 120000);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ContentResolver.setMasterSyncAutomatically(true);
    }

    /**
     * The label goes in nonLocalizedLabel, so it is used as the app's name without any string
     * resource.
     */
    static void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** Brightness 40 % by hand, screen timeout 30 s, Bluetooth and auto-sync off. */
    public static Profile profile(String name) {
        // The profile is only built, not saved; the caller decides what happens to it.
        Profile profile = new Profile();
        profile.setName(name);
        BrightnessSetting brightness = new BrightnessSetting();
        brightness.setLevel(40);
        brightness.setAutomatic(false);
        profile.setBrightnessSetting(brightness);
        ScreenTimeoutSetting timeout = new ScreenTimeoutSetting();
        // 30000 ms gives the 30 s timeout named above.
        timeout.setMiliseconds(30000);
        profile.setScreenTimeoutSetting(timeout);
        BluetoothSetting bluetooth = new BluetoothSetting();
        bluetooth.setEnabled(false);
        profile.setBluetoothSetting(bluetooth);
        AutoSyncSetting sync = new AutoSyncSetting();
        sync.setEnabled(false);
        profile.setAutoSyncSetting(sync);
        return profile;
    }

    // --- screens

    /** Starts the home screen as the launcher does after onboarding and closes the first-start upgrade prompt. */
    public static HomeActivity openHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Settling first lets a first-start upgrade prompt appear, so that closeDialog can dismiss
        // it.
        settle(10_000);
        closeDialog();
        return home;
    }

    /** Builds the activity of this type that the app started, as the system would, and closes its first help. */
    public static <T extends Activity> T open(Class<T> type) {
        // Settling first gives the start time to reach the queue before it is read.
        settle(10_000);
        Intent intent;
        // Intents for other classes are taken off the queue and dropped until one for the
        // requested type comes up; an empty queue fails the assertion.
        do {
            intent = shadowOf(app()).getNextStartedActivity();
            assertNotNull("no " + type.getSimpleName() + " started", intent);
        } while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName()));
        // Building from the started intent passes its extras to the activity, as a real start
        // would.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(10_000);
        closeDialog();
        return activity;
    }

    /** The next activity started for this action, as the system sees it. */
    public static Intent started(String action) {
        // Non-matching intents ahead of the match are dropped from the queue; if none matches, the
        // queue ends up empty and the call fails.
        for (Intent intent = shadowOf(app()).getNextStartedActivity(); intent != null; intent = shadowOf(app()).getNextStartedActivity()) {
            if (action.equals(intent.getAction())) return intent;
        }
        throw new AssertionError("nothing started for " + action);
    }

    /**
     * Only the latest dialog is dismissed, and only if it is showing; idling afterwards lets the
     * dismissal's posted work run.
     */
    private static void closeDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // --- the editor

    public static void addSetting(Activity editor, String setting) {
        tap(editor.getWindow().getDecorView(), "Add setting");
        pick(setting);
    }

    /** The editor row whose title is this text, or null. */
    public static View row(Activity editor, String title) {
        // The settings section is searched before the schedule section, and the first row whose
        // title matches wins.
        for (int section : new int[]{R.id.settings_section, R.id.schedule_section}) {
            ViewGroup rows = editor.findViewById(section).findViewById(R.id.content_view);
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView titleView = rows.getChildAt(i).findViewById(R.id.title_view);
                // contentEquals compares characters with any CharSequence, so a styled title still
                // matches plain text.
                if (title.contentEquals(titleView.getText())) return rows.getChildAt(i);
            }
        }
        return null;
    }

    public static String valueOf(View row) {
        return text(row, R.id.value_view);
    }

    /** Taps a time, sets it on the picker that opens, and taps done. */
    public static void setTime(View timeView, int hour, int minute) {
        timeView.performClick();
        // Idling lets the time picker dialog appear before it is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        TimePicker picker = find(dialogRoot(), TimePicker.class);
        picker.setHour(hour);
        picker.setMinute(minute);
        tapDialog("done_view");
    }

    public static void tapMenu(Activity activity, String title) {
        Menu menu = menu(activity);
        for (int i = 0; i < menu.size(); i++) {
            // Items that are hidden are skipped, so a hidden item with this title is never tapped.
            if (title.contentEquals(menu.getItem(i).getTitle()) && menu.getItem(i).isVisible()) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                // Idling runs whatever the item's action posted before the caller checks the
                // result.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    // --- home

    /** The home list's row of this profile. */
    public static View homeRow(HomeActivity home, String name) {
        AbsListView list = home.findViewById(R.id.list_view);
        // This call is made for its layout step: the list only has row children once it has been
        // measured and laid out.
        homeNames(home);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nameView = list.getChildAt(i).findViewById(R.id.name_view);
            if (nameView != null && name.contentEquals(nameView.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no profile " + name + " on home: " + homeNames(home));
    }

    /** The names the home list shows, after it has laid out its rows. */
    public static List<String> homeNames(HomeActivity home) {
        AbsListView list = home.findViewById(R.id.list_view);
        // A fixed 480 by 4000 size gives the list room to create rows without a window; rows that
        // would fall below it would not be children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without a name view are skipped.
            TextView nameView = list.getChildAt(i).findViewById(R.id.name_view);
            if (nameView != null) names.add(nameView.getText().toString());
        }
        return names;
    }

    // --- dialogs

    public static View dialogView(String id) {
        // The view is looked up by the name of its id in the dialog that is showing, and the call
        // fails if it is not there.
        View view = named(dialogRoot(), id);
        assertNotNull("no " + id + " in the dialog", view);
        return view;
    }

    public static void tapDialog(String label) {
        tap(dialogRoot(), label);
    }

    // --- what is stored

    /** One profile's row in rocket.db with its settings, or null. */
    public static Stored stored(String name) {
        // Opens rocket.db read-only and joins each BatteryMode row to its settings by id. The LEFT
        // JOINs keep the profile even when a setting row is missing. In SQL, concatenating with
        // NULL gives NULL, so times is null for a profile with no schedule.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("rocket.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT p.iconId, b.level, b.isAutomatic, s.milliseconds, bt.isEnabled, "
                     + "st.hour || ':' || st.minute || '-' || et.hour || ':' || et.minute, p.killAppsSettingId, p.lastUpdatedDate "
                     + "FROM BatteryMode p LEFT JOIN BrightnessSetting b ON b._id = p.brightnessSettingId "
                     + "LEFT JOIN ScreenTimeoutSetting s ON s._id = p.screenTimeoutSettingId "
                     + "LEFT JOIN BluetoothSetting bt ON bt._id = p.bluetoothSettingId "
                     + "LEFT JOIN TimeSchedule t ON t._id = p.timeScheduleId "
                     + "LEFT JOIN Time st ON st._id = t.startTimeId LEFT JOIN Time et ON et._id = t.endTimeId "
                     + "WHERE p.name = ?", new String[]{name})) {
            // Only the first row is read, so when names repeat just one of those profiles is
            // returned.
            if (!c.moveToFirst()) return null;
            Stored stored = new Stored();
            stored.iconId = c.getInt(0);
            stored.brightness = c.getInt(1);
            stored.automatic = c.getInt(2);
            stored.timeout = c.getInt(3);
            stored.bluetooth = c.getInt(4);
            stored.times = c.getString(5);
            stored.lastUpdated = c.getLong(7);
            // Column 6, the kill-apps setting id, is not stored on Stored but only used here to
            // collect the whitelisted package names; rawQuery takes its arguments as strings.
            try (Cursor w = db.rawQuery("SELECT packageName FROM WhitelistedAppsSetting WHERE killAppsSettingId = ?",
                    new String[]{String.valueOf(c.getLong(6))})) {
                while (w.moveToNext()) stored.whitelist.add(w.getString(0));
            }
            return stored;
        }
    }

    /** The names of the profiles stored in rocket.db, in the order they were made. */
    public static List<String> storedNames() {
        List<String> names = new ArrayList<>();
        // Ordering by _id gives the order in which the rows were inserted.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("rocket.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT name FROM BatteryMode ORDER BY _id", null)) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        return names;
    }

    /** A stored profile: icon id, brightness level and automatic flag, timeout ms, Bluetooth on, "h:m-h:m", whitelist. */
    public static class Stored {
        /**
         * These are the raw integer column values, so flags are compared as numbers, not booleans.
         */
        public int iconId, brightness, automatic, timeout, bluetooth;
        public String times;
        public long lastUpdated;
        public final List<String> whitelist = new ArrayList<>();
    }
}
