/*
 * Wraps the device's default Bluetooth adapter to report whether it exists and is on, and to
 * switch it on or off, shared through one lazily built instance.
 */
package alrirel.android.rocket.bluetooth

import android.bluetooth.BluetoothAdapter
import alrirel.android.libs.service.analytics.Analytics
import alrirel.android.rocket.RocketApplication
import alrirel.android.rocket.ui.shared.dependency.appComponent

class Bluetooth(private val analytics: Analytics) {

    private val context: RocketApplication = RocketApplication.getContext()

    /**
     * Looked up again on every access instead of being cached; null means the device has no
     * Bluetooth adapter.
     */
    private val adapter: BluetoothAdapter?
        get() = BluetoothAdapter.getDefaultAdapter()


    fun isSupported(): Boolean = adapter != null

    /**
     * Comparing against true treats a null adapter as off.
     */
    fun isEnabled(): Boolean = isSupported() && adapter?.isEnabled === true

    /**
     * Does nothing when there is no adapter; otherwise only requests the change and ignores the
     * returned result.
     */
    fun setEnabled(isEnabled: Boolean) {
        if (isSupported().not()) {
            return
        }

        if (isEnabled) {
            adapter?.enable()
        } else {
            adapter?.disable()
        }
    }

    companion object {
        @JvmStatic
        val instance: Lazy<Bluetooth> = lazy {
            Bluetooth(appComponent.analytics)
        }
    }

}
