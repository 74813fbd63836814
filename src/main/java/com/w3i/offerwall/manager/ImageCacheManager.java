/*
 * An in-memory bitmap cache keyed by id, held as a process-wide singleton. Each add restarts a
 * 15-minute timer on a Handler. When the timer fires without a newer add, the whole map is
 * cleared, so entries expire together rather than one by one. release clears the map, cancels the
 * pending purge and drops the singleton.
 */
package com.w3i.offerwall.manager;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.w3i.common.Log;
import com.w3i.offerwall.interfaces.IImageCacheManager;

import java.util.HashMap;
import java.util.Map;

public class ImageCacheManager implements IImageCacheManager {


	private final static int MSG_PURGE = 2342;
	
	private final static int PURGE_PERIOD = 1000 * 60 * 15; // 15 minutes
	
	private static IImageCacheManager instance = null;
	
	private Map<String,Bitmap> storage = null;
	
	
	/**
	 * A Handler built without a Looper binds to the thread that creates the cache, and that thread
	 * must have a Looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case MSG_PURGE:
						// Removes any duplicate purge still queued before clearing.
						removeMessages(MSG_PURGE);
						ImageCacheManager.this.clear();
						break;
				}
			} catch (Exception ex) {
				Log.d("ImageCacheManager: Unexpected exception caught in handler");
				ex.printStackTrace();
			}
		}
		
	};
		
	
	private ImageCacheManager() {
		this.storage = new HashMap<String, Bitmap>();
	}
	
	public static synchronized IImageCacheManager getInstance() {
		if (instance == null) {
			instance = new ImageCacheManager();
		}
		return instance;
	}

	@Override
	public void add(String id, Bitmap logo) {
		try {
			if (storage != null) {
				storage.put(id, logo);
				// Removing first keeps only one purge pending, so the 15 minutes always count from
				// the latest add.
				handler.removeMessages(MSG_PURGE);
				handler.sendEmptyMessageDelayed(MSG_PURGE, PURGE_PERIOD);
			}
		} catch (Exception e) {
			Log.d("ImageCacheManager: Unexpected exception caught in add()");
			e.printStackTrace();
		}
	}
	
	public void clear() {
		if (storage != null) {
			storage.clear();
		}
	}
	
	@Override
	public Bitmap get(String id) {
		return storage != null ? storage.get(id) : null;
	}

	@Override
	public void release() {
		try {
			clear();
			if (handler != null) {
				handler.removeMessages(MSG_PURGE);
			}
			// Dropping the singleton makes getInstance build a new cache with a new map.
			instance = null;
		} catch (Exception e) {
			Log.d("ImageCacheManager: Unexpected exception caught in release()");
			e.printStackTrace();
		}
	}

}
