/*
 * Hands each task to a cached Java thread pool, which reuses idle threads or starts new ones, so
 * tasks can overlap.
 */
package alrirel.android.rocket.ui.shared.threading

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CachedBackgroundThreadPool : BackgroundThreadPool {

    private val executorService: ExecutorService = Executors.newCachedThreadPool()

    override fun run(runnable: Runnable) {
        executorService.execute(runnable)
    }

}
