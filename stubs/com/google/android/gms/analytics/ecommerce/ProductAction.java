// Stand-in for Google Analytics' product action (see GoogleAnalytics): its hit parameters.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

/**
 * Bare keys, while the SDK prefixes each with an ampersand.
 */
public class ProductAction {

	public final Map<String, String> params = new HashMap<>();

	public ProductAction(String action) {
		params.put("pa", action);
	}

	public ProductAction setTransactionId(String id) {
		params.put("ti", id);
		return this;
	}

	public ProductAction setTransactionRevenue(double revenue) {
		params.put("tr", Double.toString(revenue));
		return this;
	}

	public ProductAction setTransactionAffiliation(String affiliation) {
		params.put("ta", affiliation);
		return this;
	}
}
