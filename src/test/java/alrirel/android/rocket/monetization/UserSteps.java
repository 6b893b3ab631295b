package alrirel.android.rocket.monetization;

import static alrirel.android.rocket.ScreenSteps.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import alrirel.android.libs.service.billing.google.GooglePlayBillingActivity;
import alrirel.android.rocket.TestDevice;
import alrirel.android.rocket.ui.main.HomeActivity;

/** What a user does and sees in the store, ads and privacy tests: the home screen, dialogs, billing, the log of analytics. */
public final class UserSteps {

    private UserSteps() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The device: on battery at 76 %, the app installed the given minutes ago. */
    public static void device(long minutesSinceInstall) {
        TestDevice.onBattery(76);
        // Install time moves back by minutes × 60_000 ms, for example 10 → 600_000 ms before now.
        // It uses real system time, not the Joda offset.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).firstInstallTime =
                System.currentTimeMillis() - minutesSinceInstall * 60_000;
    }

    /** The home screen, with the prompts of a first start closed. */
    public static HomeActivity openHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(500);
        closeDialogs();
        return home;
    }

    public static void closeDialogs() {
        // getShownDialogs also holds dialogs already dismissed, so only the ones still showing are
        // closed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) dialog.dismiss();
        }
        settle(100);
    }

    /** The activity that the app asked to start last, which must be of this type. */
    public static Intent started(Class<? extends Activity> type) {
        // An array, so the lambda can store the intent it polled.
        Intent[] next = new Intent[1];
        // Polls until the app starts something; each poll consumes the intent it takes.
        settle(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertNotNull("no activity started", next[0]);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The shown dialog holding a view with this id. */
    public static Dialog dialogWith(int id) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // If several dialogs match, the last one shown wins.
            if (dialog.isShowing() && dialog.findViewById(id) != null) found = dialog;
        }
        assertNotNull("no dialog shown with " + app().getResources().getResourceEntryName(id), found);
        return found;
    }

    /** Lets Play billing's bridge activity answer each request the app sends it, until none is left. */
    public static int answerBillingRequests() {
        int answered = 0;
        // Runs in rounds of 100 ms. Answering a request sets i back to 0, so the loop stops only
        // after about 11 quiet rounds (about 1.1 s).
        for (int i = 0; i < 100; i++) {
            settle(100);
            // Peeks first, so an empty round leaves the queue untouched.
            Intent next = shadowOf(app()).peekNextStartedActivity();
            if (next == null) {
                if (i > 10) break;
                continue;
            }
            shadowOf(app()).getNextStartedActivity();
            assertEquals(GooglePlayBillingActivity.class.getName(), next.getComponent().getClassName());
            Robolectric.buildActivity(GooglePlayBillingActivity.class, next).setup();
            answered++;
            i = 0;
        }
        return answered;
    }

    /** How many times the app has sent this analytics event (Firebase's stand-in logs each one). */
    public static int eventCount(String firebaseName) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // The trailing space keeps one event name from also counting a longer name that starts
            // with it.
            if (item.msg.startsWith("logEvent " + firebaseName + " ")) count++;
        }
        return count;
    }
}
