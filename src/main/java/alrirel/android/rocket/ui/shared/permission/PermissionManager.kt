/*
 * Accessors that return a Permission for each of three capabilities the app uses.
 */
package alrirel.android.rocket.ui.shared.permission

interface PermissionManager {
    fun settings() : Permission
    fun phoneState() : Permission
    fun bluetooth() : Permission
}
