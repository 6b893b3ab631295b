/*
 * Supplies one lazily created, app-wide error reporter; as written it always builds the
 * Crashlytics-backed reporter.
 */
package alrirel.android.rocket.errorreporting

import alrirel.android.libs.service.errorreporting.ErrorReporter

class ErrorReporterFactory {

    companion object {

        @JvmStatic
        val instance: Lazy<ErrorReporter> = lazy { createErrorReporter() }


        private fun createErrorReporter(): ErrorReporter {
            return FirebaseErrorReporter()
        }
    }

}
