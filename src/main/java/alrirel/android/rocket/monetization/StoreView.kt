/*
 * Screen operations that StorePresenter invokes, each posted through its UI-thread queue.
 */
package alrirel.android.rocket.monetization

interface StoreView {
    fun show(storeViewModel: StoreViewModel)
    fun hideLoading()
    fun showLoading()
    fun showCreditsEarned(credits: Long)
    fun showAdUnavailable()
    fun refreshCredits()
}
