package alrirel.android.libs.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.Build;

public class AlarmManagerCompat {

    /**
     * Schedule the specified action at the exact expiry time specified.
     *
     * @param am The AlarmManager instance to be used.
     * @param type The alarm type. e.g. RTC_WAKEUP
     * @param triggerAtMillis One time expiry time.
     * @param intent The pending intent to execute.
     */
    public static void setExact(AlarmManager am, int type, long triggerAtMillis, PendingIntent intent)
    {
        // API 23 and up can fire the alarm during Doze idle; API 19 to 22 uses exact timing; older
        // versions use set(), which was already exact there.
        if (Build.VERSION.SDK_INT >= 23)
        {
            am.setExactAndAllowWhileIdle(type, triggerAtMillis, intent);
        }
        else if (Build.VERSION.SDK_INT >= 19)
        {
            am.setExact(type, triggerAtMillis, intent);
        }
        else
        {
            am.set(type, triggerAtMillis, intent);
        }
    }


}
