/*
 * Assembles the main offer wall screen from a top bar, a sorting bar, an offer list and a footer,
 * stacked top to bottom with relative layout rules, and drives offer loading. The screen-size
 * constructor fits the bar heights, creates and ids the children, lays them out, then sets a white
 * background. getQualifiedOffers sizes a batch to one screen, requests offers in the selected sort
 * order, and on success rebuilds the list from OfferManager via refresh and addOffers. The sorting
 * bar's listener and the list's load-more click both feed back into that path, and release tears
 * everything down.
 */
package com.w3i.offerwall.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.w3i.advertiser.NetworkConnectionManager;
import com.w3i.common.Log;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.enums.SortOrder;
import com.w3i.offerwall.interfaces.IOfferContainer;
import com.w3i.offerwall.listeners.OnCloseOfferwall;
import com.w3i.offerwall.listeners.ProcessCompleteListener;
import com.w3i.offerwall.manager.DensityManager;
import com.w3i.offerwall.manager.DialogManager;
import com.w3i.offerwall.manager.OfferDownloadParams;
import com.w3i.offerwall.manager.OfferManager;
import com.w3i.offerwall.manager.SelectedCurrencyManager;

/**
 * Creates the main view of the offer wall.
 */
public class OfferwallLayout extends RelativeLayout {
  /**
   * Child ids used by the BELOW and ABOVE rules in setViewLayout; each must be unique inside this
   * layout.
   */
  public static final int ID_TOPBAR = 10;
  public static final int ID_OFFER_LIST = 11;
  public static final int ID_BOTTOM_BAR = 12;
  public static final int ID_SORTING_BAR = 13;

  public static final int OFFER_WIDTH = 350;
  public static final int OFFER_HEIGHT = 80;

  private OfferwallTopBar topBar = null;
  private OfferwallBottomBar bottomBar = null;
  private View offerViewGroup = null;
  IOfferContainer offerContainer = null;
  SortingBar sortingBar = null;

  /**
   * Progress dialog shown for the current download, or null; every path that dismisses it also
   * clears the field, so it is dismissed once.
   */
  ProgressDialog progress = null;
  /**
   * Set true by downloadOffers and false by the load-more click, and read only in
   * getQualifiedOffers. After a load-more click it stays false, so a sort reset also downloads
   * without a dialog until downloadOffers runs again.
   */
  boolean showProgressDialog = true;

  private ScreenDependendSize topbarHeight = new ScreenDependendSize(40,40,40,40);
  /**
   * Footer height candidates, fitted together with the top bar's in init; the chosen size becomes
   * a pixel height in setViewLayout.
   */
  private ScreenDependendSize bottomBarHeight = new ScreenDependendSize(25,35,40,40);
  /**
   * Static, so one close listener is shared by every instance and survives release.
   */
  private static OnCloseOfferwall onCloseOfferwall = null;
  private DeviceScreenSize screenSize;

  public OfferwallLayout(Context context) {
    super(context);
  }

  public OfferwallLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public OfferwallLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public OfferwallLayout(Context context, DeviceScreenSize screenSize) {
    super(context);
    // screenSize must be non-null here; it is kept for getQualifiedOffers, which reads its pixel
    // width and height.
    Log.d("OfferwallLayout: screen size = " + screenSize.getDiagonalInches());
    this.screenSize = screenSize;
    // init must run before setViewLayout, which reads the fitted heights.
    init(screenSize);
    createViews(context, screenSize);
    setViewLayout();
    setViewProperties();
  }

  private void createViews(Context context, DeviceScreenSize screenSize) {
    topBar = new OfferwallTopBar(context, screenSize);
    // sortByListener comes from a field initializer, so it is already set when this constructor
    // body runs, even though it is declared at the end of the class.
    sortingBar = new SortingBar(context, sortByListener, screenSize);
    OfferwallOfferListV2 offerwallOfferList = new OfferwallOfferListV2(context, screenSize);
    bottomBar = new OfferwallBottomBar(context, screenSize);

    // One list object serves two roles: offerContainer for loading and clearing offers, and
    // offerViewGroup for the id and layout rules.
    offerContainer = offerwallOfferList;
    offerViewGroup = offerwallOfferList;

    topBar.setId(ID_TOPBAR);
    offerViewGroup.setId(ID_OFFER_LIST);
    bottomBar.setId(ID_BOTTOM_BAR);
    sortingBar.setId(ID_SORTING_BAR);

    // Children draw in the order added, so where the negative margins make views overlap, the top
    // bar draws over the sorting bar and the sorting bar over the list.
    addView(offerViewGroup);
    addView(sortingBar);
    addView(topBar);
    addView(bottomBar);

    // A diagonal above 5.5 inches switches the list to a grid: a 7 inch screen gets the grid, a
    // 5.5 inch screen does not.
    if (screenSize.getDiagonalInches() > 5.5f) {
      offerContainer.showInGrid(true);
    }
  }

