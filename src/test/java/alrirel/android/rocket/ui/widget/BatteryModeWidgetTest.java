/*
 * Simulates a launcher placing the battery-mode widget. It reads the provider's appwidget-provider
 * XML to check which configure activity it names, then runs that activity with the new widget id,
 * picks "Night" and expects RESULT_OK. Services started by the app are run by hand through
 * runStartedService. The first one shows "Night" on the widget, and the one started by a tap on
 * the widget applies Night's one-minute screen timeout.
 */
package alrirel.android.rocket.ui.widget;

import static alrirel.android.rocket.ScreenSteps.pick;
import static alrirel.android.rocket.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import alrirel.android.rocket.R;
import alrirel.android.rocket.TestDevice;
import alrirel.android.rocket.profile.Profile;
import alrirel.android.rocket.profile.repository.ProfileRepository;
import alrirel.android.rocket.profile.setting.ScreenTimeoutSetting;

@RunWith(RobolectricTestRunner.class)
public class BatteryModeWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aPlacedWidgetShowsThePickedProfileAndAppliesItOnTap() throws Exception {
        TestDevice.allowWriteSettings(true);
        Profile night = new Profile();
        night.setName("Night");
        ScreenTimeoutSetting timeout = new ScreenTimeoutSetting();
        timeout.setMiliseconds(60000);
        night.setScreenTimeoutSetting(timeout);
        ProfileRepository.getInstance().save(night);

        // The launcher places the widget and runs the configure activity its provider names.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget inflates the given layout for the provider and returns the new widget's id.
        int widgetId = widgets.createWidget(BatteryModeWidgetProvider.class, R.layout.widget_battery_mode);
        assertEquals(BatteryModeWidgetConfigureActivity.class.getName(), configureActivity());
        Activity configuring = Robolectric.buildActivity(BatteryModeWidgetConfigureActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
        pick("Night");
        assertTrue(configuring.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(configuring).getResultCode());
        // The widget shows the profile's name only after the service started by configuring has
        // run.
        runStartedService();

        View widget = widgets.getViewFor(widgetId);
        assertEquals("Night", text(widget, R.id.name_view));

        // A click on root_view sends the widget's click intent, and the service it starts applies
        // the profile.
        widget.findViewById(R.id.root_view).performClick();
        runStartedService();
        // 0 is the default when the value is absent. 60000 comes from Night's
        // ScreenTimeoutSetting.
        assertEquals(60000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
    }

    /** The configure activity named by the provider's appwidget-provider xml in the manifest. */
    private String configureActivity() throws Exception {
        // GET_META_DATA is needed, because without it the returned ActivityInfo has a null
        // metaData.
        ActivityInfo receiver = app.getPackageManager().getReceiverInfo(
                new ComponentName(app, BatteryModeWidgetProvider.class), PackageManager.GET_META_DATA);
        // The value under META_DATA_APPWIDGET_PROVIDER is the resource id of the provider's XML
        // file.
        XmlResourceParser xml = app.getResources().getXml(receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        while (xml.next() != XmlResourceParser.START_TAG) ;
        assertEquals("appwidget-provider", xml.getName());
        // The configure attribute in the android namespace holds the configure activity's class
        // name.
        return xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
    }

    /** Runs the service the app last started, as the system would. */
    private void runStartedService() {
        // Idling first lets queued main-thread work start its service before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedService takes the intent off the queue, so each call handles the next
        // service started.
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull("a service is started", intent);
        String name = intent.getComponent().getClassName();
        if (name.equals(BatteryModeWidgetService.class.getName())) {
            // buildService only creates the service. Calling onHandleIntent directly runs its work
            // on the test thread.
            Robolectric.buildService(BatteryModeWidgetService.class, intent).create().get().onHandleIntent(intent);
        } else {
            // Any service other than the widget service must be the apply service, or the test
            // fails.
            assertEquals(ApplyBatteryModeWidgetService.class.getName(), name);
            Robolectric.buildService(ApplyBatteryModeWidgetService.class, intent).create().get().onHandleIntent(intent);
        }
        // Idling again lets the work the service posted run before the widget is read.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
