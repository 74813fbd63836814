/*
 * Scrolls its children vertically under touch and lets the user drag past the bottom of the scroll
 * range to ask for more content. onInterceptTouchEvent takes over a gesture once it moves more
 * than touchSlop; onTouchEvent then scrolls, classifies the pull with checkPullToRefresh and
 * updates the nested LoadMoreView's label and arrow. On release either a fling starts or
 * scrollAfterPullToRefresh fires the load listener and animates back to scrollBottom.
 * computeScroll advances the shared Scroller each frame and, when a fling ends outside
 * scrollTop..scrollBottom, springs back into range. The protected scroll bounds and remeasure
 * flags are state shared with subclasses.
 */
package com.w3i.offerwall.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.w3i.offerwall.manager.DensityManager;
import com.w3i.offerwall.manager.ImageService;

import java.lang.reflect.Field;

/**
 * This is pull to load more bundled with all necessary data and logic.
 * 
 */
public abstract class PullToLoadMoreView extends ViewGroup {

    public static final int   ID_LOAD_MORE                = 2142;
    /**
     * Ids set on the arrow, visible part, progress bar and label views that LoadMoreView and its
     * nested views create.
     */
    public static final int   ID_LOAD_MORE_ARROW          = 231;
    public static final int   ID_LOAD_MORE_VISIBLE_PART   = 433;
    public static final int   ID_LOAD_MORE_PROGRESS       = 1122;
    public static final int   ID_LOAD_MORE_TEXT           = 324;
    /**
     * Is used to check if user started scrolling. Saves reference from
     * {@link ViewConfiguration#getScaledTouchSlop()}
     */
    private int              touchSlop;
    /**
     * Velocity that has to be exceeded to start a fling.
     * 
     * Saves reference from {@link ViewConfiguration#getScaledMinimumFlingVelocity()}.
     * 
     */
    private int              flingMinimumVelocity;

    /**
     * Cap in pixels per second passed to VelocityTracker.computeCurrentVelocity, so a release
     * cannot fling faster than the platform maximum.
     */
    private int              flingMaximumVelocity;
    /**
     * Shared by flings and smooth scrolls; computeScroll reads its position each frame.
     */
    private Scroller          scroller;
    /**
     * Obtained lazily on the first touch event of a gesture and recycled and nulled on ACTION_UP,
     * so each gesture measures its own velocity.
     */
    private VelocityTracker   velocityTracker;
    /**
     * Null until addLoadMore; while GONE after removeLoadMore, the pull checks treat it as absent.
     */
    protected LoadMoreView      loadMore;

    /**
     * True once a drag passes touchSlop or a touch lands on a running animation; while true, move
     * events are intercepted from children.
     */
    private boolean           scrolling           = false;
    /**
     * Y of the previous touch event; a move scrolls by the difference since that event.
     */
    private float             lastTouchY;

    /**
     * Set only when a release starts a fling; lets computeScroll stop that fling when it leaves
     * the range and spring back. ACTION_DOWN and scrollSmoothTo clear it.
     */
    private boolean           flinging            = false;
    /**
     * Bounds of the normal scroll range; a scroll offset beyond scrollBottom counts as a pull on
     * the load-more view.
     */
    protected int             scrollTop           = 0;
    protected int             scrollBottom        = 0;
    /**
     * Set whenever the load-more view is added, removed or changes its text or progress, marking
     * that children need measuring again.
     */
    protected boolean         remeasureChildren   = true;
    protected boolean         remeasureLoadMore   = true;
    protected boolean         checkScrollPosition = false;
    /**
     * Pull distance in pixels past scrollBottom; with 200, an offset of scrollBottom + 201 is
     * BOTTOM_RELEASE_TO_REFRESH and scrollBottom + 150 is BOTTOM_PULLED. LoadMoreView also uses
     * it, capped at 75, as the arrow size in dip.
     */
    protected int             pullToRefreshTreshold = 200;

    /**
     * Invoked with the load-more view as argument when a pull past the threshold is released.
     */
    protected OnClickListener loadMoreListener;