  /**
   * Calls the shared close listener if one has been set, and does nothing otherwise.
   */
  public static void fireOnCloseOfferwallListener() {
    if (onCloseOfferwall != null) {
      onCloseOfferwall.onClose();
    }
  }

  final void getQualifiedOffers() {
    try {
      //Check if connected to internet. If not it will show a message.
      if (NetworkConnectionManager.getInstance().isConnected() == false) {
        DialogManager.getInstance().showNoNetrowkConnectivityDialog(getContext());
      }
      else {
        // The container turns the screen's pixel size into an offer count, which becomes the batch
        // size before the download parameters for the selected sort order are built.
        int offersPerScreen = offerContainer.getOffersPerScreen(screenSize.getWidthPixels(), screenSize.getHeightPixels());

        // set the number of offers per batch
        OfferManager.getInstance().setBatchSize(offersPerScreen);

        //Get the download parameters for the selected sort order and request the qualified offers.
        final OfferDownloadParams downloadParams = OfferManager.getInstance().getDownloadParams(sortingBar.getSelectedSortOrder());
        if (showProgressDialog) {
          progress = DialogManager.getInstance().showProgressDialog(getContext());
        }
        // The request's results are consumed in the callbacks below; the list is rebuilt only in
        // onProcessComplete.
        ServerRequestManager.getInstance().getQualifiedOffers(getContext(), downloadParams, new ProcessCompleteListener() {

          @Override
          public final void onProcessComplete() {
            try {

              if (progress != null) {
                progress.dismiss();
                progress = null;
              }
              // refresh clears the container and reloads it from OfferManager, which now holds the
              // newly received offers.
              refresh();

              if (sortingBar != null) {
                sortingBar.notifyCurrenciesChanged();
              }
              // Scrolls to the start index of the batch just requested, so after a load-more the
              // user sees the new offers instead of the top of the list.
              offerContainer.scrollToOffer(downloadParams.getStart());

            } catch (Exception e) {
              com.w3i.common.Log.d("OfferwallLayout: Unexpected exception caught in getQualifiedOffers() onSuccess().");
              e.printStackTrace();
            }
          }

          @Override
          public final void onProcessFailed() {
            // On failure only the dialog is closed, and the list is left as it was.
            try {
              if (progress != null) {
                progress.dismiss();
                progress = null;
              }
            } catch (Exception e) {
              com.w3i.common.Log.d("OfferwallLayout: Unexpected exception caught in getQualifiedOffers() onFailure().");
              e.printStackTrace();
            }
          }

        });

      }
    } catch (Exception e) {
      // Failures here, including a null offerContainer or sortingBar after release, are logged and
      // swallowed.
      com.w3i.common.Log.d("OfferwallLayout: Unexpected exception caught in getQualifiedOffers().");
      e.printStackTrace();
    }
  }

  private void init(DeviceScreenSize screenSize) {
    ScreenDependendSize.setScreensizes(screenSize, topbarHeight, bottomBarHeight);
  }

  public static void setOnCloseOfferwallListener(OnCloseOfferwall onCloseOfferwallListener) {
    onCloseOfferwall = onCloseOfferwallListener;
  }

  private void setViewLayout() {
    // 4 dip in pixels, for example 8 px at a density of 2.0. It is used as a negative bottom
    // margin so the view below starts that far up, overlapping the bar above.
    int marginInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getContext().getResources().getDisplayMetrics());

