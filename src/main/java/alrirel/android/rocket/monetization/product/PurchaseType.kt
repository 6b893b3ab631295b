/*
 * Distinguishes one-time purchases from recurring subscriptions.
 */
package alrirel.android.rocket.monetization.product

enum class PurchaseType {
    ONE_TIME_PURCHASE, SUBSCRIPTION
}
