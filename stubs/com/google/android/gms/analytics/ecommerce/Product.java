// Stand-in for Google Analytics' product (see GoogleAnalytics): its parameters, without the
// "prN" prefix that the hit gives them.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Product {

	public final Map<String, String> params = new HashMap<>();

	public Product setId(String id) {
		params.put("id", id);
		return this;
	}

	public Product setCategory(String category) {
		params.put("ca", category);
		return this;
	}

	public Product setPrice(double price) {
		params.put("pr", Double.toString(price));
		return this;
	}
}
