/*
 * Splash screen that hosts the launch flow. It builds its presenter from the app component,
 * attaches on start and detaches on stop, and carries out what the presenter asks: show loading,
 * show an onboarding page, open home, or finish. Loading and pages share the container. Showing
 * loading hides nothing but clears the container, and showing a page hides loading and replaces
 * the container's contents.
 */
package alrirel.android.rocket.ui.launch

import android.animation.LayoutTransition
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import alrirel.android.rocket.R
import alrirel.android.rocket.ui.main.HomeActivity
import alrirel.android.rocket.ui.shared.BaseActivity
import alrirel.android.rocket.ui.shared.dependency.appComponent
import alrirel.android.rocket.ui.shared.threading.UiThreadQueue

class LaunchActivity : BaseActivity(), LaunchView {

    /**
     * Built lazily because appComponent needs the activity to exist; it is first used in
     * onStart.
     */
    private val presenter: LaunchPresenter by lazy {
        LaunchPresenter(
            UiThreadQueue(),
            appComponent.monetizationService,
            appComponent.adMobManager,
            appComponent.interstitials,
            appComponent.backgroundThreadQueue,
            appComponent.analytics,
            appComponent.onboardingStatus,
            appComponent.remoteConfig,
            appComponent.appMetrics
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.launch)
    }

    override fun onStart() {
        super.onStart()
        // Each start runs the presenter's wait-then-route flow again. An older flow still waiting
        // sees the attach count change and gives up.
        presenter.attach(this)
    }

    override fun onStop() {
        // Detaching before super clears the presenter's view, so UI work queued later is dropped.
        // It also marks onboarding complete.
        presenter.detach()
        super.onStop()
    }

    override fun showHome() {
        // This does not finish the activity. The presenter calls close separately, up to a second
        // later.
        startActivity(Intent(this, HomeActivity::class.java))
    }

    override fun close() {
        this.finish()
    }

    override fun showOnboarding(viewModel: OnboardingViewModel) {
        val onboarding = inflate(R.layout.launch_onboarding)

        val titleText = onboarding.findViewById<TextView>(R.id.title)
        val descriptionText = onboarding.findViewById<TextView>(R.id.description)
        val imageView = onboarding.findViewById<ImageView>(R.id.image)
        val nextButton = onboarding.findViewById<View>(R.id.next_button)

        titleText.text = viewModel.title
        descriptionText.text = viewModel.description
        imageView.setImageResource(viewModel.imageResourceId)
        // The presenter builds nextAction to show the next page or load the app, so each tap moves
        // one step.
        nextButton.setOnClickListener {
            viewModel.nextAction.run()
        }


    }

    override fun showLoading() {
        val container = findViewById<ViewGroup>(R.id.container)
        val loadingView = findViewById<View>(R.id.loading)

        loadingView.visibility = View.VISIBLE
        // Clearing the container removes any onboarding page, so only the loading view remains.
        container.removeAllViews()
    }

    private fun inflate(layout: Int): View {
        val container = findViewById<ViewGroup>(R.id.container)
        val loadingView = findViewById<View>(R.id.loading)

        loadingView.visibility = View.GONE
        container.removeAllViews()

        // With attachToRoot false, the container's layout params are applied, and the view is
        // added explicitly below.
        val launchOnboarding = layoutInflater.inflate(layout, container, false)
        // A new LayoutTransition animates the page as it is added.
        container.layoutTransition = LayoutTransition()
        container.addView(launchOnboarding)
        return launchOnboarding
    }
}
