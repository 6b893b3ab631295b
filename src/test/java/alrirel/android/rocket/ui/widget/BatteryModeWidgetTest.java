package alrirel.android.rocket.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import alrirel.android.rocket.R;
import alrirel.android.rocket.profile.Profile;
import alrirel.android.rocket.profile.icon.ProfileIconRepository;
import alrirel.android.rocket.profile.repository.ProfileRepository;
import alrirel.android.rocket.profile.setting.ScreenTimeoutSetting;

@RunWith(RobolectricTestRunner.class)
public class BatteryModeWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aPlacedWidgetShowsThePickedProfileAndAppliesItOnTap() throws Exception {
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Profile night = new Profile();
        night.setName("Night");
        night.setIconId(3);
        ScreenTimeoutSetting timeout = new ScreenTimeoutSetting();
        timeout.setMiliseconds(60000);
        night.setScreenTimeoutSetting(timeout);
        ProfileRepository.getInstance().save(night);

        // The launcher places the widget and runs the configure activity its provider names.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = widgets.createWidget(BatteryModeWidgetProvider.class, R.layout.widget_battery_mode);
        assertEquals(BatteryModeWidgetConfigureActivity.class.getName(), configureActivity());
        Activity configuring = Robolectric.buildActivity(BatteryModeWidgetConfigureActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
        pick("Night");
        assertTrue(configuring.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(configuring).getResultCode());
        runStartedService();

        View widget = widgets.getViewFor(widgetId);
        assertEquals("Night", ((TextView) widget.findViewById(R.id.name_view)).getText().toString());
        int icon = new ProfileIconRepository().getById(3).getLightDrawableId();
        assertEquals(icon, shadowOf(((ImageView) widget.findViewById(R.id.icon_view)).getDrawable()).getCreatedFromResId());

        widget.findViewById(R.id.root_view).performClick();
        runStartedService();
        assertEquals(60000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
    }

    /** The configure activity named by the provider's appwidget-provider xml in the manifest. */
    private String configureActivity() throws Exception {
        ActivityInfo receiver = app.getPackageManager().getReceiverInfo(
                new ComponentName(app, BatteryModeWidgetProvider.class), PackageManager.GET_META_DATA);
        XmlResourceParser xml = app.getResources().getXml(receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        while (xml.next() != XmlResourceParser.START_TAG) ;
        assertEquals("appwidget-provider", xml.getName());
        return xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
    }

    /** Runs the service the app last started, as the system would. */
    private void runStartedService() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull("a service is started", intent);
        String name = intent.getComponent().getClassName();
        if (name.equals(BatteryModeWidgetService.class.getName())) {
            Robolectric.buildService(BatteryModeWidgetService.class, intent).create().get().onHandleIntent(intent);
        } else {
            assertEquals(ApplyBatteryModeWidgetService.class.getName(), name);
            Robolectric.buildService(ApplyBatteryModeWidgetService.class, intent).create().get().onHandleIntent(intent);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(String name) {
        ListView list = (ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.contentEquals(((TextView) row.findViewById(R.id.text_view)).getText())) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no profile " + name + " to pick");
    }

    private static View find(View view) {
        if (view instanceof ListView) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
