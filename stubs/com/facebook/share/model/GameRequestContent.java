// Stand-in for the Facebook SDK, whose sign-in, Graph and share services cannot be had here.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK's getters such as getMessage, values here live only in the getValues bundle.
 */
public final class GameRequestContent extends ShareModel {

	public enum Filters {
		APP_USERS,
		APP_NON_USERS
	}

	private GameRequestContent(Builder builder) {
		super(builder);
	}

	public static class Builder extends ShareModel.Builder {
		public Builder setTitle(String title) {
			mValues.putString("title", title);
			return this;
		}

		public Builder setMessage(String message) {
			mValues.putString("message", message);
			return this;
		}

		public Builder setFilters(Filters filters) {
			mValues.putString("filters", filters.name());
			return this;
		}

		public Builder setRecipients(List<String> recipients) {
			mValues.putStringArrayList("recipients", new ArrayList<>(recipients));
			return this;
		}

		public GameRequestContent build() {
			return new GameRequestContent(this);
		}
	}
}
