/*
 * Tracks which products the user owns, which features those products grant, and how often ads may
 * show at each ad spot. The constructor registers a fixed list of eight products and relays each
 * product's ownership change to every registered MonetizationListener. Ad pacing uses two
 * SharedPreferences files: one holds the minimum requests per ad, filled from the server's
 * AdFrequency object by updateFromServer, and the other counts requests made per spot. Feature
 * queries recompute ownership from each product's isOwned on every call, so no ownership state is
 * cached here.
 */
package alrirel.android.rocket.domain.monetization;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

import alrirel.android.libs.service.utility.Listeners;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.domain.analytics.AnalyticsEvents;
import alrirel.android.rocket.domain.analytics.AnalyticsFactory;
import alrirel.android.rocket.domain.monetization.ads.AdSpot;
import alrirel.android.rocket.domain.monetization.product.BatteryLevelScheduleProduct;
import alrirel.android.rocket.domain.monetization.product.FreeProduct;
import alrirel.android.rocket.domain.monetization.product.GetProductActivity;
import alrirel.android.rocket.domain.monetization.product.NotificationToggleProduct;
import alrirel.android.rocket.domain.monetization.product.PremiumPackProduct;
import alrirel.android.rocket.domain.monetization.product.Product;
import alrirel.android.rocket.domain.monetization.product.RemoveAdsProduct;
import alrirel.android.rocket.domain.monetization.product.ScreenOffScheduleProduct;
import alrirel.android.rocket.domain.monetization.product.TimeScheduleProduct;
import alrirel.android.rocket.domain.monetization.product.UnlockerProduct;
import alrirel.android.rocket.ui.shared.store.StoreActivity;

public class MonetizationService {

	private Context context;
	/**
	 * Per-spot count of ad requests, keyed by AdSpot name; only incrementRequest writes it.
	 */
	private SharedPreferences numberOfRequestsMade;
	/**
	 * Per-spot number of requests between ads, keyed by AdSpot name; written by updateFromServer
	 * and read with the spot's default as fallback.
	 */
	private SharedPreferences minRequestsPreference;
	private static MonetizationService instance = null;
	private Listeners<MonetizationListener> listeners = new Listeners<MonetizationService.MonetizationListener>();
	private AnalyticsFactory analyticsFactory;
	private List<Product> supportedProducts = new ArrayList<Product>();
	
	public static MonetizationService getInstance()
	{
		if(instance == null)
		{
			instance = new MonetizationService();
		}
		
		return instance;
	}
	
	public MonetizationService()
	{
		context = RocketApplication.getContext();		
		analyticsFactory = new AnalyticsFactory(this);
		
		minRequestsPreference = context.getSharedPreferences("alrirel.android.rocket.monetization.minrequestperad.v1", Context.MODE_PRIVATE);
		numberOfRequestsMade = context.getSharedPreferences("alrirel.android.rocket.monetization.numberOfRequestsMade.v1", Context.MODE_PRIVATE);
		
		supportedProducts.add(new FreeProduct());
		supportedProducts.add(new NotificationToggleProduct());
		supportedProducts.add(new UnlockerProduct());
		supportedProducts.add(new PremiumPackProduct());
		supportedProducts.add(new BatteryLevelScheduleProduct());
		supportedProducts.add(new RemoveAdsProduct());
		supportedProducts.add(new ScreenOffScheduleProduct());
		supportedProducts.add(new TimeScheduleProduct());
		
		
		// Each product gets its own listener that captures that product, so subscribers learn
		// which one changed; listeners.get() is read at event time, so listeners added later still
		// hear these events.
		for(final Product supportedProduct : supportedProducts)
		{
			supportedProduct.addListener(new Product.ProductListener() {
				
				@Override
				public void onOwnedChanged(boolean isOwned) {
					for(MonetizationListener listener : listeners.get())
					{
						listener.onProductOwnershipChanged(supportedProduct);
					}
				}
			});
		}
		
	}
	
	public void addListener(MonetizationListener listener)
	{
		listeners.addStrongly(listener);
	}
	
	public void removeListener(MonetizationListener listener)
	{
		listeners.remove(listener);
	}
	
