/*
 * Coalesces bursts of work: throttle pushes each block into a subject, and throttleLast hands on
 * only the newest block at the end of every delayMillis window.
 */
package alrirel.android.rocket.shared

import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import timber.log.Timber

class Throttler(private val delayMillis: Long) {

    private var publisher: PublishSubject<() -> Unit>

    init {

        publisher = PublishSubject.create<() -> Unit>()

        // Example: with delayMillis 300, blocks sent at 0, 100 and 250 ms produce one run of the
        // 250 ms block. throttleLast runs it on RxJava's computation scheduler.
        publisher
            .throttleLast(delayMillis, TimeUnit.MILLISECONDS)
            .subscribe({
                // A failing block is logged here, so the subscription stays for the later blocks.
                try {
                    it.invoke()
                } catch (error: Exception) {
                    Timber.d(error)
                }
            }, { error ->
                Timber.d(error)
                publisher.blockingFirst().invoke()
            })

    }

    fun throttle(block: () -> Unit) {
        publisher.onNext(block)
    }
}
