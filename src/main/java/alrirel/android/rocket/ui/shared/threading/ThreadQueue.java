package alrirel.android.rocket.ui.shared.threading;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs tasks through a ThreadRunner. A task that comes due while the queue is disabled waits and
 * runs once the queue is enabled again. A new queue starts disabled.
 */
public class ThreadQueue
{
    public interface ThreadRunner
    {
        void run(Runnable r);

        void runDelayed(Runnable r, long delayMilliSeconds);

        void clear();
    }

    private final ThreadRunner runner;
    private final List<Runnable> waiting = new ArrayList<Runnable>();
    private boolean enabled;

    public ThreadQueue(ThreadRunner runner)
    {
        this.runner = runner;
    }

    public void setEnabled(boolean enabled)
    {
        List<Runnable> due;
        synchronized (this)
        {
            this.enabled = enabled;
            if (!enabled)
            {
                return;
            }
            // The tasks are copied and the list cleared under the lock, then posted outside it.
            due = new ArrayList<Runnable>(waiting);
            waiting.clear();
        }

        for (Runnable r : due)
        {
            // Waiting tasks are posted to the runner again in their original order, not run here.
            // If the queue is disabled before they come due, they wait once more.
            run(r);
        }
    }

    public void run(final Runnable r)
    {
        runner.run(() -> execute(r));
    }

    public void runDelayed(final Runnable r, long delayMilliSeconds)
    {
        runner.runDelayed(() -> execute(r), delayMilliSeconds);
    }

    private void execute(Runnable r)
    {
        synchronized (this)
        {
            // Checked on the runner's thread when the task comes due, not when it was posted.
            if (!enabled)
            {
                waiting.add(r);
                return;
            }
        }

        // Runs outside the lock, so the task may call setEnabled or post more tasks.
        r.run();
    }
}
