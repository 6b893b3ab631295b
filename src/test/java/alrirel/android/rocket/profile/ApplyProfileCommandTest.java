/*
 * Saves a profile with a kill-apps whitelist, applies it by tapping its row on the home screen,
 * and checks the system settings and the app closing it leaves behind. Applying finishes
 * asynchronously. The test therefore waits until Bluetooth is off and the repository names the
 * profile as last applied, and only then reads Settings.System, master sync and the shadow
 * ActivityManager.
 */
package alrirel.android.rocket.profile;

import static alrirel.android.rocket.ScreenSteps.*;
import static alrirel.android.rocket.TestDevice.allowWriteSettings;
import static alrirel.android.rocket.ui.profile.EditorDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import alrirel.android.rocket.profile.repository.ProfileRepository;
import alrirel.android.rocket.profile.setting.KillAppsSetting;
import alrirel.android.rocket.profile.setting.WhitelistedAppsSetting;
import alrirel.android.rocket.ui.main.HomeActivity;

/** Applying a profile from the home list sets the device. */
@RunWith(RobolectricTestRunner.class)
public class ApplyProfileCommandTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        device();
        // Lets the app write system settings; the brightness and timeout checks below read those
        // writes back.
        allowWriteSettings(true);
    }

    @Test
    public void applyingFromHome_setsBrightnessTimeoutBluetoothSyncAndClosesAppsNotKeptOpen() {
        KillAppsSetting killApps = new KillAppsSetting();
        WhitelistedAppsSetting chat = new WhitelistedAppsSetting();
        chat.setPackageName("com.example.chat");
        // List.of gives an unmodifiable list, so it is copied into an ArrayList before being
        // handed to the setting.
        killApps.setWhitelist(new ArrayList<>(List.of(chat)));
        // The profile itself comes from EditorDriver.profile. The checks below expect it to leave
        // brightness at 40 %, the timeout at 30 s, and Bluetooth and sync off.
        Profile saver = profile("Saver");
        saver.setKillAppsSetting(killApps);
        ProfileRepository.getInstance().save(saver);
        HomeActivity home = openHome();

        tap(homeRow(home, "Saver"), "apply_container_view");
        // The null check keeps getName from being called before any mode has been recorded.
        assertTrue(settle(() -> !BluetoothAdapter.getDefaultAdapter().isEnabled() && ProfileRepository.getInstance().getLastAppliedMode() != null
                && "Saver".equals(ProfileRepository.getInstance().getLastAppliedMode().getName())));

        ContentResolver resolver = app.getContentResolver();
        assertEquals(102, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));  // 40 % of 255
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        // 30000 ms is a 30 s screen timeout.
        assertEquals(30000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, -1));
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        // Apps go by label (Chat, Game, Zip): Chat is kept open and the system app Zip is left alone,
        // so Game is the last app closed.
        assertEquals("com.example.game", shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
    }
}
