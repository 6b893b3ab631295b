/*
 * A Long key: a remote config name paired with its default.
 */
package alrirel.android.rocket.remoteconfig

class RemoteConfigLong(override val name: String, override val defaultValue: Long) : RemoteConfigType<Long>()
