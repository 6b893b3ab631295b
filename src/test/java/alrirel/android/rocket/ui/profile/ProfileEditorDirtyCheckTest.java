/*
 * Checks that closing the profile editor with no change leaves no trace. A new profile made from
 * the home screen's add button is already in the repository while its editor is open, and closing
 * the editor removes it. Pressing done on an unchanged existing profile keeps its lastUpdated
 * value. An unknown profile id closes the editor without storing anything. Before each test, setUp
 * calls device() and then allowWriteSettings(true).
 */
package alrirel.android.rocket.ui.profile;

import static alrirel.android.rocket.ScreenSteps.*;
import static alrirel.android.rocket.TestDevice.allowWriteSettings;
import static alrirel.android.rocket.ui.profile.EditorDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import alrirel.android.rocket.R;
import alrirel.android.rocket.profile.repository.ProfileRepository;
import alrirel.android.rocket.ui.main.HomeActivity;

/** Leaving the editor without a change. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditorDirtyCheckTest {

    @Before
    public void setUp() {
        device();
        allowWriteSettings(true);
    }

    @Test
    public void unchangedNewProfileIsDeleted_andUnchangedEditSavesNothing() {
        // "Kept" is saved straight to the repository before home opens, so the home list should
        // end up as Default followed by Kept.
        ProfileRepository.getInstance().save(profile("Kept"));
        HomeActivity home = openHome();
        assertTrue(settle(() -> stored("Kept") != null));
        // This is the baseline lastUpdated. An unchanged edit later must leave it exactly equal.
        long updated = stored("Kept").lastUpdated;

        home.findViewById(R.id.add_view).performClick();
        Activity created = open(NewProfileConfigurationActivity.class);
        // The new-profile screen gets the id of a profile under the "Id" extra. The assertNotNull
        // shows that this profile is already stored while the screen is open.
        long id = created.getIntent().getLongExtra("Id", -1);
        assertNotNull(ProfileRepository.getInstance().get(id));
        created.finish();  // back (Robolectric's onBackPressed skips the screen's own finish())
        // Both lists are compared exactly, so a leftover empty profile or a changed order fails
        // the test.
        assertTrue(settle(() -> ProfileRepository.getInstance().get(id) == null && homeNames(home).equals(List.of("Default", "Kept"))
                && storedNames().equals(List.of("Default", "Kept"))));

        tap(homeRow(home, "Kept"), "edit_container_view");
        open(EditProfileConfigurationActivity.class).findViewById(R.id.done_view).performClick();
        // This settle takes no condition, so any save triggered by done has time to run before
        // lastUpdated is compared.
        settle(10_000);
        assertEquals(updated, stored("Kept").lastUpdated);
    }

    @Test
    public void unknownProfileId_closesTheEditorAndSavesNothing() {
        // The count is read before the editor starts, so any profile the editor stores would show
        // up as a larger count.
        int count = ProfileRepository.getInstance().getAll().size();
        // 999 is used as an id with no stored profile behind it.
        EditProfileConfigurationActivity.start(999);
        Activity editor = open(EditProfileConfigurationActivity.class);
        settle(3000);
        assertTrue(editor.isFinishing());
        assertEquals(count, ProfileRepository.getInstance().getAll().size());
    }
}
