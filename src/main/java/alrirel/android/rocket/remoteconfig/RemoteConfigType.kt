/*
 * Sealed base that pairs each key name with a typed default value.
 */
package alrirel.android.rocket.remoteconfig

sealed class RemoteConfigType<T> {
    abstract val name: String
    abstract val defaultValue: T
}
