/*
 * Shows the offers held by the OfferManager singleton as rows inside a scrollable view that
 * measures and lays out its own children, one row per line or several per line in grid mode, with
 * an optional load-more view after them. onMeasure recomputes the row width and height when the
 * parent size changes and remeasures rows when flagged. onLayout places rows left to right, wraps
 * them into lines and sets the scroll bounds. loadOffersFromOfferManager adds every row while
 * requestLayout is suppressed, then requests a single layout. Clicking a row selects its offer and
 * either opens a description screen or records the click on the server.
 */
package com.w3i.offerwall.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.w3i.common.Log;
import com.w3i.common.OnTaskCompletedListener;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.interfaces.IOfferContainer;
import com.w3i.offerwall.manager.ActivityManager;
import com.w3i.offerwall.manager.OfferClickManager;
import com.w3i.offerwall.manager.OfferManager;
import com.w3i.offerwall.manager.SelectedCurrencyManager;

public class OfferwallOfferListV2 extends PullToLoadMoreView implements IOfferContainer {
	private static final int OFFER_BACKGROUND_ROUND_EDGE_RADIUS = 10;
	private static final int OFFER_MARGIN = 8;

	/**
	 * Holds pixels, not dips: init converts 350dp through the display metrics.
	 */
	private int offerWidthDip;	
	
	private DeviceScreenSize screenSize;

	private int offerHeightDip;
	
	/**
	 * Cap for the grid-mode row height, twice the 80dp minimum.
	 */
	private int offerHeightMaxDip;
	
	/**
	 * Set by calculateOfferDimention; stays 1 unless grid mode is on.
	 */
	private int offersPerRow;
	private int offerRowCalculatedWidth;
	private int offersMargin;
	private int offerItemCalculatedHeight;
	/**
	 * While true, requestLayout does nothing, so adding many rows does not trigger a layout for
	 * each one.
	 */
	protected boolean loadingOffers = false;

	private ShapeDrawable offerBackground;

	/**
	 * Last parent size seen by onMeasure; starting at 0 makes the first measure pass always
	 * compute the dimensions.
	 */
	private int oldParentHeight = 0;
	private int oldParentWidth = 0;

	/**
	 * Row whose scroll was deferred because a layout was pending; onLayout performs the scroll.
	 */
	private View offerToScrollTo = null;
	
	private boolean gridView = false;
	
	public OfferwallOfferListV2(Context context){
		super(context);
		init();
	}
	
	/**
	 * Only this constructor sets screenSize, which is handed to each new row; the others leave it
	 * null.
	 */
	public OfferwallOfferListV2(Context context, DeviceScreenSize screenSize){		
		super(context);
		this.screenSize = screenSize;
		init();
	}
	
	public OfferwallOfferListV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public OfferwallOfferListV2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Example at density 2: offer width 700px and margin 16px. A 1600px grid gives 1600/716 = 2
	 * per row, each (1600-32)/2 = 784px wide; a parent height of 1200 gives min(320, max(160,
	 * 200)) = 200px rows.
	 */
	private void calculateOfferDimention(int parentWidth, int parentHeight) {
		//check how many offers will fit in one row
		offersPerRow = parentWidth / (offerWidthDip + offersMargin);
		// Zero happens when the parent is narrower than one offer plus its margin; forcing 1 also
		// keeps the division below from dividing by zero.
		if (offersPerRow <= 0 || !gridView) {
			offersPerRow = 1;
		}
		
		//calculate the width of one offer row depending on the size of the screen and how many offers may fit in one row
		offerRowCalculatedWidth = (parentWidth - (offersMargin * offersPerRow)) / offersPerRow;
		
		if (gridView) {
			//change the height of the items to fill the screen height
			offerItemCalculatedHeight = Math.min(offerHeightMaxDip, Math.max(offerHeightDip, parentHeight / 6));
		} else {
			offerItemCalculatedHeight = offerHeightDip;
		}
	}

