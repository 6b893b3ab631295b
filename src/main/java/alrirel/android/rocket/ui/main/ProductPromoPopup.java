/*
 * Base class for promotion popups. The constructor keeps the given products, minus any whose
 * features are all already owned. showIfNeeded, when the ad spot allows ads, asks the monetization
 * service to show one remaining product picked at random. Subclasses supply only the products and
 * the ad spot.
 */
package alrirel.android.rocket.ui.main;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import alrirel.android.rocket.domain.monetization.MonetizationService;
import alrirel.android.rocket.domain.monetization.ads.AdSpot;
import alrirel.android.rocket.domain.monetization.product.Product;

public abstract class ProductPromoPopup {

    private final AdSpot adSpot;
    private ConcurrentLinkedQueue<Product> promotedProducts;

    private static List<Product> createList(Product product) {
        ArrayList<Product> products = new ArrayList<Product>();
        products.add(product);

        return products;
    }

    public ProductPromoPopup(Product product, AdSpot adSpot) {
        this(createList(product), adSpot);
    }

    public ProductPromoPopup(Collection<Product> products, AdSpot adSpot) {
        this.adSpot = adSpot;
        promotedProducts = new ConcurrentLinkedQueue<Product>();
        promotedProducts.addAll(products);

        // The queue's weakly consistent iterator lets products be removed inside this loop without
        // a ConcurrentModificationException.
        for (Product product : promotedProducts) {
            if (MonetizationService.getInstance().hasAllFeatures(product.getFeatures())) {
                promotedProducts.remove(product);
            }
        }
    }

    public void showIfNeeded() {
        if (MonetizationService.getInstance().shouldShowAds(adSpot)) {
            show();
        }
    }

    private void show() {

        if (promotedProducts.size() > 0) {
            // With three products left, nextInt(3) yields 0 to 2. The queue is copied to a list
            // because it has no index access. Nothing is shown when no product remains.
            int promoProductIndex = new Random().nextInt(promotedProducts.size());
            MonetizationService.getInstance().showProduct(new ArrayList<Product>(promotedProducts).get(promoProductIndex).getId());
        }
    }

}
