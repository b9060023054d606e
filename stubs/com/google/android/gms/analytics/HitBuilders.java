// Stand-in for Google Analytics' hit builders (see GoogleAnalytics): each builds its hit as a map
// of Measurement Protocol parameters.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

/**
 * Each builder fills a plain map under bare Measurement Protocol names such as t and ec; the SDK's
 * builders prefix these keys with an ampersand.
 */
public class HitBuilders {

	protected static class HitBuilder {
		final Map<String, String> mHit = new HashMap<>();

		HitBuilder(String hitType) {
			mHit.put("t", hitType);
		}

		public Map<String, String> build() {
			return new HashMap<>(mHit);
		}
	}

	public static class ScreenViewBuilder extends HitBuilder {
		public ScreenViewBuilder() {
			super("screenview");
		}
	}

	public static class EventBuilder extends HitBuilder {
		private int mProducts;

		public EventBuilder() {
			super("event");
		}

		public EventBuilder setCategory(String category) {
			mHit.put("ec", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			mHit.put("ea", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			mHit.put("el", label);
			return this;
		}

		public EventBuilder setValue(long value) {
			mHit.put("ev", Long.toString(value));
			return this;
		}

		/**
		 * Products are numbered from 1 in the order added: a second product's id goes under pr2id.
		 */
		public EventBuilder addProduct(Product product) {
			mProducts++;
			for (Map.Entry<String, String> param : product.params.entrySet())
				mHit.put("pr" + mProducts + param.getKey(), param.getValue());
			return this;
		}

		public EventBuilder setProductAction(ProductAction action) {
			mHit.putAll(action.params);
			return this;
		}
	}

	public static class ExceptionBuilder extends HitBuilder {
		public ExceptionBuilder() {
			super("exception");
		}

		public ExceptionBuilder setDescription(String description) {
			mHit.put("exd", description);
			return this;
		}

		public ExceptionBuilder setFatal(boolean fatal) {
			mHit.put("exf", fatal ? "1" : "0");
			return this;
		}
	}

	public static class TimingBuilder extends HitBuilder {
		public TimingBuilder() {
			super("timing");
		}

		public TimingBuilder setCategory(String category) {
			mHit.put("utc", category);
			return this;
		}

		public TimingBuilder setValue(long value) {
			mHit.put("utt", Long.toString(value));
			return this;
		}

		public TimingBuilder setVariable(String variable) {
			mHit.put("utv", variable);
			return this;
		}

		public TimingBuilder setLabel(String label) {
			mHit.put("utl", label);
			return this;
		}
	}

	public static class SocialBuilder extends HitBuilder {
		public SocialBuilder() {
			super("social");
		}

		public SocialBuilder setNetwork(String network) {
			mHit.put("sn", network);
			return this;
		}

		public SocialBuilder setAction(String action) {
			mHit.put("sa", action);
			return this;
		}

		public SocialBuilder setTarget(String target) {
			mHit.put("st", target);
			return this;
		}
	}
}
