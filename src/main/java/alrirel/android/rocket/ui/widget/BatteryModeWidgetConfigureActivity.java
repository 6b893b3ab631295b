package alrirel.android.rocket.ui.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import alrirel.android.rocket.ui.profile.profilepicker.ProfilePicker;
import alrirel.android.rocket.ui.shared.BaseActivity;

/**
 * Opened when a widget is placed: the profile picked for it is saved and the widgets are updated.
 */
public class BatteryModeWidgetConfigureActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Closing the picker without a choice leaves the widget unplaced.
        setResult(RESULT_CANCELED);
        // Without the extra, widgetId is INVALID_APPWIDGET_ID and the profile is saved under that
        // id.
        final int widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

        // finish() runs on any dismissal, after a pick as on cancel, so the last result set is the
        // one returned.
        new ProfilePicker(this).show(profile -> {
            new ProfileWidgetRepository().save(widgetId, (int) profile.getProfileId());
            startService(new Intent(this, BatteryModeWidgetService.class));
            // RESULT_OK with this widget id keeps the widget placed.
            setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        }).setOnDismissListener(dialog -> finish());
    }
}