	public void updateFromServer()
	{
		// Fetches the first AdFrequency row in the background; on an error nothing is written and
		// the stored values stay unchanged.
		ParseQuery.getQuery("AdFrequency").getFirstInBackground(new GetCallback<ParseObject>() {

			@Override
			public void done(ParseObject parseObject, ParseException e) {
				
				if(e == null)
				{
					for(AdSpot adspot : AdSpot.values())
					{
						// A value of 0 stored here makes shouldShowAds return false for that spot.
						int minPerAd = parseObject.getInt(adspot.getName());
						
						SharedPreferences.Editor adFrequencyEditor = minRequestsPreference.edit();
						adFrequencyEditor.putInt(adspot.getName(), minPerAd);
						
						adFrequencyEditor.apply();
					}	
				}								
			}
		});
	}
	

	public int getRequestsPerAd(AdSpot adSpot)
	{
		return minRequestsPreference.getInt(adSpot.getName(), adSpot.getDefaultMinRequestPerAd());
	}
	
	public int getTotalAdRequests(AdSpot adSpot)
	{
		return numberOfRequestsMade.getInt(adSpot.getName(), 0);
	}
	
	public void incrementRequest(AdSpot adSpot)
	{
		SharedPreferences.Editor editor = numberOfRequestsMade.edit();
		// The count is read, incremented and written back; apply updates the in-memory values at
		// once, so getTotalAdRequests sees the new count straight away.
		editor.putInt(adSpot.getName(), getTotalAdRequests(adSpot) + 1);
		editor.apply();
	}
	
	private List<Product> getOwnedProducts()
	{
		List<Product> result = new ArrayList<Product>();

		for (Product availableProduct: getSupportedProducts())
		{
			if(availableProduct.isOwned())
			{
				result.add(availableProduct);
			}
		}
		
		return result;
	}
	
	/**
	 * True when any owned product lists the feature; with no owned products it is false.
	 */
	public boolean hasFeature(Feature feature)
	{
			
		for(Product product : getOwnedProducts())
		{
			if(product.getFeatures().contains(feature))
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Linear search by id; an unknown or null id yields null.
	 */
	public Product getProductById(String productId)
	{
		for(Product product: getSupportedProducts())
		{
			if(product.getId().equals(productId))
			{
				return product;
			}
		}
				
		return null;
	}
	
	public List<Product> getSupportedProducts()
	{
		return supportedProducts;
	}
	
	public void showProduct(String productId)
	{
		GetProductActivity.start(productId);
	}
	
	public boolean shouldShowAds(AdSpot adspot)
	{
		// Third-party spots are blocked while REMOVE_ADS is owned or the app has launched fewer
		// than five times, and a blocked request is not counted.
		if(adspot.isThirdParty())
		{			
			if(hasFeature(Feature.REMOVE_ADS))
			{
				return false;
			}
			
			if(analyticsFactory.get().getCount(AnalyticsEvents.LAUNCH_APP) < 5)
			{
				return false;
			}
		}
		
		incrementRequest(adspot);
		
		// The request is counted first, then an ad shows on every Nth request, with N from
		// getRequestsPerAd: with N = 3, requests 3, 6 and 9 show ads; N of 0 or less shows none
		// and avoids dividing by zero.
		return getRequestsPerAd(adspot) > 0 && getTotalAdRequests(adspot) % getRequestsPerAd(adspot) == 0;
	}

	public void startShopping() {
		
		context.startActivity(new Intent(context, StoreActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		
	}
	
	/**
	 * True if at least one Feature is not yet owned, so the store still has something to offer.
	 */
	public boolean hasFeaturesToPurchase()
	{
		for(Feature feature: Feature.values())
		{
			if(!hasFeature(feature))
			{
				return true;				
			}
		}
		
		return false;
	}
	
	/**
	 * An empty list gives true.
	 */
	public boolean hasAllFeatures(List<Feature> features)
	{
		for(Feature feature: features)
		{
			if(!hasFeature(feature))
			{
				return false;
			}
		}
		
		return true;
	}
	
	public List<Feature> getOwnedFeatures()
	{
		List<Feature> result = new ArrayList<Feature>();

		for(Feature feature : Feature.values())
		{
			if(hasFeature(feature))
			{
				result.add(feature);
			}
		}
		
		return result;
	}
	
	
	public interface MonetizationListener
	{
		void onProductOwnershipChanged(Product product);
	}
	
}
