/*
 * Holds the text, image and next action for one onboarding screen.
 */
package alrirel.android.rocket.ui.launch

import androidx.annotation.DrawableRes

class OnboardingViewModel(var title: String? = null, var description: String? = null, @DrawableRes var imageResourceId: Int = 0, var nextAction: Runnable)
