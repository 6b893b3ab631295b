package alrirel.android.rocket.ui.profile

import alrirel.android.rocket.profile.setting.WhitelistedAppsSetting
import alrirel.android.rocket.ui.profile.whitelistpicker.DefaultWhitelistQuery
import alrirel.android.rocket.ui.profile.whitelistpicker.DefaultWhitelistRepository
import java.util.concurrent.Callable

/**
 * Reads the stored default whitelist, as the starting whitelist of a new kill-apps setting.
 */
object DefaultWhitelistCallable : Callable<List<WhitelistedAppsSetting>> {
    /**
     * Each call reads storage again; nothing is cached here.
     */
    override fun call(): List<WhitelistedAppsSetting> {
        return DefaultWhitelistQuery(DefaultWhitelistRepository.getInstance()).fetch()
    }
}