    /**
     * Creates PullToLoadMoreView.
     */
    public PullToLoadMoreView(Context context) {
        super(context);
        init();
    }

    /**
     * Creates PullToLoadMoreView.
     */
    public PullToLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Creates PullToLoadMoreView.
     */
    public PullToLoadMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Checks if the bottom part is pulled beyond the scroll range. Returns
     * BOTTOM_RELEASE_TO_REFRESH when the pull is longer than
     * {protected int pullToRefreshTreshold}, BOTTOM_PULLED for a shorter pull
     * and NOT_PULLED otherwise or when there is no visible load more view.
     * 
     */
    private PullToRefreshState checkPullToRefresh() {
        if (loadMore == null || loadMore.getVisibility() == GONE)
            return PullToRefreshState.NOT_PULLED;
        // A pull exists only when scrolled strictly past scrollBottom; an offset exactly at
        // scrollBottom is NOT_PULLED, and a distance equal to the threshold is still only
        // BOTTOM_PULLED.
        if (scrollBottom < getScrollY())
            if (getScrollY() - scrollBottom > pullToRefreshTreshold)
                return PullToRefreshState.BOTTOM_RELEASE_TO_REFRESH;
            else
                return PullToRefreshState.BOTTOM_PULLED;
        else
            return PullToRefreshState.NOT_PULLED;
    }

    /**
     * Initializes PullToLoadMoreView.
     */
    private void init() {
        // Touch slop and fling velocities come scaled to the screen density.
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        flingMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        flingMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        scroller = new Scroller(getContext());
        // The scrollbar length follows computeVerticalScrollRange below.
        setVerticalScrollBarEnabled(true);

        // Scrollbars of a ViewGroup are only drawn once they are initialized from the ScrollView styleable
        try {
            // Reading the platform's internal styleable by reflection can fail; any exception is
            // swallowed so construction still completes, only without initialized scrollbars.
            Class<?> c = Class.forName("com.android.internal.R$styleable");
            Field f = c.getField("ScrollView");
            f.setAccessible(true);
            int[] styleable = (int[]) f.get(null);
            @SuppressWarnings("hiding") TypedArray a = getContext().getTheme().obtainStyledAttributes(styleable);
            initializeScrollbars(a);
            // The TypedArray is recycled once the scrollbars have read it.
            a.recycle();
        } catch (Exception e) {
        }
    }

    /**
     * While dragging, a pull past the threshold shows the release prompt and every other state
     * shows the pull prompt; both calls change nothing while a load is running.
     */
    private void movePullToRefresh(PullToRefreshState state) {
        if (loadMore == null)
            return;
        switch (state) {
        case BOTTOM_RELEASE_TO_REFRESH:
            loadMore.pulledBelowTreshold();
            break;

        default:
            loadMore.pullNotEnought();
            break;
        }
    }

    /**
     * Scrolls to top/bottom after pullUp
     */
    private void scrollAfterPullToRefresh(PullToRefreshState state) {
        switch (state) {
        case BOTTOM_RELEASE_TO_REFRESH:
            if (loadMore != null)
                loadMore.refreshing();
            // The view already shows the loading state when the listener runs, and refreshing()
            // keeps it there until reset().
            onPullToRefreshBottom();
            // falls through: scroll back to the bottom after starting the load
        case BOTTOM_PULLED:
            // Animates back over 500 ms so the pulled-out area closes and the view rests at
            // scrollBottom.
            scrollSmoothTo(scrollBottom, 500, false);
            if (loadMore != null)
                loadMore.pullNotEnought();
            break;
        case NOT_PULLED:
        default:
            // A load in progress keeps its loading state until it ends.
            if (loadMore != null && !loadMore.refreshing)
                loadMore.reset();
            break;
        }
    }

