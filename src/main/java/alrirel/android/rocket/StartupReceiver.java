/*
 * Broadcast receiver whose onReceive takes no action for any intent delivered to it.
 */
package alrirel.android.rocket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartupReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
    {
    }

}
