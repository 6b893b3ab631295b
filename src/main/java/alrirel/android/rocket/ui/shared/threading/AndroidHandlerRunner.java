/*
 * Runs ThreadQueue tasks on an Android Handler: each task is posted to the handler's looper, with
 * delayed tasks sent through postDelayed.
 */
package alrirel.android.rocket.ui.shared.threading;

import android.os.Handler;

public class AndroidHandlerRunner implements ThreadQueue.ThreadRunner
{
    private final Handler handler;

    public AndroidHandlerRunner(Handler handler)
    {
        this.handler = handler;
    }

    @Override
    public void run(Runnable r)
    {
        handler.post(r);
    }

    @Override
    public void runDelayed(Runnable r, long delayMilliSeconds)
    {
        handler.postDelayed(r, delayMilliSeconds);
    }

    @Override
    public void clear()
    {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }
}
