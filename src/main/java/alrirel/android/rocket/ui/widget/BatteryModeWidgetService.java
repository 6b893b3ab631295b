/*
 * Refreshes every placed battery mode widget on a background thread each time the service receives
 * an intent, ignoring the intent's contents.
 */
package alrirel.android.rocket.ui.widget;

import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;

public class BatteryModeWidgetService extends IntentService {

	public BatteryModeWidgetService() {
		super("Battery mode widget service");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

        // Widgets are found by the provider's component name.
        ComponentName thisWidget = new ComponentName(this, BatteryModeWidgetProvider.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        // If no widgets are placed the array is empty and nothing is updated.
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        
        // One command instance is shared by every widget in the loop.
        UpdateBatteryModeWidgetCommand updateCommand = new UpdateBatteryModeWidgetCommand();
        
        for (int widgetId : allWidgetIds) {
        	updateCommand.execute(this, widgetId);
        }
	}

}
