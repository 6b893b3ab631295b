/*
 * Treats any non-null price whose period is not ONCE as a subscription.
 */
@file:JvmName("ProductPriceKt")

package alrirel.android.rocket.monetization.product

fun ProductPrice?.isSubscription(): Boolean {
    return this != null && this.period != ProductPrice.PricePeriod.ONCE
}
