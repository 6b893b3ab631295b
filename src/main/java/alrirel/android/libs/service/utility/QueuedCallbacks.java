package alrirel.android.libs.service.utility;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs callbacks one after another on the main thread; each moves on when it calls onComplete,
 * or when the timeout runs out.
 */
public class QueuedCallbacks {

	public interface Callback {
		void run(int index, Runnable onComplete);
	}

	private final List<Callback> callbacks = new ArrayList<Callback>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long timeout;
	/**
	 * -1 until the first callback starts; moveOn compares against it to drop late or repeated
	 * completions.
	 */
	private int current = -1;

	public void add(Callback callback)
	{
		callbacks.add(callback);
	}

	/**
	 * 0, the default, waits for onComplete without a limit.
	 */
	public void setTimeout(long timeoutMillis)
	{
		this.timeout = timeoutMillis;
	}

	public void start()
	{
		// Posted, so the first callback runs on the main thread even when start is called from
		// elsewhere.
		handler.post(() -> runCallback(0));
	}

	private void runCallback(final int index)
	{
		// Past the last callback the queue just stops; an empty queue does nothing.
		if (index >= callbacks.size()) {
			return;
		}

		current = index;

		// Only the first of onComplete and the timeout moves on.
		Runnable moveOn = () -> handler.post(() -> {
			if (current == index) {
				runCallback(index + 1);
			}
		});

		if (timeout > 0) {
			// The timeout posts the same moveOn, so the later of the two finds current already
			// advanced; a callback completing twice is ignored the same way.
			handler.postDelayed(moveOn, timeout);
		}

		// onComplete may be called from any thread; moving on is always posted to the main thread.
		callbacks.get(index).run(index, moveOn);
	}
}
