// Stand-in for the Facebook SDK, whose sign-in, Graph and share services cannot be had here.
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Photos go in as value bundles, Uris as strings; a null Uri throws, unlike the SDK.
 */
public final class SharePhotoContent extends ShareModel {

	private SharePhotoContent(Builder builder) {
		super(builder);
	}

	public static class Builder extends ShareModel.Builder {
		public Builder setContentUrl(Uri contentUrl) {
			mValues.putString("contentUrl", contentUrl.toString());
			return this;
		}

		public Builder setRef(String ref) {
			mValues.putString("ref", ref);
			return this;
		}

		public Builder setPeopleIds(List<String> peopleIds) {
			mValues.putStringArrayList("peopleIds", new ArrayList<>(peopleIds));
			return this;
		}

		public Builder setPhotos(List<SharePhoto> photos) {
			ArrayList<Bundle> values = new ArrayList<>();
			for (SharePhoto photo : photos)
				values.add(photo.getValues());
			mValues.putParcelableArrayList("photos", values);
			return this;
		}

		public SharePhotoContent build() {
			return new SharePhotoContent(this);
		}
	}
}
