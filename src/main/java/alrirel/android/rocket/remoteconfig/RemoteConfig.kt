/*
 * Typed reads for each key kind, plus a load that reports completion through onComplete.
 */
package alrirel.android.rocket.remoteconfig

interface RemoteConfig {
    fun getValue(key: RemoteConfigString): String
    fun getValue(key: RemoteConfigLong): Long
    fun getValue(key: RemoteConfigBoolean): Boolean
    fun load(onComplete: Runnable)
}
