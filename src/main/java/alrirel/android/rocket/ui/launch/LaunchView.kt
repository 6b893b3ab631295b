/*
 * Screen operations the launch presenter invokes, posted through its UI queue.
 */
package alrirel.android.rocket.ui.launch

interface LaunchView {

    fun showHome()

    fun close()

    fun showOnboarding(viewModel: OnboardingViewModel)

    fun showLoading()


}
