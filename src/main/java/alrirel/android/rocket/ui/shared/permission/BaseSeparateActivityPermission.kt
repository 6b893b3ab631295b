/*
 * Base for permissions that are obtained by sending the user to another screen rather than through
 * a runtime dialog. request reports granted at once if the permission is already held. Otherwise
 * launch starts the subclass's intent from the monitor's current activity, and a delayed reminder
 * message is scheduled only when launch returns true. Subclasses supply isGranted and
 * createRequestIntent.
 */
package alrirel.android.rocket.ui.shared.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import alrirel.android.rocket.R
import timber.log.Timber

abstract class BaseSeparateActivityPermission(
    private val context: Context,
    private val currentActivityMonitor: CurrentActivityMonitor
) : SeparateActivityPermission {

    override fun request(listener: Permission.RequestListener, message: String) {
        if (isGranted()) {
            listener.onGranted()
        }
        else if (launch(listener)) {
            PermissionMessage(this).show(message)
        }
    }

    /**
     * The finally block calls onDenied on every path, including a successful start. Returns true
     * when no activity is tracked or the start succeeds, and false only when building the intent
     * or starting the activity throws.
     */
    override fun launch(listener: Permission.RequestListener): Boolean {
        val activity = currentActivityMonitor.activity
        try {
            return activity
                ?.let {
                    try {
                        it.startActivity(createFullRequestIntent(it))
                        true
                    }
                    catch (e : Throwable) {
                        onError(e)
                        false
                    }
                }
                ?: true
        }
        finally {
            listener.onDenied()
        }
    }

    abstract fun createRequestIntent(activity: Activity): Intent

    private fun createFullRequestIntent(activity: Activity): Intent {
        return createRequestIntent(activity)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    private fun onError(ex: Throwable) {
        Timber.d(ex)
        Toast.makeText(context, context.getString(R.string.unexpected_error), Toast.LENGTH_LONG).show()
    }
}
