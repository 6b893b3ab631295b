/*
 * Contract for checking a permission and requesting it, with the outcome reported through
 * RequestListener callbacks.
 */
package alrirel.android.rocket.ui.shared.permission

interface Permission {
    fun request(listener: RequestListener, message: String)
    fun isGranted(): Boolean

    interface RequestListener {
        fun onGranted()
        fun onDenied()
    }
}
