/*
 * Tests the home screen's profile list under Robolectric on a device running on battery. On first
 * start it lists only Default. The add button starts the new-profile screen with the "Id" of a
 * profile already in the repository. Saving that profile, as the screen would, adds it to the
 * list. Tapping apply writes the profile's screen timeout into system settings and fills its
 * last-applied text. The edit row opens the editor with the default profile's id. A second test
 * destroys the home activity and checks that its adapter stops following repository changes.
 */
package alrirel.android.rocket.ui.shared.batterymodeadapter;

import static alrirel.android.rocket.ScreenSteps.settle;
import static alrirel.android.rocket.ScreenSteps.text;
import static alrirel.android.rocket.ui.profile.EditorDriver.homeNames;
import static alrirel.android.rocket.ui.profile.EditorDriver.homeRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import alrirel.android.rocket.R;
import alrirel.android.rocket.TestDevice;
import alrirel.android.rocket.profile.Profile;
import alrirel.android.rocket.profile.repository.ProfileRepository;
import alrirel.android.rocket.profile.setting.ScreenTimeoutSetting;
import alrirel.android.rocket.ui.main.HomeActivity;
import alrirel.android.rocket.ui.profile.EditProfileConfigurationActivity;
import alrirel.android.rocket.ui.profile.NewProfileConfigurationActivity;

@RunWith(RobolectricTestRunner.class)
public class ProfileListAdapterTest {

    /**
     * The application context is used to read system settings and to see which activities and
     * intents were started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listsProfiles_addOpensNewProfileScreen_tapAppliesProfile_editOpensEditor() throws Exception {
        TestDevice.onBattery(76);
        TestDevice.allowWriteSettings(true);
        // 30000 is set first, so a later reading of 120000 can only come from applying Work.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The result of settle is not asserted here. The assertEquals below checks the list.
        settle(() -> !homeNames(home).isEmpty());
        assertEquals(List.of("Default"), homeNames(home));

        // Clearing the queue makes the next getNextStartedActivity return the activity started by
        // the add click, not one started earlier.
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.add_view).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NewProfileConfigurationActivity.class.getName(), opened.getComponent().getClassName());
        // what the new-profile screen saves for the profile it was given
        Profile work = ProfileRepository.getInstance().get(opened.getLongExtra("Id", -1));
        work.setName("Work");
        ScreenTimeoutSetting timeout = new ScreenTimeoutSetting();
        // 120000 milliseconds is two minutes, which differs from the 30000 set above.
        timeout.setMiliseconds(120000);
        work.setScreenTimeoutSetting(timeout);
        ProfileRepository.getInstance().save(work);
        // The list grows from the repository save alone. No activity result is involved.
        settle(() -> homeNames(home).size() == 2);
        assertEquals(List.of("Default", "Work"), homeNames(home));

        homeRow(home, "Work").findViewById(R.id.apply_container_view).performClick();
        // Only Work was applied, so only its last_applied_view gets text, while Default's stays
        // "".
        settle(() -> !text(homeRow(home, "Work"), R.id.last_applied_view).isEmpty());
        assertEquals(120000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        assertNotEquals("", text(homeRow(home, "Work"), R.id.last_applied_view));
        assertEquals("", text(homeRow(home, "Default"), R.id.last_applied_view));

        homeRow(home, "Default").findViewById(R.id.edit_container_view).performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(EditProfileConfigurationActivity.class.getName(), edit.getComponent().getClassName());
        // The edit intent for Default must carry the repository's default profile id under "Id".
        assertEquals(ProfileRepository.getInstance().getDefault().getId(), edit.getLongExtra("Id", -1));
    }

    @Test
    public void closedHomeListStopsItsMinutelyReload() {
        TestDevice.onBattery(76);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        settle(() -> !homeNames(home).isEmpty());
        // The ListView has header views, so its adapter is a HeaderViewListAdapter.
        // getWrappedAdapter gives the profile adapter, whose count leaves the headers out.
        ListAdapter adapter = ((HeaderViewListAdapter) ((ListView) home.findViewById(R.id.list_view)).getAdapter()).getWrappedAdapter();
        // The count is taken after this settle, so it reflects the fully loaded list.
        settle(2000);
        int listed = adapter.getCount();
        // This is a full teardown, after which the adapter must no longer reload.
        controller.pause().stop().destroy();

        Profile later = new Profile();
        later.setName("Later");
        ProfileRepository.getInstance().save(later);
        // 61_000 is just over 60_000, so a reload timed every minute would have had its turn. The
        // count must still equal the one taken before "Later" was saved.
        settle(61_000);
        assertEquals(listed, adapter.getCount());
    }
}
