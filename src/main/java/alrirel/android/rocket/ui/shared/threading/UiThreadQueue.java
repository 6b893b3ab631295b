/*
 * Runs queued work on the main thread through a Handler bound to the main looper.
 */
package alrirel.android.rocket.ui.shared.threading;

import android.os.Handler;
import android.os.Looper;

public class UiThreadQueue extends ThreadQueue
{
    public UiThreadQueue()
    {
        super(new AndroidHandlerRunner(new Handler(Looper.getMainLooper())));
        setEnabled(true);
    }
}
