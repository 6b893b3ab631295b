/*
 * Error reporter that passes non-null exceptions to Firebase Crashlytics to be recorded as
 * non-fatal; a null exception is ignored.
 */
package alrirel.android.rocket.errorreporting

import com.google.firebase.crashlytics.FirebaseCrashlytics
import alrirel.android.libs.service.errorreporting.ErrorReporter

class FirebaseErrorReporter : ErrorReporter {
    override fun log(exception: Throwable?) {
        exception?.apply {
            crashlyticsInstance()?.recordException(this)
        }
    }

    private fun crashlyticsInstance() = FirebaseCrashlytics.getInstance()
}
