// Stand-in for the Facebook SDK, whose sign-in, Graph and share services cannot be had here.
package com.facebook.share;

public interface Sharer {

	class Result {
	}
}
