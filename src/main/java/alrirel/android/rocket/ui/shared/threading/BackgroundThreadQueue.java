/*
 * Backs each queue with its own new HandlerThread, so queued work runs off the main thread.
 */
package alrirel.android.rocket.ui.shared.threading;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundThreadQueue extends ThreadQueue
{

    public BackgroundThreadQueue()
    {
        super(new AndroidHandlerRunner(createHandler()));
        setEnabled(true);
    }

    private static Handler createHandler()
    {
        HandlerThread handlerThread = new HandlerThread("");
        // The thread must be started first, because getLooper returns null for an unstarted
        // thread.
        handlerThread.start();
        return new Handler(handlerThread.getLooper());
    }


}
