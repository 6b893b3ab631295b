/*
 * Listens for the screen turning off and on, and applies profiles from the repository on a
 * background pool. It keeps a flag in shared preferences recording whether a screen lock profile
 * was applied, so the default profile is restored on the next screen on only in that case. Nothing
 * happens until start registers the receiver.
 */
package alrirel.android.rocket.profile.scheduler

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences

import alrirel.android.rocket.profile.ApplyProfileCommand
import alrirel.android.rocket.profile.repository.ProfileRepository
import alrirel.android.rocket.ui.shared.threading.SingleThreadPool

/**
 * Applies the screen lock profiles when the screen turns off, and the default profile when it turns
 * back on.
 */
class ScreenLockTracker(
    private val context: Context,
    private val backgroundThreadPool: SingleThreadPool
) {
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("alrirel.android.rocket.screenlock.repo.v1", Context.MODE_PRIVATE)

    /**
     * SCREEN_OFF and SCREEN_ON are only delivered to receivers registered at runtime; this one stays
     * registered for the life of the process.
     */
    fun start() {
        val filter = IntentFilter(Intent.ACTION_SCREEN_OFF).apply {
            addAction(Intent.ACTION_SCREEN_ON)
        }
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val isScreenOn = intent.action == Intent.ACTION_SCREEN_ON
                // onReceive runs on the main thread, so the repository work is handed to the pool.
                backgroundThreadPool.run(Runnable { onScreenChanged(isScreenOn) })
            }
        }, filter)
    }

    private fun onScreenChanged(isScreenOn: Boolean) {
        val repository = ProfileRepository.getInstance()
        val applyCommand = ApplyProfileCommand(repository)

        if (!isScreenOn) {
            // Every profile with a screen lock schedule is applied in turn, in the repository's
            // order; when there are none, the flag stays as it was.
            for (profile in repository.all) {
                if (profile.screenlockSchedule != null) {
                    applyCommand.execute(profile)
                    setActive(true)
                }
            }
        } else if (isActive()) {
            // The flag gates this step, so a screen on that follows no screen lock profile leaves
            // the current profile alone. The flag is kept in preferences, so it survives a restart
            // of the process.
            applyCommand.execute(repository.default)
            setActive(false)
        }
    }

    private fun isActive(): Boolean {
        return sharedPreferences.getBoolean("isActive", false)
    }

    private fun setActive(isActive: Boolean) {
        sharedPreferences.edit().putBoolean("isActive", isActive).apply()
    }
}
