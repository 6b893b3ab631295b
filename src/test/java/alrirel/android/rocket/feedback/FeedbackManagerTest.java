/*
 * Checks the review prompts that opening home shows. After the install-age threshold a love prompt
 * appears; a yes leads to a rating prompt and a store link, and a no leads to a feedback prompt
 * and a mail chooser. The prompt is asked only once. Install age is set by backdating
 * firstInstallTime in the shadow package manager, and prompts are found among the shown dialogs by
 * their title text.
 */
package alrirel.android.rocket.feedback;

import static alrirel.android.rocket.ScreenSteps.settle;
import static alrirel.android.rocket.ScreenSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import alrirel.android.rocket.R;
import alrirel.android.rocket.TestDevice;
import alrirel.android.rocket.ui.main.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class FeedbackManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aDayAfterInstallHomeAsksOnce_lovedLeadsToRatingInTheStore() {
        // 48 hours is well past the threshold of 24 that the second test pins down.
        installedHoursAgo(48);
        openHome();
        Dialog love = prompt(R.string.love_app_prompt_title);

        love.findViewById(R.id.done_view).performClick();  // thumbs up
        shadowOf(Looper.getMainLooper()).idle();
        Dialog rate = prompt(R.string.rate_app_prompt_title);
        shadowOf(app).clearNextStartedActivities();
        rate.findViewById(R.id.done_view).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());

        // Clearing the recorded dialogs means the check below sees only what the second open
        // shows; finding no love prompt there proves it is asked once.
        ShadowDialog.reset();
        openHome();
        assertFalse(shown(R.string.love_app_prompt_title));
    }

    /** Shows the prompt only from the remote HoursBeforeReviewPrompt (24) on; not loved leads to the mail form. */
    @Test
    public void notBeforeTwentyFourHours_notLovedLeadsToSendingFeedback() {
        // 23 hours and 1 minute is still under the threshold, and 24 hours and 1 minute is past
        // it.
        installedHoursAgo(23);
        openHome();
        assertFalse(shown(R.string.love_app_prompt_title));

        installedHoursAgo(24);
        openHome();
        prompt(R.string.love_app_prompt_title).findViewById(R.id.cancel_view).performClick();  // thumbs down
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearNextStartedActivities();
        prompt(R.string.feedback_prompt_title).findViewById(R.id.done_view).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The no path sends a chooser wrapping a message/rfc822 intent, the MIME type of an email.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("message/rfc822", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    private void installedHoursAgo(int hours) {
        // The extra minute puts the age strictly past the whole hours. For example, 24 gives 24 h
        // 1 min, which still clears a 24-hour threshold after the clock moves on before the check.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(1);
    }

    private void openHome() {
        // Each open sets the battery again before building a new HomeActivity.
        TestDevice.onBattery(76);
        Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
    }

    private Dialog prompt(int title) {
        // Only dialogs still showing count; the first whose texts contain the title is returned,
        // and none found fails the test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(app.getString(title))) return dialog;
        }
        throw new AssertionError("no dialog " + app.getString(title));
    }

    /**
     * Turns the lookup's assertion failure into false, so a test can assert that a prompt is
     * absent.
     */
    private boolean shown(int title) {
        try {
            prompt(title);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }
}
