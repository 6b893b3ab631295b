/*
 * Sets every percent from 0 to 100 through Brightness and checks that getLevel returns the same
 * value, so any rounding loss in either direction of the conversion fails. It then checks the raw
 * value written for 50 %.
 */
package alrirel.android.rocket.brightness;

import static alrirel.android.rocket.TestDevice.allowWriteSettings;
import static alrirel.android.rocket.ui.profile.EditorDriver.device;
import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The percent a profile sets is the percent a new brightness row reads back from the device. */
@RunWith(RobolectricTestRunner.class)
public class BrightnessTest {

    @Test
    public void everyPercentSetReadsBackTheSame() {
        // Device setup and write-settings permission are needed for set to reach Settings.System.
        device();
        allowWriteSettings(true);
        Brightness brightness = Brightness.getInstance();
        for (int percent = 0; percent <= 100; percent++) {
            brightness.set(percent, false);
            assertEquals(percent, brightness.getLevel());
        }
        brightness.set(50, false);
        // 50 % is stored as 128 on the 0–255 SCREEN_BRIGHTNESS scale, which is 127.5 rounded up.
        // The default of -1 fails the assertion if nothing was written.
        assertEquals(128, Settings.System.getInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
    }
}
