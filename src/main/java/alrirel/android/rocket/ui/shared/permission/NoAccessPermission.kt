/*
 * Fallback permission that is never granted: request logs the message and reports onDenied, and
 * isGranted logs and returns false.
 */
package alrirel.android.rocket.ui.shared.permission

import timber.log.Timber

object NoAccessPermission : Permission {

    override fun request(listener: Permission.RequestListener, message: String) {
        Timber.d(message)
        listener.onDenied()
        logError()
    }

    override fun isGranted(): Boolean {
        logError()
        return false
    }

    private fun logError() {
        Timber.d("Permission denied")
    }
}
