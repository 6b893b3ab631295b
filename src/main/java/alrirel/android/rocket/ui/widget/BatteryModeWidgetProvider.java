package alrirel.android.rocket.ui.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/**
 * The 1x1 battery mode widget; each widget shows the profile saved for it in ProfileWidgetRepository.
 */
public class BatteryModeWidgetProvider extends AppWidgetProvider
{
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        // One command serves every id. An empty appWidgetIds updates nothing.
        UpdateBatteryModeWidgetCommand updateCommand = new UpdateBatteryModeWidgetCommand();
        for (int widgetId : appWidgetIds)
        {
            // Each widget is updated on its own, from the profile saved for its id.
            updateCommand.execute(context, widgetId);
        }
    }
}