    //TopBar params
    RelativeLayout.LayoutParams topBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topbarHeight.size);
    topBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    topBarParams.bottomMargin = -marginInPx;
    topBar.setLayoutParams(topBarParams);

    //Offer List params
    RelativeLayout.LayoutParams offerListParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    // Anchoring below the sorting bar and above the footer pins both edges, so the list fills the
    // space between them.
    offerListParams.addRule(RelativeLayout.BELOW, ID_SORTING_BAR);
    offerListParams.addRule(RelativeLayout.ABOVE, ID_BOTTOM_BAR);
    offerViewGroup.setLayoutParams(offerListParams);
    //Bottom Bar params
    RelativeLayout.LayoutParams bottomBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomBarHeight.size);
    bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    bottomBar.setLayoutParams(bottomBarParams);

    // Sorting Row
    int sortingBarHeight = DensityManager.dipToPixels(getContext(), 57f);
    // The sorting bar has a fixed height of 57 dip and, unlike the other two bars, is not fitted
    // by setScreensizes.
    RelativeLayout.LayoutParams sortingbarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sortingBarHeight);
    sortingbarParams.addRule(RelativeLayout.BELOW, ID_TOPBAR);// - Sorting bar on top
    sortingbarParams.bottomMargin = -marginInPx;
    sortingBar.setLayoutParams(sortingbarParams);
  }

  private void setViewProperties() {
    setBackgroundColor(Color.WHITE);
  }

  public void addOffers() {
    try {

      // The container builds its views from OfferManager's current offers. The listener passed in
      // is its load-more action, which fetches the next batch without a progress dialog.
      offerContainer.loadOffersFromOfferManager(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showProgressDialog = false;
          getQualifiedOffers();
        }
      });
    } catch (Exception e) {
      com.w3i.common.Log.d("OfferwallLayout: Unexpected exception caught in addOffers.");
      e.printStackTrace();
    }
  }

  /**
   * Dismiss the progress dialog if showing.
   */
  public void dismissProgressDialog() {
    if (progress != null) {
      progress.dismiss();
      progress = null;
    }
  }

  /**
   * Full reload: clears both the offer store and the list, then fetches the first batch with the
   * progress dialog shown.
   */
  public void downloadOffers() {
    try {
      showProgressDialog = true;
      OfferManager.getInstance().clear();
      offerContainer.clear();
      getQualifiedOffers();
    } catch (Exception caughtException) {
      Log.e("OfferwallLayout: Unexpected exception caught in downloadOffers().", caughtException);
    }
  }

  /**
   * Returns the selected sort order, or null if there is no sorting bar.
   */
  public SortOrder getSortingOrder() {
    return sortingBar != null ? sortingBar.getSelectedSortOrder() : null;
  }

  /**
   * Rebuilds the list from offers OfferManager already holds, with no network call; after release
   * it does nothing.
   */
  public void refresh() {
    if (offerContainer != null) {
      offerContainer.clear();
      addOffers();
    }
  }

  /**
   * Releases each child in turn, nulls the fields, dismisses any progress dialog and removes all
   * views. Errors are logged and not rethrown.
   */
  public void release() {
    try {
      if (topBar != null) {
        topBar.release();
        topBar = null;
      }
      if (offerContainer != null) {
        offerContainer.release();
        offerContainer = null;
        offerViewGroup = null;
      }
      if (sortingBar != null) {
        sortingBar.release();
        sortingBar = null;
      }
      if (bottomBar != null) {
        bottomBar.release();
        bottomBar = null;
      }
      if (progress != null) {
        progress.dismiss();
        progress = null;
      }
      removeAllViews();
    } catch (Exception e) {
      com.w3i.common.Log.d("OfferwallLayout: Exception caught while releasing.");
      e.printStackTrace();
    }
  }

  /**
   * Like the forwarders below, this acts only while topBar exists, that is, after the screen-size
   * constructor and before release.
   */
  public void setCloseListener(OnClickListener onClickListener) {
    if (topBar != null) {
      topBar.setCloseListener(onClickListener);
    }
  }

  public void setHistoryListener(OnClickListener onClickListener) {
    if (topBar != null) {
      topBar.setHistoryListener(onClickListener);
    }
  }

  public void setHistorySelected() {
    if (topBar != null) {
      topBar.setHistorySelected();
    }
  }

  public void setRewardsListener(OnClickListener onClickListener) {
    if (topBar != null) {
      topBar.setRewardsListener(onClickListener);
    }
  }

  public void setRewardsSelected() {
    if (topBar != null) {
      topBar.setRewardsSelected();
    }
  }

  private SortByListener sortByListener = new SortByListener() {

    @Override
    public final void onSortSelected(int dataIndex) {
      try {
        // A currency choice only changes the selected index and redraws from the offers already
        // loaded.
        SelectedCurrencyManager.getInstance().setSelectedCurrencyIndex(dataIndex);
        refresh();
      } catch (Exception e) {
        com.w3i.common.Log.d("OfferwallLayout: Unexpected exception caught in sortByListener onCurrencyChange.");
        e.printStackTrace();
      }
    }

    @Override
    public final void onSortReset() {
      try {
        // A reset discards all offers and downloads again in the current sort order; the dialog
        // appears only if showProgressDialog is still true.
        offerContainer.clear();
        OfferManager.getInstance().clear();
        getQualifiedOffers();
      } catch (Exception e) {
        com.w3i.common.Log.d("OfferwallLayout: Unexpected exception caught in sortByListener onSortSelectionChange.");
        e.printStackTrace();
      }
    }
  };

}
