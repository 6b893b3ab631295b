/*
 * Holds the application's component as a top-level value, read once when first accessed.
 */
package alrirel.android.rocket.ui.shared.dependency

import alrirel.android.rocket.RocketApplication

val appComponent: AppComponent =
    RocketApplication.getContext().appComponent
