package alrirel.android.rocket.monetization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import alrirel.android.libs.service.billing.google.GooglePlayBillingActivity;
import alrirel.android.rocket.ui.main.HomeActivity;

/** What a user does and sees in the store, ads and privacy tests: taps, menus, dialogs, the log of analytics. */
public final class UserSteps {

    private UserSteps() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The device: on battery at 76 %, the app installed the given minutes ago. */
    public static void device(long minutesSinceInstall) {
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 76)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, 0)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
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
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) dialog.dismiss();
        }
        settle(100);
    }

    /** Runs the main looper for this much clock time, letting worker threads run in between. */
    public static void settle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void settle(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) settle(100);
    }

    public static MenuItem menuItem(Activity activity, int id) {
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu.findItem(id);
    }

    public static void tapMenu(Activity activity, int id) {
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        menu.performIdentifierAction(id, 0);
        settle(100);
    }

    /** The activity that the app asked to start last, which must be of this type. */
    public static Intent started(Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        settle(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertNotNull("no activity started", next[0]);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The shown dialog holding a view with this id. */
    public static Dialog dialogWith(int id) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) found = dialog;
        }
        assertNotNull("no dialog shown with " + app().getResources().getResourceEntryName(id), found);
        return found;
    }

    /** Lets Play billing's bridge activity answer each request the app sends it, until none is left. */
    public static int answerBillingRequests() {
        int answered = 0;
        for (int i = 0; i < 100; i++) {
            settle(100);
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

    /** The visible texts under this view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Taps the visible view that shows this text, or is named by this id, through its clickable parent. */
    public static void tap(View root, String label) {
        View view = named(root, label);
        if (view == null) throw new AssertionError("nothing to tap named " + label);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        settle(100);
    }

    public static View named(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if ((view instanceof TextView && label.contentEquals(((TextView) view).getText()))
                || (view.getId() != View.NO_ID && label.equals(view.getResources().getResourceEntryName(view.getId())))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = named(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** How many times the app has sent this analytics event (Firebase's stand-in logs each one). */
    public static int eventCount(String firebaseName) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith("logEvent " + firebaseName + " ")) count++;
        }
        return count;
    }
}
