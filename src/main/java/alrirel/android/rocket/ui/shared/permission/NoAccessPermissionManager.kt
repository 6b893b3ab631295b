/*
 * Manager whose three accessors all return the shared NoAccessPermission singleton, so every
 * request made through it is denied.
 */
package alrirel.android.rocket.ui.shared.permission

class NoAccessPermissionManager : PermissionManager {

    override fun settings(): Permission {
        return NoAccessPermission
    }

    override fun phoneState(): Permission {
        return NoAccessPermission
    }

    override fun bluetooth(): Permission {
        return NoAccessPermission
    }
}
