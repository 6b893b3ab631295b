/*
 * Global entry point that forwards each accessor to a replaceable manager. That manager starts as
 * the deny-everything implementation until some caller assigns one. requestAll asks for a list of
 * permissions one at a time.
 */
package alrirel.android.rocket.ui.shared.permission

object Permissions : PermissionManager {

    var manager : PermissionManager = NoAccessPermissionManager()

    override fun bluetooth(): Permission {
        return manager.bluetooth()
    }

    override fun phoneState(): Permission {
        return manager.phoneState()
    }

    override fun settings(): Permission {
        return manager.settings()
    }

    fun requestAll(permissions: List<Permission>, listener: Permission.RequestListener, message : String) {
        requestAll(0, permissions, listener, message)
    }

    private fun requestAll(index: Int, permissions : List<Permission>, listener: Permission.RequestListener, message : String) {
        // An empty list, or an index past the end, reports onGranted at once. For [a, b], a
        // granting triggers a call with index 1, and b granting then calls the outer listener. The
        // first denial ends the chain.
        val permission = permissions.getOrNull(index) ?: return listener.onGranted()
        val nextPermission = permissions.getOrNull(index + 1)

        permission.request(
            listener = object : Permission.RequestListener {
                override fun onGranted() {
                    if (nextPermission == null) {
                        listener.onGranted()
                    }
                    else {
                        requestAll(index + 1, permissions, listener, message)
                    }
                }

                override fun onDenied() {
                    listener.onDenied()
                }
            },

            message = message)
    }
}
