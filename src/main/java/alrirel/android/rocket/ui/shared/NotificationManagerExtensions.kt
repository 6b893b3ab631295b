package alrirel.android.rocket.ui.shared

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build

import androidx.annotation.RequiresApi

/**
 * Creates a new channel, or updates an already existing channel
 */
@RequiresApi(Build.VERSION_CODES.O)
fun NotificationManager.createOrUpdateChannelSafely(id: String, name:String, importance:Int = NotificationManager.IMPORTANCE_LOW) {
    //notification channel is only supported at or above android oreo
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        // Guard kept even with the annotation, so older platforms return without touching channel
        // APIs.
        return
    }

    var channel : NotificationChannel? = getNotificationChannel(id);

    // An existing channel is left alone when its name matches; importance is not compared.
    when(channel) {
        null -> createChannel(id, name, importance)
        else -> {
            // Only a name change triggers recreation.
            val channelName = channel.name
            //update if some something has changed
            if (!name.contentEquals(channelName)) {
                // The channel is deleted and created again with the same id, which also applies
                // the new importance.
                deleteNotificationChannel(id)
                createChannel(id, name, importance)
            }
        }
    }
}

@RequiresApi(Build.VERSION_CODES.O)
private fun NotificationManager.createChannel(id: String, name: String, importance: Int) {
    val channel = NotificationChannel(id, name, importance)
    createNotificationChannel(channel)
}
