/*
 * A Boolean key: a remote config name paired with its default.
 */
package alrirel.android.rocket.remoteconfig

class RemoteConfigBoolean(override val name: String, override val defaultValue: Boolean) : RemoteConfigType<Boolean>()
