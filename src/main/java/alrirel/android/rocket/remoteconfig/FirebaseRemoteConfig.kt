/*
 * Backs the RemoteConfig interface with Firebase Remote Config. Construction initializes Firebase,
 * installs defaults built from the RemoteConfigKeys entries, sets a one-hour minimum fetch
 * interval and ties each activity creation to a load. Getters read the active Firebase values by
 * key name. load fetches and activates the values, logs them on success, and calls onComplete
 * whether or not the fetch succeeds.
 */
package alrirel.android.rocket.remoteconfig

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import alrirel.android.rocket.RocketApplication
import alrirel.android.rocket.ui.shared.threading.BackgroundThreadQueue
import timber.log.Timber
import java.util.concurrent.TimeUnit

class FirebaseRemoteConfig(
        private val context: RocketApplication,
        private val backgroundThreadQueue: BackgroundThreadQueue
) : RemoteConfig {


    private lateinit var config: com.google.firebase.remoteconfig.FirebaseRemoteConfig;
    init {
        // The default Firebase app has to exist before getInstance below, which returns the
        // instance bound to it.
        FirebaseApp.initializeApp(context)
        this.config = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
        // Until a fetch is activated, getters return these defaults; for example, InitialCredits
        // reads 5.
        config.setDefaultsAsync(createDefaults())

        // One hour is 3600 seconds; a fetch sooner than that after the previous one is answered
        // from Firebase's cache instead of the network.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(TimeUnit.HOURS.toSeconds(1))
                .build()

        config.setConfigSettingsAsync(configSettings)

        autoRefreshValues()
    }

    private fun autoRefreshValues() {

        context.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {

            // Each activity creation calls load with a no-op callback, and the fetch interval
            // above limits how often this reaches the network.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                load {}
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }


    /**
     * Collects the default value of every key, so that values missing remotely fall back to them.
     */
    private fun createDefaults(): Map<String, Any> {
        val defaultValues = HashMap<String, Any>()
        // Every key object declared in RemoteConfigKeys contributes its default.
        for (item in RemoteConfigKeys.getAll()) {
            // The map is keyed by item.name, not by the Kotlin property name, so SubscriptionSku
            // is stored under SubscriptionSku_1_83; a repeated name overwrites the earlier entry.
            defaultValues[item.name] = item.defaultValue!!
        }
        return defaultValues
    }


    override fun getValue(key: RemoteConfigString): String = config.getString(key.name)
    override fun getValue(key: RemoteConfigLong): Long =  config.getLong(key.name)
    override fun getValue(key: RemoteConfigBoolean): Boolean =  config.getBoolean(key.name)


    override fun load(onComplete : Runnable) {
        backgroundThreadQueue.run {

            try{

                // fetchAndActivate both downloads and applies the values, so getters return
                // fetched values once the task completes; onComplete runs on success and on
                // failure alike.
                config.fetchAndActivate()
                    .addOnCompleteListener { task ->

                        if (task.isSuccessful) {
                            logValues()
                        }

                        onComplete.run()
                    }

            }
            catch (error : Throwable)
            {
                // An exception thrown while starting the fetch still ends in onComplete, so a
                // caller waiting on the callback still gets it.
                Timber.e(error)
                onComplete.run()
            }
        }
    }

    internal fun logValues() {
        for (item in createDefaults()) {
            // Every value is read as a string, so longs and booleans are logged as text, and each
            // call rebuilds the defaults map through reflection.
            Timber.d("%s:%s",item.key, config.getString(item.key))
        }
    }
}
