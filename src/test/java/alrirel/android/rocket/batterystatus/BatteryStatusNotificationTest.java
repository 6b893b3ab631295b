package alrirel.android.rocket.batterystatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.Set;
import java.util.function.BooleanSupplier;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;

import alrirel.android.rocket.R;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.battery.BatteryChangeJob;
import alrirel.android.rocket.profile.ApplyProfileFromNotificationActivity;
import alrirel.android.rocket.profile.Profile;
import alrirel.android.rocket.profile.repository.ProfileRepository;
import alrirel.android.rocket.profile.setting.ScreenTimeoutSetting;
import alrirel.android.rocket.ui.main.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class BatteryStatusNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void device() {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 76)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, 0)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    @Test
    public void ownedFeature_homeMenuTurnsOnNotificationWithTwoProfileButtons_andAButtonAppliesItsProfile() throws Exception {
        BillingClient.setPurchasesForTest(Collections.singletonList(
                new Purchase(System.currentTimeMillis(), Purchase.PurchaseState.PURCHASED, true)));
        Profile eco = profile("Eco", 30000);
        Profile work = profile("Work", 120000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        // The upgrade prompt of a first start: subscribing finds the subscription the user owns.
        tap(ShadowDialog.getLatestDialog(), "done_view");
        settle();

        if (BatteryStatusNotificationRepository.getInstance().isEnabled()) {
            tapMenu(home, R.id.menu_action_notification);  // on until the user sets it: turns it off
            settle();
        }
        assertNull(shadowOf(notifications).getNotification(NotificationId.BATTERY_STATUS));
        tapMenu(home, R.id.menu_action_notification);
        Dialog popup = ShadowDialog.getLatestDialog();
        tap(popup, "Profile button 1");
        pick("Eco");
        tap(popup, "Profile button 2");
        pick("Work");
        tap(popup, "OK");
        settle(() -> shadowOf(notifications).getNotification(NotificationId.BATTERY_STATUS) != null);

        Notification notification = shadowOf(notifications).getNotification(NotificationId.BATTERY_STATUS);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(R.drawable.batterylevel_076, notification.getSmallIcon().getResId());
        assertEquals(HomeActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        View view = notification.contentView.apply(app, null);
        assertTrue(text(view, R.id.title_view).startsWith("Profile: "));
        assertTrue(text(view, R.id.subtitle_view), text(view, R.id.subtitle_view).endsWith("remaining"));
        ViewGroup buttons = view.findViewById(R.id.profile_toggle_container);
        assertEquals(2, buttons.getChildCount());
        assertEquals(5, home.getMonetizationService().getCredits());  // owned: no credit spent

        buttons.getChildAt(1).findViewById(R.id.notification_profile_toggle).performClick();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        assertEquals(ApplyProfileFromNotificationActivity.class.getName(), tapped.getComponent().getClassName());
        Activity apply = Robolectric.buildActivity(ApplyProfileFromNotificationActivity.class, tapped).setup().get();
        settle();
        assertTrue(apply.isFinishing());
        assertEquals(120000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        settle(() -> "Profile: Work".equals(text(shadowOf(notifications).getNotification(NotificationId.BATTERY_STATUS).contentView.apply(app, null), R.id.title_view)));
    }

    @Test
    public void theNotificationFollowsBatteryAndProfileChanges_andIsRemovedWhenTurnedOff() {
        Profile saver = profile("Saver", 30000);
        Profile office = profile("Office", 120000);
        BatteryStatusNotification notification = RocketApplication.getContext().getAppComponent().getBatteryStatusNotification();
        notification.setProfileIdForToggle(0, saver.getId());
        notification.setProfileIdForToggle(1, -1);
        notification.setProfileIdForToggle(2, office.getId());
        BatteryStatusNotificationRepository.getInstance().setEnabled(true);
        settle(() -> shown() != null && buttons(shown()) == 2);

        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 50)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        runScheduledJob(BatteryChangeJob.TAG);
        settle(() -> text(shown(), R.id.subtitle_view).endsWith("until fully charged"));

        ProfileRepository.getInstance().delete(office);
        settle(() -> buttons(shown()) == 1);

        BatteryStatusNotificationRepository.getInstance().setEnabled(false);
        settle(() -> shadowOf(notifications).getNotification(NotificationId.BATTERY_STATUS) == null);
    }

    /** Runs the app's scheduled job of this tag as the platform's job service does. */
    private static void runScheduledJob(String tag) {
        Set<JobRequest> requests = JobManager.instance().getAllJobRequestsForTag(tag);
        assertFalse("a " + tag + " job is scheduled", requests.isEmpty());
        JobProxy.Common platform = new JobProxy.Common(RuntimeEnvironment.getApplication(), new JobCat("platform"), requests.iterator().next().getJobId());
        platform.executeJobRequest(platform.getPendingRequest(true, true), null);
    }

    private View shown() {
        Notification notification = shadowOf(notifications).getNotification(NotificationId.BATTERY_STATUS);
        return notification == null ? null : notification.contentView.apply(app, null);
    }

    private static int buttons(View notification) {
        return ((ViewGroup) notification.findViewById(R.id.profile_toggle_container)).getChildCount();
    }

    private Profile profile(String name, int screenTimeout) {
        Profile profile = new Profile();
        profile.setName(name);
        ScreenTimeoutSetting setting = new ScreenTimeoutSetting();
        setting.setMiliseconds(screenTimeout);
        profile.setScreenTimeoutSetting(setting);
        ProfileRepository.getInstance().save(profile);
        return profile;
    }

    private void tapMenu(Activity activity, int id) {
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        menu.performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pick(String name) {
        ListView list = (ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(text(row, R.id.text_view))) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no profile " + name + " to pick");
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view showing this text, or named by this id, through its clickable parent. */
    private static void tap(Dialog dialog, String label) {
        View view = named(dialog.getWindow().getDecorView(), label);
        if (view == null) throw new AssertionError("nothing to tap named " + label);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View named(View view, String label) {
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

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void settle() {
        settle(NEVER);
    }

    /** Runs the main looper and lets the app's worker threads finish, until the condition holds or 5 s pass. */
    private static void settle(BooleanSupplier done) {
        for (int i = 0; i < (done == NEVER ? 10 : 50) && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", done.getAsBoolean() || done == NEVER);
    }

    private static final BooleanSupplier NEVER = () -> false;
}
