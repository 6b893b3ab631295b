/*
 * Builds the store's list of products in a fixed order of six, then drops any the user already has
 * all the features of and any that support neither paid nor free purchase. The result is a fresh
 * list each call, so callers can change it freely.
 */
package alrirel.android.rocket.ui.shared.store;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.domain.monetization.MonetizationService;
import alrirel.android.rocket.domain.monetization.product.BatteryLevelScheduleProduct;
import alrirel.android.rocket.domain.monetization.product.NotificationToggleProduct;
import alrirel.android.rocket.domain.monetization.product.PremiumPackProduct;
import alrirel.android.rocket.domain.monetization.product.RemoveAdsProduct;
import alrirel.android.rocket.domain.monetization.product.ScreenOffScheduleProduct;
import alrirel.android.rocket.domain.monetization.product.TimeScheduleProduct;

public class StoreItemQuery {

	private Context context;
	
	public StoreItemQuery() {
		this.context = RocketApplication.getContext();
	}
	
	public List<StoreItem> get() {
		// A concurrent queue is used because its iterator tolerates removal during the loop below,
		// where an ArrayList iterator would throw ConcurrentModificationException.
		ConcurrentLinkedQueue<StoreItem> storeItems = new ConcurrentLinkedQueue<StoreItem>();
		storeItems.add(new StoreItem(new PremiumPackProduct()));
		storeItems.add(new StoreItem(new NotificationToggleProduct()));
		storeItems.add(new StoreItem(new BatteryLevelScheduleProduct()));
		storeItems.add(new StoreItem(new ScreenOffScheduleProduct()));
		storeItems.add(new StoreItem(new TimeScheduleProduct()));
		storeItems.add(new StoreItem(new RemoveAdsProduct()));
		
		//remove any products we already own
		for(StoreItem storeItem : storeItems) {
			// An owned product that also lacks purchase support is removed twice; the second
			// removal finds nothing and leaves the queue unchanged.
			if(MonetizationService.getInstance().hasAllFeatures(storeItem.getProduct().getFeatures())) {
				storeItems.remove(storeItem);
			}
			
			//remove any items that don't support any form of purchasing
			if(!storeItem.getProduct().isPaidPurchaseSupported() && !storeItem.getProduct().isFreePurchaseSupported()) {
				storeItems.remove(storeItem);
			}
		}

		// The remaining items are copied out in their original order.
		return new ArrayList<StoreItem>(storeItems);	
	}
}
