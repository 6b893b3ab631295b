/*
 * Error reporter that writes just the exception message to the debug log, logging an empty message
 * for null.
 */
package alrirel.android.rocket.errorreporting

import android.util.Log
import alrirel.android.libs.service.errorreporting.ErrorReporter

class DebugErrorReporter : ErrorReporter {
    override fun log(exception: Throwable?) {
        Log.d("DebugErrorReporter", exception?.message.orEmpty())
    }
}
