/*
 * Checks the upgrade prompt on a fresh install's first home screen. It must be showing and must
 * name the schedules and remove-ads benefits. After it is cancelled, a second opening of home must
 * show no prompt.
 */
package alrirel.android.rocket.ui.main;

import static alrirel.android.rocket.ScreenSteps.settle;
import static alrirel.android.rocket.ScreenSteps.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import alrirel.android.rocket.R;
import alrirel.android.rocket.TestDevice;

@RunWith(RobolectricTestRunner.class)
public class UpgradePromptOnHomeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstHomeScreenOffersTheFeaturesNotOwned_onceOnly() {
        // A first install time of now is what makes this count as a first start.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis();
        TestDevice.onBattery(76);

        openHome();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        String shown = texts(prompt.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains(app.getString(R.string.upgrade_prompt_title)));
        assertTrue(shown, shown.contains(app.getString(R.string.store_message_benefit_schedules)));
        assertTrue(shown, shown.contains(app.getString(R.string.store_message_benefit_remove_ads)));
        // The second opening below checks that a cancelled prompt stays gone.
        prompt.findViewById(R.id.cancel_view).performClick();

        // Resetting forgets the first dialog, so getLatestDialog can only return one made by the
        // second opening.
        ShadowDialog.reset();
        openHome();
        // This passes both when no dialog was made and when one was made but is not showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Settling after setup lets a prompt, if any, appear before the caller looks for it.
     */
    private static void openHome() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
    }
}
