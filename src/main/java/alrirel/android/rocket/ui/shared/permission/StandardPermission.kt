/*
 * Runtime permissions checked with ContextCompat and requested as one batch through Dexter.
 * isGranted needs every listed permission. request needs the monitor's current activity to be a
 * FragmentActivity and denies at once otherwise. Dexter's report is reduced to a single callback:
 * granted only when every permission in the batch is granted.
 */
package alrirel.android.rocket.ui.shared.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import timber.log.Timber

/*Permissions which can be requested using standard Dexter framework*/
open class StandardPermission(private val context: Context, private val currentActivityMonitor: CurrentActivityMonitor, protected val permissions: Collection<String>) : Permission {

    constructor(context: Context, currentActivityMonitor: CurrentActivityMonitor, permission: String) : this(context, currentActivityMonitor, listOf(permission))

    override fun isGranted(): Boolean {
        // An empty collection yields true, because all over no elements is true. A check that
        // throws counts as not granted.
        return permissions.all { safelyCheckSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }

    private fun safelyCheckSelfPermission(context: Context, permission: String): Int {
        return try {
            ContextCompat.checkSelfPermission(context, permission)
        }
        catch (ex: Throwable) {
            // Any Throwable from the check is logged and turned into -1, the value of
            // PackageManager.PERMISSION_DENIED, so isGranted treats it as not granted.
            Timber.e(ex)

            /*If an exception occurs, return special status to indicate as much.
            * = -1*/
            -1
        }

    }

    override fun request(listener: Permission.RequestListener, message: String) {

        var activity = currentActivityMonitor.activity

        if (activity is FragmentActivity) {
            Dexter.withActivity(activity)
                .withPermissions(permissions)
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(permissions: MultiplePermissionsReport?) {
                        // A null report counts as denied.
                        if(permissions?.areAllPermissionsGranted() == true) {
                            listener.onGranted()
                        }
                        else {
                            listener.onDenied()
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(permissions: MutableList<PermissionRequest>?, token: PermissionToken?) {
                        // Continues the request without showing any rationale to the user.
                        token?.continuePermissionRequest()
                    }

                })
                .withErrorListener { error -> Timber.e(error?.toString() ?: "") }
                .check()
        }
        else {
            Timber.d("Permission denied. A FragmentActivity is required to show permissions")
            listener.onDenied()
        }
    }
}
