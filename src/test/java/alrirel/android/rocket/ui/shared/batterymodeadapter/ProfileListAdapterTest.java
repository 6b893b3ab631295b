package alrirel.android.rocket.ui.shared.batterymodeadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.ArrayList;
import java.util.List;

import alrirel.android.rocket.R;
import alrirel.android.rocket.profile.Profile;
import alrirel.android.rocket.profile.repository.ProfileRepository;
import alrirel.android.rocket.profile.setting.ScreenTimeoutSetting;
import alrirel.android.rocket.ui.main.HomeActivity;
import alrirel.android.rocket.ui.profile.EditProfileConfigurationActivity;
import alrirel.android.rocket.ui.profile.NewProfileConfigurationActivity;

@RunWith(RobolectricTestRunner.class)
public class ProfileListAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listsProfiles_addOpensNewProfileScreen_tapAppliesProfile_editOpensEditor() throws Exception {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 76)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = home.findViewById(R.id.list_view);
        settle(() -> !names(list).isEmpty());
        assertEquals(List.of("Default"), names(list));

        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.add_view).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NewProfileConfigurationActivity.class.getName(), opened.getComponent().getClassName());
        // what the new-profile screen saves for the profile it was given
        Profile work = ProfileRepository.getInstance().get(opened.getLongExtra("Id", -1));
        work.setName("Work");
        ScreenTimeoutSetting timeout = new ScreenTimeoutSetting();
        timeout.setMiliseconds(120000);
        work.setScreenTimeoutSetting(timeout);
        ProfileRepository.getInstance().save(work);
        settle(() -> names(list).size() == 2);
        assertEquals(List.of("Default", "Work"), names(list));

        row(list, "Work").findViewById(R.id.apply_container_view).performClick();
        settle(() -> !text(row(list, "Work"), R.id.last_applied_view).isEmpty());
        assertEquals(120000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        assertNotEquals("", text(row(list, "Work"), R.id.last_applied_view));
        assertEquals("", text(row(list, "Default"), R.id.last_applied_view));

        row(list, "Default").findViewById(R.id.edit_container_view).performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(EditProfileConfigurationActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(ProfileRepository.getInstance().getDefault().getId(), edit.getLongExtra("Id", -1));
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name_view);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.name_view) != null && name.equals(text(row, R.id.name_view))) return row;
        }
        throw new AssertionError("no row " + name);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the main looper and lets the app's worker threads finish, until the condition holds or 10 s pass. */
    private static void settle(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
