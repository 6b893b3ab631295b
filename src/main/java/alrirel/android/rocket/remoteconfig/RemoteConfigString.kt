/*
 * A String key: a remote config name paired with its default.
 */
package alrirel.android.rocket.remoteconfig

class RemoteConfigString(override val name: String, override val defaultValue: String) : RemoteConfigType<String>()
