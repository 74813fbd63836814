/*
 * Declares loading an image from a URL into an ImageView, reporting success through
 * OnDownloadComplete, plus release.
 */
package com.w3i.offerwall.interfaces;

import android.widget.ImageView;

import com.w3i.offerwall.manager.ImageDownloadManager.OnDownloadComplete;

public interface IImageDownloader {
	
	void downloadBitmapToImageView(ImageView imageView, String imageUrl, OnDownloadComplete listener);
	void release();
}
