/*
 * Redraws one widget: it looks up the widget's stored profile id, shows that profile's name and
 * makes a tap start ApplyBatteryModeWidgetService with the profile id. If no profile is found, the
 * widget is not updated.
 */
package alrirel.android.rocket.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import alrirel.android.rocket.R;
import alrirel.android.rocket.profile.Profile;
import alrirel.android.rocket.profile.repository.ProfileRepository;

public class UpdateBatteryModeWidgetCommand
{
    public void execute(Context context, int widgetId)
    {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ProfileWidgetRepository widgetRepository = new ProfileWidgetRepository();
        ProfileRepository repository = ProfileRepository.getInstance();

        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_battery_mode);

        Profile mode = repository.get(widgetRepository.getBatteryModeId(widgetId));
        if(mode == null)
        {
            return;
        }

        rv.setTextViewText(R.id.name_view, mode.getName());

        // The profile id serves as the request code, so each profile gets its own pending intent,
        // and FLAG_UPDATE_CURRENT refreshes the extra on a match; for example, id 4294967301 casts
        // to request code 5.
        PendingIntent pi = PendingIntent.getService(context, (int)mode.getId(), new Intent(context, ApplyBatteryModeWidgetService.class).putExtra(ApplyBatteryModeWidgetService.ModeIdExtra, mode.getId()), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.root_view, pi);

        appWidgetManager.updateAppWidget(widgetId, rv);
    }
}
