package com.w3i.offerwall.manager;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.w3i.common.Log;
import com.w3i.common.OnRequestCompletedListener;
import com.w3i.common.Response;
import com.w3i.offerwall.communication.AsyncTaskManager;
import com.w3i.offerwall.communication.requests.GetImageRequest;
import com.w3i.offerwall.communication.responses.GetImageResponse;
import com.w3i.offerwall.interfaces.IImageDownloader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Download images asynchronously and place them into image views.
 */
public class ImageDownloadManager implements IImageDownloader
{
	/** 
	 * Listener notified when an image download has finished.
	 */
	public interface OnDownloadComplete
	{
		/**
		 * Called to notify that the image download has completed.
		 * @param view the view having the image set.
		 * @param success true if image download and set successful, else false.
		 */
		public void onComplete(View view, boolean success);
	}
	
	/** The single instance. */
	private static IImageDownloader instance = null;
	
	/** map of images to download.  Since it is possible that the same image
	 * will be requested more than once, using a map with a list of views allows
	 * a single download request to propagate to all requesters.*/
	HashMap<String,ArrayList<ImageView>> storage = null;
	
	/**
	 * Instantiates a new image downloader.
	 */
	private ImageDownloadManager()
	{
		storage = new HashMap<String,ArrayList<ImageView>>();
	}
	
	/**
	 * Downloads the image at the url and sets it on every view waiting for that url.
	 */
	private void downloadBitmap(String url, final OnDownloadComplete complete)
	{
		// Any exception while building or queuing the request is logged and dropped; the views
		// stay queued under this url and no completion is reported.
		try
		{
			GetImageRequest request = new GetImageRequest(url);
			request.setListener(new OnRequestCompletedListener() 
			{
				@Override
				public void onRequestCompleted(boolean success, Response res)
				{
					try
					{
						boolean found = false;
						if (success && storage != null)
						{
							ArrayList<ImageView> list = storage.get(res.getUrl());
							if (list != null && list.size() > 0)
							{
								GetImageResponse response = (GetImageResponse) res;
								Bitmap bmp = response.getBitmapResponse();
								// add the item to the cache even if the bitmap is null.
								ImageCacheManager.getInstance().add(res.getUrl(), bmp);
								if (bmp != null)
								{
									// The same bitmap goes to every view queued for this url, and
									// the listener fires once per view with that view.
									for (ImageView view: list)
									{
										setImageViewBitmap(view, bmp, complete);
										found = true;
									}
								}
							}
						}
								
						// remove the list of views waiting for this url.
						if (storage != null && res != null)
						{
							// The queue for the url is removed on success and on failure alike, so
							// a later request for it starts a new queue.
							storage.remove(res.getUrl());
						}
						// The listener gets a null view and false once, both when the download
						// fails and when no view was waiting.
						if (found == false && complete != null)
						{
							// notify the caller that something failed.
							complete.onComplete(null, false);
						}
					}
					catch (Exception e)
					{
						Log.d(("ImageDownloadManager: Unexpected exception caught in downloadBitmap() requestCompleted()"));
						e.printStackTrace();
					}
				}
			});
			// The listener passed here is only the one from the newest caller, so earlier callers
			// for the same url get no callback.
			AsyncTaskManager.getInstance().executeImmediate(request);
		}
		catch (Exception e)
		{
			Log.d(("ImageDownloadManager: Unexpected exception caught in downloadBitmap()"));
			e.printStackTrace();
		}
	}
	
	/**
	 * Gets the single instance of image downloader.
	 * @return  instance of image downloader.
	 */
	public static synchronized IImageDownloader getInstance()
	{
		if (instance == null)
			instance = new ImageDownloadManager();
		return instance;
	}
	
	/**
	 * Sets the image view bitmap.
	 *
	 * @param image the image
	 * @param bitmap the bitmap
	 * @param complete the complete
	 */
	final void setImageViewBitmap(ImageView image, Bitmap bitmap, OnDownloadComplete complete)
	{
		try
		{
			// A failure while setting the bitmap is logged, and the listener is then not called
			// for this view.
			image.setImageBitmap(bitmap);
			if (complete != null)
				complete.onComplete(image, true);
		}
		catch (Exception e)
		{
			Log.d(("ImageDownloadManager: Unexpected exception caught in setImageViewBitmap()"));
			e.printStackTrace();
		}
	}
	
	public void clear()
	{
		if (storage != null)
			storage.clear();
	}
	
	/**
	 * Downloads the image at the url into the view without a completion listener.
	 */
	public void downloadBitmapToImageView(ImageView image, String url)
	{
		downloadBitmapToImageView(image, url, null);
	}
	
	/**
	 * Sets the cached image on the view, or queues the view and downloads the image.
	 */
	@Override
	public void downloadBitmapToImageView(ImageView image, String url, OnDownloadComplete complete)
	{
		try
		{
			// A cached bitmap is set right away and no request is made.
			Bitmap bitmap = ImageCacheManager.getInstance().get(url);
			if (bitmap != null)
				setImageViewBitmap(image, bitmap, complete);
			else
			{
				// Only true after release has cleared the map; the view is then never filled and
				// the listener never called.
				if (storage == null)
					return;
				
				ArrayList<ImageView> list = storage.get(url);
				if (list == null)
				{
					list = new ArrayList<ImageView>();
					storage.put(url, list);
				}
				
				// add to the list regardless.  It will be removed while resolving the request.
				list.add(image);
				
				// finally, download the image and assign to the view.
				downloadBitmap(url, complete);
			}
		}
		catch (Exception e)
		{
			Log.d(("ImageDownloadManager: Unexpected exception caught in downloadBitmapToImageView()"));
			e.printStackTrace();
		}
	}
	
	/**
	 * Release the singleton and everything else.
	 */
	@Override
	public void release()
	{
		clear();
		// After release the next getInstance call builds a new manager with an empty queue map.
		instance = null;
	}
}
