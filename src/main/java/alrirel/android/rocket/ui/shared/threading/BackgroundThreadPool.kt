package alrirel.android.rocket.ui.shared.threading

/**
 * Implementations decide ordering and concurrency; callers must not assume tasks run in submission
 * order.
 */
interface BackgroundThreadPool {

    /**
     * For running background operations
     */
    fun run(runnable: Runnable)

}
