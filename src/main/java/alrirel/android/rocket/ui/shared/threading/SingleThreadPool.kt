/*
 * Queues each task for one worker thread, so tasks run one at a time in submission order.
 */
package alrirel.android.rocket.ui.shared.threading

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class SingleThreadPool : BackgroundThreadPool {
    private val executorService: ExecutorService = Executors.newSingleThreadExecutor()

    override fun run(runnable: Runnable) {
        executorService.execute(runnable)
    }
}
