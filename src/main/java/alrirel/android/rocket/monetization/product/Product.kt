/*
 * Common contract for purchasable products: identity, display text, the actions a product unlocks,
 * an active flag, and buy/restore operations that report through callbacks.
 */
package alrirel.android.rocket.monetization.product

import alrirel.android.rocket.monetization.Action
import alrirel.android.rocket.shared.Callback

interface Product {
    val id: String
    val name: String
    val upsellMessage: String
    val actions: List<Action>
    /**
     * isActive is writable, and listeners registered through addListener are told of changes
     * through onActiveChanged.
     */
    var isActive: Boolean
    val isPurchasable: Boolean
    fun buy(callback: Callback<Void, Void>)
    fun restore(callback: Callback<Void, Void>)
    fun addListener(listener: ProductListener)
    fun removeListener(listener: ProductListener)

    interface ProductListener {
        fun onActiveChanged(isActive: Boolean)
    }
}