	private void init() {
		offerWidthDip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 350, getContext().getResources().getDisplayMetrics());
		offerHeightDip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getContext().getResources().getDisplayMetrics());
		offerHeightMaxDip = offerHeightDip * 2;
		offersMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, OFFER_MARGIN, getContext().getResources().getDisplayMetrics());

		// A ViewGroup skips its own drawing by default, so this re-enables it.
		setWillNotDraw(false);
		
		int cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, OFFER_BACKGROUND_ROUND_EDGE_RADIUS, getContext().getResources().getDisplayMetrics());
		
		//round rect whose corners use radius - 1 horizontally and the full radius vertically
		float[] offerBackgroundRadii = new float[]{
				cornerRadius - 1, cornerRadius,
				cornerRadius - 1, cornerRadius,
				cornerRadius - 1, cornerRadius,
				cornerRadius - 1, cornerRadius
			};
		// Outer radii only and no inner rectangle, so the shape is a filled rounded rectangle.
		RoundRectShape offerBackground = new RoundRectShape(offerBackgroundRadii, null, null);
		
		this.offerBackground = new CustomShapeDrawable(offerBackground, Color.GRAY);
		//create vertical gradient for the rectangle
		this.offerBackground.setShaderFactory(new ShapeDrawable.ShaderFactory() {
			@Override
			public Shader resize(int width, int height) {
				// The gradient's end point uses the width, not the height: a 784px-wide row fades
				// from white to light gray over its first 522px, then mirrors back.
				Shader shader = new LinearGradient(0f, 0f, 0f, width * 2 / 3, Color.WHITE, Color.LTGRAY, Shader.TileMode.MIRROR);
				return shader;
			}
		});
	}

	public void addOffer(int id, boolean isVAST) {
		// Looks the offer up by id in OfferManager and adds a row for it.
		addOffer(OfferManager.getInstance().get(id));
	}

	public void addOffer(OfferBasic offer) {
		OfferwallRow row = new OfferwallRow(getContext(), screenSize);
		row.setOfferData(offer);
		// The row's real size comes from the exact specs onMeasure gives it, not from these
		// params.
		row.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		row.setBackgroundDrawable(offerBackground);
		
		row.setOnClickListener(onOfferClick);
		
		// Makes the next onMeasure measure the new row at the calculated size.
		remeasureChildren = true;
		addView(row);
	}

	private OnClickListener onOfferClick = new OnClickListener() {
		// The synchronized method plus the OfferClickManager gate keep a second click from being
		// handled while one is in progress.
		public synchronized void onClick(View v) {
			if(v instanceof OfferwallRow){
				if(!OfferClickManager.isClickDisabled()){
					OfferClickManager.disableClick();
		
					OfferBasic offer = ((OfferwallRow)v).getOffer();
					if(offer != null){	
						OfferManager.getInstance().setSelectedOffer(offer);
						offer.setSelectedCurrencyIndex(SelectedCurrencyManager.getInstance().getSelectedCurrencyIndex());
						
						// A non-blank conversion message opens the description screen, and clicks
						// are re-enabled right away; otherwise the click is sent to the server
						// behind a progress dialog.
						if(offer.getFullConversionActionMessage() != null && offer.getFullConversionActionMessage().trim().length() > 0){
							new ActivityManager().startOfferDescriptionActivity(getContext(), offer, 
									W3iSDKResult.TYPE_INCENTED_NATIVE_OFFERWALL);
							OfferClickManager.enableClick();
						}else{
							showProgressDialog();
							
							ServerRequestManager.getInstance().saveOfferClick(getContext(), offer, 
								W3iSDKResult.TYPE_INCENTED_NATIVE_OFFERWALL, new OnTaskCompletedListener() {
									@Override
									public void onTaskCompleted(String response) {
										dismissProgressDialog();
									}
								});
						}
							
						// Runs in both branches, right after the activity or the request is
						// started, without waiting for the server response.
						OfferwallLayout.fireOnCloseOfferwallListener();
					}
				}
			}
		}
	};

	@Override
	public void clear() {
		if (getChildCount() > 0) {
			// Each row is released before removeAllViews detaches it.
			remeasureChildren = true;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child instanceof OfferwallRow) {
					((OfferwallRow) child).release();
				}
			}
			removeAllViews();
			if (loadMore != null) {
				loadMore.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public int getOffersPerScreen(int parentWidth, int parentHeight) {
		calculateOfferDimention(parentWidth, parentHeight);
		// Divides first, then multiplies: with height 1200, rows 200 and margin 16, that gives
		// 1200/216 = 5 lines × 2 per row = 10. Never below 10.
		return Math.max(parentHeight / (offerItemCalculatedHeight + offersMargin) * offersPerRow, 10);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = offersMargin / 2;
		// Rows start half a margin in from the left, and the top gets an extra 4dp.
		int y = offersMargin / 2 + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getContext().getResources().getDisplayMetrics());

		int x2 = 0;
		int y2 = 0;
		int maxBottom = 0;
		int offersInRow = 0;

		boolean hasLoadMore = false;

		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v instanceof OfferwallRow) {
				x2 = x + offerRowCalculatedWidth;
				y2 = y + v.getMeasuredHeight();
				v.layout(x, y, x2, y2);
				x = x2 + offersMargin;
				offersInRow++;
				if (y2 > maxBottom) {
					maxBottom = y2;
				}
				// After offersPerRow rows, the next line starts one margin below the tallest row
				// of the line just placed.
				if (offersInRow >= offersPerRow) {
					offersInRow = 0;
					y = maxBottom + offersMargin;
					x = offersMargin / 2;
				}
			}
			else if(v == loadMore){
				hasLoadMore = true;
			}
		}

		y2 = maxBottom + offersMargin / 2;

		if (hasLoadMore && loadMore != null) {
			loadMore.setVisibility(View.VISIBLE);
			int h = loadMore.visiblePart.getMeasuredHeight();
			// The view never sits higher than the bottom edge. With content ending at 500, a view
			// height of 100 and a height of 1200, y2 becomes 1201, the top is 1101, and the view
			// extends twice the height below that.
			int size = Math.max(y2 + h, getMeasuredHeight());
			y2 = size + 1;
			loadMore.layout(0, y2 - h, getMeasuredWidth(), y2 - h + h + (getMeasuredHeight()*2));
		}

		scrollTop = 0;
		// Scroll range is the content height beyond the view, never negative.
		scrollBottom = Math.max(y2 - getMeasuredHeight(), 0);
		
		scrollToOffer(offerToScrollTo);
		if (checkScrollPosition) {
			// Clamps a scroll left beyond the new bottom or above the top after a width change.
			if (getScrollY() > scrollBottom) {
				scrollTo(0, scrollBottom);
			} else if (getScrollY() < scrollTop) {
				scrollTo(0, scrollTop);
			}
			checkScrollPosition = false;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		// The measured size is set on every pass; dimensions are recomputed only when the parent
		// size changes, and a width change also forces children to be remeasured and the scroll
		// position to be clamped at the next layout.
		setMeasuredDimension(parentWidth, parentHeight);
		if (oldParentHeight != parentHeight || oldParentWidth != parentWidth) {
			calculateOfferDimention(parentWidth, parentHeight);
			pullToRefreshTreshold = parentHeight / 2;
			
			if(parentWidth != oldParentWidth){
				checkScrollPosition = true;
				remeasureChildren = true;
			}
			oldParentHeight = parentHeight;
			oldParentWidth = parentWidth;
		}
		
		boolean adjustChildren = false;
		int childrenCount = 0;
		
		// The load-more view is measured with unbounded height, and its arrow container is at
		// least twice the parent height.
		if((remeasureLoadMore || remeasureChildren) && loadMore != null && loadMore.getVisibility() == View.VISIBLE){
			loadMore.arrowContainer.setMinimumHeight(parentHeight * 2);
			measureChild(loadMore, widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE, MeasureSpec.AT_MOST));
			adjustChildren = true;
		}

		if(remeasureChildren && getChildCount() > 0){
			// When load-more was measured, the last child is skipped, since that is where
			// load-more is expected to be.
			childrenCount = getChildCount() - (adjustChildren == false ? 0 : 1);
						
				if (remeasureChildren) {
					remeasureChildren = false;
					//measure every offer row to the calculated size
					for (int i = 0; i < childrenCount; i++) {
						View child = getChildAt(i);
						measureChild(child, MeasureSpec.makeMeasureSpec(offerRowCalculatedWidth, MeasureSpec.EXACTLY), MeasureSpec
							.makeMeasureSpec(offerItemCalculatedHeight, MeasureSpec.EXACTLY));
					}
				}
		}
	}

	@Override
	public void release() {
		// Rows are released before the superclass release runs.
		clear();
		super.release();
	}

	@Override
	public void scrollToOffer(int id) {
		OfferBasic offer = OfferManager.getInstance().get(id);
		View view = null;
		// The id is first tried as a child index; if that child is not the same offer object, a
		// linear scan compares offers by reference.
		if (getChildCount() > id) {
			View vv = getChildAt(id);
			if (vv instanceof OfferwallRow && ((OfferwallRow) vv).getOffer() == offer) {
				view = vv;
			}
		}

		if (view == null) {
			for (int i = 0; i < getChildCount(); i++) {
				View vv = getChildAt(i);
				if (vv instanceof OfferwallRow && ((OfferwallRow) vv).getOffer() == offer) {
					view = vv;
					break;
				}
			}
			if (view == null) {
				return;
			}
		}

		// While a layout is pending, row positions may be stale, so the scroll waits for onLayout.
		if (isLayoutRequested()) {
			offerToScrollTo = view;
		} else {
			scrollToOffer(view);
		}
	}

	private boolean scrollToOffer(View vv) {
		if (vv == null) {
			return false;
		}
		offerToScrollTo = null;
		// Targets the row top minus half a margin, capped at scrollBottom so it cannot scroll past
		// the content.
		scrollSmoothTo(Math.min(vv.getTop() - offersMargin / 2, scrollBottom), 1500, false);
		return true;
	}

	@Override
	public void requestLayout() {
		if (!loadingOffers) {
			super.requestLayout();
		}
	}
	
	@Override
	public void showInGrid(boolean show) {
		// Takes effect the next time calculateOfferDimention runs, either in onMeasure after a
		// size change or in getOffersPerScreen.
		gridView = show;	
	}

	@Override
	public void loadOffersFromOfferManager(OnClickListener loadMoreClickListener) {
		try{
			if(OfferManager.getInstance().size() > 0){
				loadingOffers = true;
				
				for(OfferBasic offer : OfferManager.getInstance().getItems()){		
					addOffer(offer);
				}
				
				if(OfferManager.getInstance().hasMore()){
					addLoadMore(loadMoreClickListener);
				}
			}
		}catch(Exception e){
			Log.e("Exception caught while loading offers in the offerwall", e);
		}
		
		// Reset after the try block, so the flag is cleared and a layout requested even when
		// loading throws.
		loadingOffers = false;
		requestLayout();
	}
	
	/**
	 * Fills the shape with the drawable's own paint, including its shader, and then strokes the
	 * same shape with a 1px anti-aliased outline.
	 */
	public class CustomShapeDrawable extends ShapeDrawable {
		private final Paint strokePaint = new Paint();
		public CustomShapeDrawable(Shape s, int strokeColor) {
			super(s);
			
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeWidth(1.0F);
			strokePaint.setColor(strokeColor);
			strokePaint.setAntiAlias(true);
		}

		@Override
		protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
			super.onDraw(shape, canvas, paint);
			shape.draw(canvas, strokePaint);
		}
	}

	@Override
	public void addLoadMore(OnClickListener loadMoreClickListener) {
		super.addLoadMore(loadMoreClickListener);
	}

	public boolean isGridView() {
		return gridView;
	}
	
	@Override
	public void removeLoadMore(){
		super.removeLoadMore();
	}

	public void showProgressDialog() {	
	}

	public void dismissProgressDialog() {
		
	}

}