    /**
     * Adds loadMore def view and Handler for the click. If the def. view was
     * not initialized before, it is created, otherwise onyl visibility and
     * click handler are managed.
     */
    public void addLoadMore(OnClickListener listener) {
        // The listener is replaced on every call, even when the view already exists and is
        // visible.
        loadMoreListener = listener;
        // The first call creates the view and attaches it as a child.
        if (loadMore == null) {
            remeasureChildren = true;
            loadMore = new LoadMoreView(getContext());
            addView(loadMore);
            loadMore.reset();
        } else if (loadMore.getVisibility() == View.GONE) {
            // A view hidden by removeLoadMore was detached from this group, so it is reset and
            // attached again rather than rebuilt.
            remeasureChildren = true;
            loadMore.reset();
            loadMore.setVisibility(View.VISIBLE);
            addView(loadMore);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#computeScroll()
     */
    @Override
    public void computeScroll() {
        // True while a fling or smooth scroll is still moving.
        if (scroller.computeScrollOffset()) {
            int oldY = getScrollY();
            int y = scroller.getCurrY();

            if (getChildCount() > 0) {
                // A fling is cut off as soon as it passes scrollTop or scrollBottom; this frame
                // still scrolls to y, and the spring back happens in the else branch once the
                // scroller reports finished.
                if (flinging && (y < scrollTop || y > scrollBottom)) {
                    scroller.abortAnimation();
                }
                scrollTo(0, y);
            }

            // Only the vertical change is reported; the old x is passed as 0.
            if (oldY != getScrollY())
                onScrollChanged(getScrollX(), getScrollY(), 0, oldY);
            // Keeps requesting frames until the scroller finishes.
            postInvalidate();
        } else {
            // A fling stopped out of range, for example at scrollBottom + 40, returns to
            // scrollBottom in 250 ms; scrollSmoothTo clears flinging, so this smooth scroll is not
            // aborted or bounced again.
            if (flinging) {
                if (getScrollY() < scrollTop)
                    scrollSmoothTo(scrollTop, 250, false);
                else if (getScrollY() > scrollBottom)
                    scrollSmoothTo(scrollBottom, 250, false);
            }
            flinging = false;
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        // Content span plus one viewport: with scrollTop 0, scrollBottom 600 and height 800 the
        // range is 1400, so the 800-pixel visible extent shows as a thumb over the whole span.
        return scrollBottom - scrollTop + getHeight();
    }

    /**
     * <p>
     * Fling the scroll view
     * </p>
     * 
     * @param velocityY The initial velocity in the Y direction. Positive numbers mean that the finger/cursor is moving down the screen,
     *            which means we want to scroll towards the top.
     */
    public void fling(int velocityY) {
        // Treats the fling as a release, so scrollbars are shown for its duration.
        fling(velocityY, true);
    }

    /**
     * isUp only decides whether scrollbars are awakened. The y limits are unbounded, so the
     * Scroller never clamps; keeping the scroll in range is left to computeScroll.
     */
    public void fling(int velocityY, boolean isUp) {

        if (getChildCount() > 0) {

            // Any running animation is stopped so the fling starts from the current offset.
            scroller.abortAnimation();
            scroller.fling(getScrollX(), getScrollY(), // start
                    0, velocityY, // velocities
                    0, 0, // x
                    Integer.MIN_VALUE, Integer.MAX_VALUE /*
                     * y
                     */);

            if (isUp)
                awakenScrollBars(scroller.getDuration());

            postInvalidate();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.ViewGroup#onInterceptTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        /*
         * This method JUST determines whether we want to intercept the motion. If we return true, onMotionEvent will be called and we do the actual
         * scrolling there.
         */

        /*
         * Shortcut the most recurring case: the user is in the dragging state
         * and he is moving his finger. We want to intercept this motion.
         */
        final int action = ev.getAction();
        if (action == MotionEvent.ACTION_MOVE && scrolling)
            return true;

        final float y = ev.getY();

        switch (action) {
        case MotionEvent.ACTION_MOVE:
            // lastTouchY is not changed on moves here, so the distance is measured from the down
            // point; with touchSlop 16, a finger 17 pixels from where it landed starts the drag.
            final int yDiff = (int) Math.abs(y - lastTouchY);
            if (yDiff > touchSlop)
                scrolling = true;
            break;

        case MotionEvent.ACTION_DOWN:
            lastTouchY = y;
            // Touching while the scroller is still animating intercepts at once, so this view can
            // stop the animation.
            scrolling = !scroller.isFinished();
            break;

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            scrolling = false;
            break;
        }

        return scrolling;
    }

    /**
     * Forwards to the listener set by addLoadMore, passing the load-more view, and does nothing
     * without a listener.
     */
    public void onPullToRefreshBottom() {
        if (loadMoreListener != null)
            loadMoreListener.onClick(loadMore);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0) {
            return false; // Don't handle edge touches immediately -- they may actually belong to one of our
            // descendants.
        }

        // Each event of the gesture, the first included, feeds the velocity measurement.
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);

        final int action = ev.getAction();
        final float y = ev.getY();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            /*
             * If being flinged and user touches, stop the fling. isFinished will be false if being flinged.
             */
            if (!scroller.isFinished())
                scroller.abortAnimation();

            flinging = false;
            awakenScrollBars();

            lastTouchY = y; // Remember where the motion event started
            break;
        case MotionEvent.ACTION_MOVE:
            // A positive delta means the finger moved up, so the content scrolls toward
            // scrollBottom.
            final int deltaY = (int) (lastTouchY - y);
            lastTouchY = y;

            // Dragging down stops exactly at scrollTop; there is no pull at the top.
            if (deltaY < 0 && getScrollY() + deltaY <= scrollTop) {
                scrollTo(0, scrollTop);
                break;
            }
            // Without a visible load-more view the bottom is clamped too; with one, the offset may
            // pass scrollBottom and becomes a pull.
            if (loadMore == null || loadMore.getVisibility() == View.GONE)
                if (getScrollY() + deltaY >= scrollBottom) {
                    scrollTo(0, scrollBottom);
                    break;
                }

            scrollBy(0, deltaY);
            // Re-evaluated after every move, so the prompt switches as soon as the threshold is
            // crossed in either direction.
            movePullToRefresh(checkPullToRefresh());
            break;

        case MotionEvent.ACTION_UP:

            // The state is read first so a released pull is handled as a load request and never as
            // a fling.
            final PullToRefreshState state = checkPullToRefresh();

            // Units of 1000 give pixels per second, the same units as the fling limits.
            velocityTracker.computeCurrentVelocity(1000, flingMaximumVelocity);

            int initialVelocityY = (int) velocityTracker.getYVelocity();

            // A fling needs no pull, enough speed and an offset strictly inside the range: a fast
            // release resting exactly at scrollTop does not fling, and a slow release goes to
            // scrollAfterPullToRefresh, which only resets the idle view.
            if (state == PullToRefreshState.NOT_PULLED && (Math.abs(initialVelocityY) > flingMinimumVelocity) && getChildCount() > 0) {
                if ((getScrollY() > scrollTop) && (getScrollY() < scrollBottom)) {
                    flinging = true;
                    // The sign is flipped because an upward finger velocity is negative but must
                    // increase the scroll offset.
                    fling(-initialVelocityY);
                }
            } else
                scrollAfterPullToRefresh(state);

            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }

            break;

        }
        return true;
    }

