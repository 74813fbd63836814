/*
 * Shows a horizontal row of small image items, like page dots, and marks one as selected by
 * raising it to full alpha while the rest stay dim. Each item is an image view tagged with its
 * icon kind, and selectChild and deselectChild read that tag to decide whether to swap between the
 * shared selected and unselected dot drawables or only change alpha. The selected index is the
 * shared state: setSelected may store an index before its item exists, and addItem applies it once
 * that item is added. The row stays hidden until the first item is created.
 */
package com.w3i.offerwall.dialogs.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.w3i.common.Log;
import com.w3i.offerwall.custom.views.CustomImageView;
import com.w3i.offerwall.manager.ImageDownloadManager.OnDownloadComplete;
import com.w3i.offerwall.manager.ImageService;

public class ViewFlingerScroller extends LinearLayout {
	// Statics
	private static int ITEM_ALPHA_SELECTED			= 255;
	/**
	 * Alpha uses the 0 to 255 range of ImageView.setAlpha(int), so unselected items are drawn at
	 * 96 of 255.
	 */
	private static int ITEM_ALPHA_UNSELECTED 		= 96;
	/**
	 * Width and height in pixels of a plain dot item, and of a URL item until its download
	 * succeeds.
	 */
	private static int ITEM_SIZE_DEFAULT 			= 10;
	/**
	 * Width and height in pixels of an item showing its own drawable, and of a URL item after a
	 * successful download.
	 */
	static int ITEM_SIZE_DRAWABLE 				= 24;
	
	// Private Data
	private int selectedIndex = -1;
	/**
	 * Dot images loaded once in init and shared by all DEFAULT items, which switch between them on
	 * selection.
	 */
	private Drawable selected;
	private Drawable unselected;
	/**
	 * True until the first add, so that the first item always enters the stored-selection check in
	 * addItem.
	 */
	private boolean noItems = true;
	
	// Constructors
	public ViewFlingerScroller(Context context) {
		super(context);
		init(context);
	}

	// Public accessors
	public void addItem() {
		addItem(null, null);
	}
	
	public void addItem(Drawable drawable) {
		addItem(drawable, null);
	}

	public void addItem(String url) {
		addItem(null, url);
	}
	
	/**
	 * Adds numItems plain dot items; zero or a negative count adds none.
	 */
	public void addItems(int numItems) {
		try {
			for (int i = 0; i < numItems; i++) {
				addItem();
			}
			
		} catch (Exception e) {
			Log.e("ViewFlingerScroller: Unexpected exception caught in addItem(int)");
			e.printStackTrace();
		}
	}
	
	public void removeItem(int itemIndex) {
		try {
			removeView(getChildAt(itemIndex));
			// The stored selection follows the items that move down; a removed selection is
			// cleared, so that index can be selected again.
			if (itemIndex < selectedIndex) {
				selectedIndex--;
			} else if (itemIndex == selectedIndex) {
				selectedIndex = -1;
			}
			
		} catch (Exception e) {
			Log.e("ViewFlingerScroller: Unexpected exception caught in removeItem()");
			e.printStackTrace();
		}
	}

	/**
	 * The new item is lit before the old one is dimmed. The index is stored even when it is out of
	 * range, so setSelected(2) on an empty row stores 2 for addItem to apply later. Passing -1
	 * only dims the current item, and passing the current index does nothing.
	 */
	public void setSelected(int indexSelected) {
		try {
			if (indexSelected != selectedIndex) {			
				if (indexSelected >= 0 && indexSelected < getChildCount()) {
					selectChild(indexSelected);
				}
				
				if (selectedIndex >= 0 && selectedIndex < getChildCount()) {
					deselectChild(selectedIndex);
				}
				
				selectedIndex = indexSelected;
			}
			
		} catch (Exception e) {
			Log.e("ViewFlingerScroller: Unexpected exception caught in setSelected()");
			e.printStackTrace();
		}
	}
	
	// Private/protected methods
	private void addItem(Drawable drawable, String url) {
		try {
			// Trace after setSelected(2) on an empty row: the first add clears noItems without
			// selecting, since 2 is not below one child. The second add skips because 2 is not 1.
			// The third add sees 2 equal to 3 - 1 and lights item 2.
			createScrollItem(getContext(), drawable, url);
		
			// A stored selection is applied when its item is added.
			if (noItems || selectedIndex == getChildCount() - 1) {
				// Select only after we've added our items
				if (selectedIndex >= 0 && selectedIndex < getChildCount()) {
					selectChild(selectedIndex);
				}
				noItems = false;
			}
			
		} catch (Exception e) {
			Log.e("ViewFlingerScroller: Unexpected exception caught in addItem()");
			e.printStackTrace();
		}
	}
	
