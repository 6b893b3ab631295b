/*
 * Pairs a purchasable product with the title shown for it in the store; the one-argument
 * constructor uses the product's name as the title.
 */
package alrirel.android.rocket.ui.shared.store;

import alrirel.android.rocket.domain.monetization.product.Product;

public class StoreItem {

	private String title;
	private Product product;
	
	public StoreItem(Product product) {
		this(product.getName(), product);
	}
	
	public StoreItem(String title, Product product) {
		this.title = title;
		this.product = product;
	}

	public Product getProduct() {
		return product;
	}
	
	public String getTitle() {
		return title;
	}
	
}
