/*
 * Opens the built-in Default profile from home in the editor and checks what it withholds. The
 * schedule section is hidden, the add-setting picker lists Brightness but not Close background
 * apps, and the delete menu item is hidden. The device comes from EditorDriver, with writing
 * settings allowed.
 */
package alrirel.android.rocket.ui.profile;

import static alrirel.android.rocket.ScreenSteps.*;
import static alrirel.android.rocket.TestDevice.allowWriteSettings;
import static alrirel.android.rocket.ui.profile.EditorDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import alrirel.android.rocket.R;
import alrirel.android.rocket.ui.main.HomeActivity;

/** The default profile in the editor. */
@RunWith(RobolectricTestRunner.class)
public class DefaultProfileEditorTest {

    @Before
    public void setUp() {
        device();
        // device() turns writing settings off, so it has to be allowed again after device() runs.
        allowWriteSettings(true);
    }

    @Test
    public void defaultProfile_offersNoSchedulesNorCloseApps_andNoDelete() {
        HomeActivity home = openHome();
        tap(homeRow(home, "Default"), "edit_container_view");
        // open takes the editor intent that the edit tap started and builds the editor from it.
        Activity editor = open(EditProfileConfigurationActivity.class);

        assertEquals(View.GONE, editor.findViewById(R.id.schedule_section).getVisibility());
        tap(editor.getWindow().getDecorView(), "Add setting");
        assertTrue(listed().contains("Brightness"));
        assertFalse(listed().contains("Close background apps"));
        assertFalse(menu(editor).findItem(R.id.menu_action_delete).isVisible());
    }
}
