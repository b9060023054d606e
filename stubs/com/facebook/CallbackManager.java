// Stand-in for the Facebook SDK, whose sign-in, Graph and share services cannot be had here.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.ResultScreen;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {

	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new Impl();
		}
	}

	/** Hands each activity result to the screen last registered for its request code. */
	class Impl implements CallbackManager {
		private final Map<Integer, ResultScreen<?>> mScreens = new HashMap<>();

		public void register(int requestCode, ResultScreen<?> screen) {
			mScreens.put(requestCode, screen);
		}

		@Override
		public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
			ResultScreen<?> screen = mScreens.get(requestCode);
			if (screen == null)
				return false;
			screen.onActivityResult(resultCode, data);
			return true;
		}
	}
}