    /**
     * Call this function to remove and destroy all objects of the load more view.
     */
    public void release() {
        // Afterwards loadMore is null, so a later addLoadMore builds a new view.
        if (loadMore != null) {
            loadMore.release();
            loadMore = null;
        }
    }

    /**
     * Calling this makes def. view for loadMore invisible
     */
    public void removeLoadMore() {
        // The instance is kept for reuse by addLoadMore; its GONE visibility is what addLoadMore
        // and the pull checks test.
        if (loadMore != null) {
            remeasureChildren = true;
            removeView(loadMore);
            loadMoreListener = null;
            loadMore.setVisibility(View.GONE);
        }
    }

    /**
     * <p>
     * Like {@link View#scrollTo}, but scroll smoothly instead of immediately.
     * </p>
     * 
     * @param y the position where to scroll on the Y axis
     */
    public void scrollSmoothTo(int y, int duration, boolean awake) {
        // Clearing flinging keeps computeScroll from cutting off or bouncing this scroll when it
        // starts or ends out of range.
        flinging = false;

        scroller.abortAnimation();
        // startScroll takes a distance, so the target is converted to an offset from the current
        // position.
        scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), duration);
        if (awake)
            awakenScrollBars();

        postInvalidate();
    }

    /**
     * Only the bottom states and NOT_PULLED are produced by checkPullToRefresh; the top states are
     * declared but unused here.
     */
    public enum PullToRefreshState {
        TOP_RELEASE_TO_REFRESH, TOP_PULLED, BOTTOM_RELEASE_TO_REFRESH, BOTTOM_PULLED, NOT_PULLED
    }

    /**
     * An inner class: it reads the outer threshold and sets the outer remeasureLoadMore flag, so
     * it is created through a PullToLoadMoreView instance.
     */
    public class LoadMoreView extends LinearLayout {

        ArrowView              arrow;
        VisiblePart            visiblePart;
        LinearLayout           arrowContainer;
        /**
         * True from refreshing() until reset(); while true, the pull and release prompts leave the
         * label and arrow alone.
         */
        boolean                refreshing = false;

        private String releaseMessage = "Release to load more offers";
        String         pullMessage    = "Pull up to load more offers";
        private String loadingMessage = "Loading ...";

        public LoadMoreView(Context context) {
            super(context);
            init();
        }

        public LoadMoreView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        private void init() {

            setOrientation(VERTICAL);

            visiblePart = new VisiblePart(getContext());
            arrow = new ArrowView(getContext());
            arrow.setId(PullToLoadMoreView.ID_LOAD_MORE_ARROW);
            visiblePart.setId(PullToLoadMoreView.ID_LOAD_MORE_VISIBLE_PART);

            setGravity(Gravity.CENTER_HORIZONTAL);
            setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            // Small screens keep 48 dip with the small background; other sizes use the medium
            // background, with 38 dip for NORMAL screens and 48 dip otherwise.
            int height = 48;
            ImageService i = new ImageService();
            if (DeviceScreenSize.getDeviceScreenSize() == DeviceScreenSize.SCREEN_SIZE.SMALL)
                setBackgroundDrawable(i.loadNinePatchDrawable(super.getContext(), "pull_to_load_more_visible_small.9.png"));
            else {
                setBackgroundDrawable(i.loadNinePatchDrawable(super.getContext(), "pull_to_load_more_visible_medium.9.png"));
                if (DeviceScreenSize.getDeviceScreenSize() == DeviceScreenSize.SCREEN_SIZE.NORMAL)
                    height = 38;
            }

            height = DensityManager.dipToPixels(getContext(), height);

            LayoutParams lp;
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            visiblePart.setLayoutParams(lp);
            visiblePart.setMinimumHeight(height);

            // The arrow is a square whose side is the threshold capped at 75 and read as dip; the
            // default 200 gives 75 dip, which is 112 pixels at density 1.5.
            int size = Math.min(75, PullToLoadMoreView.this.pullToRefreshTreshold);
            size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getContext().getResources().getDisplayMetrics());
            lp = new LayoutParams(size, size);
            arrow.setLayoutParams(lp);

            arrowContainer = new LinearLayout(getContext());
            arrowContainer.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            arrowContainer.setGravity(Gravity.CENTER_HORIZONTAL);
            // Hue 180, saturation 0.01 and value 0.94 give a very light, nearly neutral grey
            // behind the arrow.
            arrowContainer.setBackgroundColor(Color.HSVToColor(255, new float[] { 180, 1 * 0.01f, 94 * 0.01f }));
            arrowContainer.addView(arrow);
            addView(visiblePart);
            addView(arrowContainer);
            PullToLoadMoreView.this.remeasureLoadMore = true;
        }

        /**
         * Shows the pull prompt and points the arrow back; during a load it does nothing.
         */
        public void pullNotEnought() {
            if (!refreshing) {
                PullToLoadMoreView.this.remeasureLoadMore = true;
                visiblePart.loadMoreLabel.setText(pullMessage);
                arrow.pullState();
            }
        }

        public void pulledBelowTreshold() {
            if (!refreshing) {
                PullToLoadMoreView.this.remeasureLoadMore = true;
                visiblePart.loadMoreLabel.setText(releaseMessage);
                arrow.releaseState();
            }
        }

        /**
         * Shows the progress bar and loading text; repeat calls during the same load change
         * nothing.
         */
        public void refreshing() {
            if (!refreshing) {
                PullToLoadMoreView.this.remeasureLoadMore = true;
                visiblePart.loadMoreLabel.setText(loadingMessage);
                visiblePart.progress.setVisibility(VISIBLE);
                arrow.releaseState();
                refreshing = true;
            }
        }

        /**
         * Drops the arrow drawable and detaches all children of this view.
         */
        public void release() {
            arrow.release();
            removeAllViews();
        }

        /**
         * Unlike the other state methods it has no guard, and it is the only place that ends the
         * loading state.
         */
        public void reset() {
            PullToLoadMoreView.this.remeasureLoadMore = true;
            refreshing = false;
            visiblePart.loadMoreLabel.setText(pullMessage);
            visiblePart.progress.setVisibility(GONE);
            arrow.pullState();
        }

        public class ArrowView extends View {
            /**
             * True while the arrow is in its pull orientation; the two state methods animate only
             * on a change, so repeated calls do not restart the rotation.
             */
            boolean            pullState = true;

            public ArrowView(Context context) {
                super(context);
                init();
            }

            public ArrowView(Context context, AttributeSet attrs) {
                super(context, attrs);
                init();
            }

            public ArrowView(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
                init();
            }

            private void init() {
                ImageService i = new ImageService();
                setBackgroundDrawable(i.loadDrawable(super.getContext(), "arrow-down.png"));
                setWillNotDraw(false);
            }

            private void startTransitionAnimation(int from, int to) {
                clearAnimation();
                // Rotates about the horizontal center and 43.75% of the height; 0 to 180 degrees
                // flips the arrow.
                RotateAnimation anim = new RotateAnimation(from, to, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, .4375f);
                anim.setRepeatCount(0);
                anim.setDuration(250);
                // Fill-after keeps the final angle once the 250 ms rotation ends.
                anim.setFillAfter(true);
                setAnimation(anim);
                anim.start();
            }

            public void pullState() {
                if (!pullState) {
                    startTransitionAnimation(180, 0);
                    pullState = true;
                }
            }

            public void release() {
                setBackgroundDrawable(null);
            }

            public void releaseState() {
                if (pullState) {
                    startTransitionAnimation(0, 180);
                    pullState = false;
                }
            }
        }

        public class VisiblePart extends LinearLayout {

            TextView           loadMoreLabel;
            ProgressBar        progress;

            public VisiblePart(Context context) {
                super(context);
                init();
            }

            public VisiblePart(Context context, AttributeSet attrs) {
                super(context, attrs);
                init();
            }

            private void init() {
                setOrientation(HORIZONTAL);
                setGravity(Gravity.CENTER);
                setWillNotDraw(false);

                loadMoreLabel = new TextView(getContext());
                loadMoreLabel.setId(PullToLoadMoreView.ID_LOAD_MORE_TEXT);
                loadMoreLabel.setGravity(Gravity.CENTER);

                progress = new ProgressBar(getContext());
                progress.setId(PullToLoadMoreView.ID_LOAD_MORE_PROGRESS);

                // A 20 dip square progress bar with an 8 dip gap before the label.
                int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getContext().getResources().getDisplayMetrics());
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getContext().getResources().getDisplayMetrics());

                LayoutParams lp;
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, 0, 0);
                loadMoreLabel.setLayoutParams(lp);
                loadMoreLabel.setText(pullMessage);
                loadMoreLabel.setTextColor(Color.rgb(203, 203, 204)); // #CBCBCC
                loadMoreLabel.setLines(1);

                lp = new LayoutParams(size, size);
                lp.setMargins(0, 0, margin, 0);
                progress.setLayoutParams(lp);
                progress.setVisibility(GONE);

                // The progress bar is added first so it sits left of the label; it stays GONE
                // until a load starts.
                addView(progress);
                addView(loadMoreLabel);
            }
        }
    }
}
