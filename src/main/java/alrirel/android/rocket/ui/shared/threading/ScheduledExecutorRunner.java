/*
 * Adapts a ScheduledExecutorService to the queue's runner interface and records the future of each
 * delayed task so clear can cancel it. Immediate tasks from run are not recorded, so clear leaves
 * them alone.
 */
package alrirel.android.rocket.ui.shared.threading;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ScheduledExecutorRunner implements ThreadQueue.ThreadRunner
{
    private final ScheduledExecutorService executorService;
    private ConcurrentLinkedQueue<Future> futures;

    public ScheduledExecutorRunner(ScheduledExecutorService executorService)
    {
        this.executorService = executorService;
        this.futures = new ConcurrentLinkedQueue<Future>();
    }

    public void run(Runnable r)
    {
        executorService.execute(r);
    }

    public void runDelayed(Runnable r, long delayMilliSeconds)
    {
        ScheduledFuture future = executorService.schedule(r, delayMilliSeconds, TimeUnit.MILLISECONDS);
        futures.add(future);
    }

    @Override
    public void clear()
    {
        // The concurrent queue's weakly consistent iterator allows removal inside the loop, and
        // cancel(true) also interrupts a delayed task that has already started.
        for(Future future : futures)
        {
            future.cancel(true);
            futures.remove(future);
        }
    }
}
