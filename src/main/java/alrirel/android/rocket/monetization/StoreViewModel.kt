/*
 * Holds the values StorePresenter passes to its view in one read-only object.
 */
package alrirel.android.rocket.monetization

import alrirel.android.rocket.monetization.product.ProductPrice

/**
 * productPrice is null when the price fetch failed.
 */
class StoreViewModel(val productPrice: ProductPrice?,
                     val isSettingsBulletVisible: Boolean,
                     val isSchedulesBulletVisible: Boolean,
                     val isNotificationBulletVisible: Boolean,
                     val isRemoveAdsBulletVisible: Boolean,
                     val isRewardedVideoEnabled: Boolean)