	/**
	 * With neither argument the item is the unselected dot at the default size. With a drawable it
	 * shows that drawable at the larger size, and a drawable wins when a URL is also given. With
	 * only a URL it starts as a dot placeholder tagged DEFAULT while the image downloads.
	 */
	private void createScrollItem(Context context, Drawable drawable, String url) {
		try {
			CustomImageView imageView = new CustomImageView(context);
			ITEM_ICON_TYPE icon_type = ITEM_ICON_TYPE.INVALID;
			LayoutParams layoutParams;
			
			if (drawable == null && url == null) {
				imageView.setImageDrawable(unselected);
				icon_type = ITEM_ICON_TYPE.DEFAULT;
				layoutParams = new LayoutParams(ITEM_SIZE_DEFAULT, ITEM_SIZE_DEFAULT);
				
			} else if (drawable != null) {
				imageView.setImageDrawable(drawable);
				icon_type = ITEM_ICON_TYPE.DRAWABLE;
				layoutParams = new LayoutParams(ITEM_SIZE_DRAWABLE, ITEM_SIZE_DRAWABLE);
				
			} else {
				imageView.setImageDrawable(unselected);
				imageView.setImageFromInternet(url, new OnDownloadComplete() {
					
					@Override
					public void onComplete(View view, boolean success) {
						// On success the view grows to the drawable size and its tag becomes URL,
						// so select and deselect stop swapping it back to a dot. On failure the
						// item stays a plain dot.
						if (success) {
							LayoutParams layoutParams = new LayoutParams(ITEM_SIZE_DRAWABLE, ITEM_SIZE_DRAWABLE);
							layoutParams.setMargins(5, 0, 5, 0);							
							view.setLayoutParams(layoutParams);
							view.setTag(ITEM_ICON_TYPE.URL);
						}
					}
				});
				icon_type = ITEM_ICON_TYPE.DEFAULT;
				layoutParams = new LayoutParams(ITEM_SIZE_DEFAULT, ITEM_SIZE_DEFAULT);
			}
			
			imageView.setTag(icon_type);
			imageView.setAlpha(ITEM_ALPHA_UNSELECTED);
			
			layoutParams.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(layoutParams);
			addView(imageView);
			
			// Undoes the GONE set in init, so the row appears once it holds an item.
			setVisibility(View.VISIBLE);
			
		}  catch (Exception e) {
			Log.e("ViewFlingerScroller: Unexpected exception caught in createScrollItem()");
			e.printStackTrace();
		}
	}

	/**
	 * Only DEFAULT items go back to the unselected dot; DRAWABLE and URL items keep their image
	 * and only dim. A child that is not an ImageView is skipped silently. An index with no child
	 * yields null, and the outer handler logs the resulting exception.
	 */
	private void deselectChild(int indexSelected) {
		try {
			try {
				ImageView imageView = (ImageView)getChildAt(indexSelected);
				Object tag = imageView.getTag();
				
				if (tag != null && tag instanceof ITEM_ICON_TYPE) {					
					switch ((ITEM_ICON_TYPE)tag) {
						case DEFAULT:
							imageView.setImageDrawable(unselected);
							break;
						
						default:
							break;
					}
				}
				
				imageView.setAlpha(ITEM_ALPHA_UNSELECTED);
				
			} catch (ClassCastException e) {
				// Not expecting many of these
			}
			
		} catch (Exception e) {
			Log.e("ViewFlingerScroller: Unexpected exception caught in deselectChild()");
			e.printStackTrace();
		}
	}
	
	private void init(Context context) {
		new ImageService();
		selected = ImageService.loadDrawable(context, "cta_dot-active@2x.png");
		new ImageService();
		unselected = ImageService.loadDrawable(context, "cta_dot-inactive@2x.png");
		
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		setVisibility(View.GONE);
	}

	/**
	 * Mirrors deselectChild: DEFAULT items swap to the selected dot, and the ImageView child is
	 * raised to full alpha.
	 */
	private void selectChild(int indexSelected) {
		try {
			try {
				ImageView imageView = (ImageView)getChildAt(indexSelected);
				Object tag = imageView.getTag();
				
				if (tag != null && tag instanceof ITEM_ICON_TYPE) {					
					switch ((ITEM_ICON_TYPE)tag) {
						case DEFAULT:
							imageView.setImageDrawable(selected);
							break;
							
						default:
							break;
					}
				}
				
				imageView.setAlpha(ITEM_ALPHA_SELECTED);
				
			} catch (ClassCastException e) {
				// Not expecting many of these
			}
			
		} catch (Exception e) {
			Log.e("ViewFlingerScroller: Unexpected exception caught in selectChild()");
			e.printStackTrace();
		}
	}

	/**
	 * Stored as each item's view tag. INVALID is only a starting value and is always replaced
	 * before the tag is set.
	 */
	enum ITEM_ICON_TYPE {
		DEFAULT,
		DRAWABLE,
		URL, 
		INVALID;
	}
}
