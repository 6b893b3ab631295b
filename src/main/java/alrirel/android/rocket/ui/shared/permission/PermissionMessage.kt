/*
 * Shows a reminder toast one second after show is called, posted through a handler on the main
 * looper. The toast appears only if, at that moment, the permission is still not granted and the
 * message is not empty.
 */
package alrirel.android.rocket.ui.shared.permission

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import alrirel.android.rocket.RocketApplication
import java.util.concurrent.TimeUnit

class PermissionMessage(private val permission: Permission) {

    private val handler = Handler(Looper.getMainLooper())

    fun show(message : String) {

        handler.postDelayed(object : Runnable {
            override fun run() {
                if (!permission.isGranted() && !message.isEmpty()) {
                    Toast.makeText(RocketApplication.getContext(), message, Toast.LENGTH_LONG).show()
                }
            }
        }, TimeUnit.SECONDS.toMillis(1))
    }
}
