/*
 * Keeps at most one Banner view, created lazily behind a static instance, and lets static calls
 * configure it. createBanner releases and detaches any previous banner, builds a new hidden one
 * and adds it to the given parent. The new banner goes at the given index when that index lies
 * inside the current child count, and at the end otherwise. The setters create the instance if
 * needed but do nothing until a banner exists. release detaches and releases the banner and drops
 * the instance, so the next call starts over.
 */
package com.w3i.offerwall.manager;

import android.view.View;
import android.view.ViewGroup;

import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.custom.views.Banner;

public class BannerManager {

	private static BannerManager instance;

	private Banner banner;
	
	private ViewGroup parent;

	private BannerManager() {
		// The constructor registers itself, and checkInstance relies on this because it discards
		// the result of new.
		instance = this;
	}
	
	private void _release() {
		if (banner != null) {
			if (parent != null) {
				parent.removeView(banner);
				parent = null;
			}
			banner.release();
			banner = null;
		}
		// Dropping the instance makes the next static call build a fresh manager.
		instance = null;
	}
	
	private static void checkInstance() {
		if (instance == null) {
			new BannerManager();
		}
	}
	
	public static Banner createBanner(ViewGroup parent, ViewGroup.LayoutParams params) { 
		// -1 fails the range check below, so the banner is appended.
		return  createBanner(parent,params,-1);
	}
	public static Banner createBanner(ViewGroup parent, ViewGroup.LayoutParams params, int position) {
		checkInstance();
		instance.createBannerInstance(parent, params, position);
		return instance.banner;
	}
	
	
	/**
	 * The previous banner is released and removed from its former parent.
	 */
	private void createBannerInstance(ViewGroup parent, ViewGroup.LayoutParams params, int position) {
		this.parent = parent;
		// The old banner is removed from its actual view parent, because the parent field was just
		// overwritten with the new one.
		if (banner != null) {
			banner.release();
			if (banner.getParent() != null) {
				((ViewGroup) banner.getParent()).removeView(banner);
			}
		}
		banner = new Banner(parent.getContext());
		banner.setVisibility(View.GONE);
		if (params != null) {
			banner.setLayoutParams(params);
		}
		// With 3 children, positions 0 to 2 insert at that index, while 3 or -1 append.
		if (position >=0 && position < parent.getChildCount()) {
			parent.addView(banner, position);
		} else {
			parent.addView(banner);
		}
	}
	
	public static void release() {
		if (instance != null) {
			instance._release();
		}
	}
	 
	public static void setBannerLayoutParams(ViewGroup.LayoutParams params) {
		checkInstance();
		instance.setLayoutParams(params);
	}
	
	
	public static void setBannerOffer(OfferBasic offer) {
		checkInstance();
		if (instance.banner != null) {
			instance.banner.setOffer(offer);
		}
	}
	
	public static void setBannerOnClickListener(View.OnClickListener listener) {
		checkInstance();
		if (instance.banner != null) {
			instance.banner.setOnClickListener(listener);
		}
	}
	
	public static void setBannerVisibility(int visibility) {
		checkInstance();
		if (instance.banner != null) {
			instance.banner.setVisibility(visibility);
		}
	}

	
	private void setLayoutParams(ViewGroup.LayoutParams params) {
		if (params != null) {
			if (banner != null) {
				banner.setLayoutParams(params);
			}
		}
	}
}
