package alrirel.android.rocket.ui.main

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells whether the device has a network connection now.
 */
class InternetConnectionMonitor(private val context: Context) {

    fun isConnected(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network there is no info, and that counts as not connected.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
