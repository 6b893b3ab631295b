package alrirel.android.rocket.monetization

/**
 * Contract for a rewarded video ad: show() displays it, and outcomes arrive through the listener
 * property.
 */
interface RewardedVideo {
    fun show()
    var listener: Listener

    interface Listener {
        fun onCreditsRewarded()
        fun onRewardAdShown()
        fun onRewardAdClosed()
        fun onRewardAdError()

        companion object {
            // A no-op listener with a readable toString, used where nobody needs the callbacks.
            val EMPTY = object :
                Listener {
                override fun toString(): String {
                    return "EMPTY RewardedVideo.Listener"
                }

                override fun onCreditsRewarded() {
                }

                override fun onRewardAdShown() {
                }

                override fun onRewardAdClosed() {
                }

                override fun onRewardAdError() {
                }
            }
        }
    }
}
