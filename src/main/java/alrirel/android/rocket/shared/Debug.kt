/*
 * Singleton for debug notifications on the "debug" channel, holding the application context read
 * when the object first loads.
 */
package alrirel.android.rocket.shared

import kotlin.jvm.JvmStatic
import alrirel.android.rocket.RocketApplication

object Debug {
    private val context = RocketApplication.getContext()

    private val channelId = "debug"

    @JvmStatic
    fun showNotification(title: String, text: String = "") {
        // The id is the current millisecond time cut to Int, so calls in different milliseconds
        // usually get different ids.
        showNotification(title, text, System.currentTimeMillis().toInt())
    }

    @JvmStatic
    @Synchronized
    fun showNotification(title: String, text: String, notificationId: Int) {
    }
}
