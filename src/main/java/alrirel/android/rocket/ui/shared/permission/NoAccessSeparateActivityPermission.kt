/*
 * Forwards Permission calls to the wrapped NoAccessPermission; launch just triggers its denial and
 * always returns true.
 */
package alrirel.android.rocket.ui.shared.permission

class NoAccessSeparateActivityPermission(val permission: NoAccessPermission) : SeparateActivityPermission, Permission by permission {
    override fun launch(listener: Permission.RequestListener): Boolean {
        permission.request(listener, "")
        return true
    }
}
