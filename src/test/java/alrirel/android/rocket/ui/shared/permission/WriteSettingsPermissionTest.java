/*
 * Checks what happens when the write-settings permission is not granted. Applying a profile still
 * turns Bluetooth off and records it as the last applied mode, while brightness, screen timeout
 * and master sync keep the values the test expects. Adding a Brightness row starts the system's
 * manage-write-settings screen for this package instead, adds no row and charges no credits.
 */
package alrirel.android.rocket.ui.shared.permission;

import static alrirel.android.rocket.ScreenSteps.*;
import static alrirel.android.rocket.ui.profile.EditorDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alrirel.android.rocket.R;
import alrirel.android.rocket.profile.repository.ProfileRepository;
import alrirel.android.rocket.ui.main.HomeActivity;
import alrirel.android.rocket.ui.profile.NewProfileConfigurationActivity;

/** Without the write-settings permission. */
@RunWith(RobolectricTestRunner.class)
public class WriteSettingsPermissionTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Unlike the other editor tests, setUp here does not call allowWriteSettings(true).
        device();
    }

    @Test
    public void denied_applyingSkipsSystemSettings_andAddingBrightnessOpensTheSystemScreenInstead() {
        ProfileRepository.getInstance().save(profile("Denied"));
        HomeActivity home = openHome();
        long credits = home.getMonetizationService().getCredits();

        tap(homeRow(home, "Denied"), "apply_container_view");
        // getLastAppliedMode is checked for null before getName is called, because the condition
        // is polled before the apply has finished.
        assertTrue(settle(() -> !BluetoothAdapter.getDefaultAdapter().isEnabled() && ProfileRepository.getInstance().getLastAppliedMode() != null
                && "Denied".equals(ProfileRepository.getInstance().getLastAppliedMode().getName())));
        ContentResolver resolver = app.getContentResolver();
        assertEquals(200, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(120000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, -1));
        // Master sync is read through ContentResolver's static flag, not through Settings.System.
        assertFalse(ContentResolver.getMasterSyncAutomatically());

        home.findViewById(R.id.add_view).performClick();
        Activity editor = open(NewProfileConfigurationActivity.class);
        addSetting(editor, "Brightness");
        Intent system = started(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // The system screen is aimed at this app through a "package:" data URI followed by its
        // package name.
        assertEquals("package:" + app.getPackageName(), system.getDataString());
        assertNull(row(editor, "Brightness"));
        // No row was added, so the credit count is unchanged.
        assertEquals(credits, home.getMonetizationService().getCredits());
    }
}
