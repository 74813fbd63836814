/*
 * Declares a Bitmap cache keyed by string, with add, get and release.
 */
package com.w3i.offerwall.interfaces;

import android.graphics.Bitmap;

public interface IImageCacheManager {

	void add(String cacheKey, Bitmap bitmap);
	Bitmap get(String cacheKey);
	void release();
}
