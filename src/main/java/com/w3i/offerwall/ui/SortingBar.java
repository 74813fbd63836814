package com.w3i.offerwall.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.w3i.common.Log;
import com.w3i.offerwall.business.PublisherCurrency;
import com.w3i.offerwall.enums.SortOrder;
import com.w3i.offerwall.manager.DensityManager;
import com.w3i.offerwall.manager.ImageService;
import com.w3i.offerwall.manager.SelectedCurrencyManager;

import java.util.List;

/**
 * The sorting bar responsible for creating sort by and currency drop down.
 */
public class SortingBar extends RelativeLayout {
	/** The id of the currency spinner. */
	public static final int ID_CURRENCY_SPINNER = 437;
	/** The id of the sort spinner. */
	public static final int ID_SORT_SPINNER = 435;
	/** The id of the currency label. */
	public static final int ID_CURRENCY_LABEL = 436;
	/** The id of the sort label. */
	public static final int ID_SORT_LABEL = 434;
	
	// The selected currency spinner
	private Spinner 				currencySelectSpinner;
		
	// The currency spinner adapter
	private CustomCurrencySpinnerAdapter 				currencyAdapter;
	
	// Sort by spinner
	private Spinner 				sortByTypeSpinner;
	
	// Sort by adapter
	private CustomSortBySpinnerAdapter 	sortByTypeSpinnerAdapter;
	
	// Need to lock the spinner
	int 						spinnerlock				= 0;
	
	// The currency layout
	private LinearLayout		currencyLayout			= null;
	// The main layout for the layout
	private LinearLayout		mainLayout				= null;
	// The sort by layout
	private LinearLayout		sortByLayout			= null;
	
	// The currency label
	private TextView 			currencyLabel			= null;
	// The sort by label
	private TextView			sortByLabel				= null;
	
	SortByListener 				sortListener;
	
	/**
	 * Instantiates a new sorting bar.
	 *
	 * @param context the context
	 * @param sortListener the sort listener
	 * @param deviceScreenSize The device screen size
	 */
	public SortingBar(Context context, SortByListener sortListener, DeviceScreenSize deviceScreenSize) {
		super(context);
		
		this.sortListener = sortListener;
		initializeLayout(context, deviceScreenSize);
		
		sortByTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
				// The spinner fires one selection callback for its initial selection; spinnerlock
				// counts callbacks so that first one is skipped and only later user choices reset
				// the sort.
				if(SortingBar.this.sortListener != null && spinnerlock > 0) {
					SortingBar.this.sortListener.onSortReset();
				}
				
				spinnerlock++;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {	}
		});
			
		currencySelectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
				// The chosen position is stored before the listener runs, so a listener reading
				// the selected currency index sees the new value.
				SelectedCurrencyManager.getInstance().setSelectedCurrencyIndex(pos);
				if (SortingBar.this.sortListener != null) {
					SortingBar.this.sortListener.onSortSelected(pos);
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) { }
		});		
	}

	/**
	 * Initializes the layout.
	 *
	 * @param context the context
	 * @param deviceScreenSize the device screen size
	 */
	private void initializeLayout(Context context, DeviceScreenSize deviceScreenSize) {
		// Create an image service
		new ImageService();
		// Set the background drawable
		setBackgroundDrawable(ImageService.loadDrawable(context, "sort_bg_landscape_high.png"));

		sortByTypeSpinner = new Spinner(context);
		sortByTypeSpinner.setId(ID_SORT_SPINNER);
		
		currencySelectSpinner = new Spinner(context);
		currencySelectSpinner.setId(ID_CURRENCY_SPINNER);
		
		// Spinner widget bottom margin
		int bb = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, this.getContext().getResources().getDisplayMetrics());
		
		// Create layout params and set margin
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
		ll.gravity = Gravity.LEFT;
		ll.setMargins(0, 0, 0, bb);
		
		// Set the layout params
		sortByTypeSpinner.setLayoutParams(ll);
		// Both spinners share one LayoutParams instance, so changing its margins or gravity
		// changes both spinners.
		currencySelectSpinner.setLayoutParams(ll);

		SortOrder[] orders = SortOrder.values();
		sortByTypeSpinnerAdapter = new CustomSortBySpinnerAdapter(this, context, orders);

		sortByTypeSpinner.setAdapter(sortByTypeSpinnerAdapter);
		
		int paddingLeft = DensityManager.dipToPixels(getContext(), (float)7.0);
		int paddingRight = DensityManager.dipToPixels(getContext(), (float)20.0);
		
		NinePatchDrawable dropDownDrawable;
		if(deviceScreenSize.getScreenSize() == DeviceScreenSize.SCREEN_SIZE.SMALL)
			dropDownDrawable = ImageService.loadNinePatchDrawable(context, "dropdown_small.9.png");
		else
			dropDownDrawable = ImageService.loadNinePatchDrawable(context, "dropdown_medium.9.png");
		
		sortByTypeSpinner.setBackgroundDrawable(dropDownDrawable);
		// Each spinner gets its own drawable from the same art, so each keeps its own state.
		currencySelectSpinner.setBackgroundDrawable(dropDownDrawable != null ? dropDownDrawable.getConstantState().newDrawable() : null);

		sortByTypeSpinner.setPadding(paddingLeft, 0, paddingRight, 0);
		currencySelectSpinner.setPadding(paddingLeft, 0, paddingRight, 0);
		
		// Get the currencies
		List<PublisherCurrency> currencies = SelectedCurrencyManager.getInstance().getCurrencies();
		
		// This adapter is replaced at once by setCurrencyAdapter, which builds another one from
		// the same list after padding an empty list.
		currencyAdapter = new CustomCurrencySpinnerAdapter(this, context, currencies);
		// Set the currency adpater
		setCurrencyAdapter(context);
				
		mainLayout = new LinearLayout(context);
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		mainLayout.setLayoutParams(mainLayoutParams);
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		// Spacing used between the two spinners
    	int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, this.getContext().getResources().getDisplayMetrics());
		
    	// Set up the sort by layout
    	sortByLayout = new LinearLayout(context);

    	LinearLayout.LayoutParams sortByLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
    	sortByLayout.setOrientation(LinearLayout.VERTICAL);
    	sortByLayout.setId(2000);

    	sortByLayoutParams.rightMargin = margin;
    	sortByLayoutParams.bottomMargin = margin;
    	sortByLayoutParams.leftMargin = margin;
		sortByLayout.setLayoutParams(sortByLayoutParams);

    	// Sort by label
    	sortByLabel = new TextView(context);
    	LayoutParams sortByLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	// This rule targets id 1000 and uses RelativeLayout params inside a LinearLayout parent;
    	// the LinearLayout does not apply RelativeLayout rules, so the label is simply stacked
    	// above the spinner in add order.
    	sortByLabelParams.addRule(RelativeLayout.ABOVE, 1000);
    	// This margin is in raw pixels, not dip, unlike the spinner margins.
    	sortByLabelParams.leftMargin = 4;
    	
    	// Set the properties for the label
    	sortByLabel.setText("Sort By");
    	sortByLabel.setTextColor(Color.BLACK);
    	sortByLabel.setTextSize(10);
    	sortByLabel.setLayoutParams(sortByLabelParams);
    	sortByLabel.setId(ID_SORT_LABEL);
    	sortByLabel.setTypeface(Typeface.DEFAULT_BOLD);
    	
    	// Add the label and spinner to the sort by layout
    	sortByLayout.addView(sortByLabel);
    	sortByLayout.addView(sortByTypeSpinner);
    	
    	// Set up the currency layout
    	currencyLayout = new LinearLayout(context);
    	
    	// Currency layout params
    	LinearLayout.LayoutParams currLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
    	currencyLayout.setOrientation(LinearLayout.VERTICAL);
    	currencyLayout.setId(2001);
   	
    	// Set the margins on the currency layout
    	currLayoutParams.bottomMargin = margin;
    	currLayoutParams.leftMargin = margin;
    	currLayoutParams.rightMargin = margin;
    	currencyLayout.setLayoutParams(currLayoutParams);
    	
    	// The currency label
    	currencyLabel = new TextView(context);
    	LayoutParams currLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	// As with the sort label, this rule and params type have no effect in the vertical
    	// LinearLayout; the order of addView places the label above the spinner.
    	currLabelParams.addRule(RelativeLayout.ABOVE, 1001);
    	currLabelParams.leftMargin = 4;
    	
    	// Set up the label
    	currencyLabel.setText("Currency Type");
    	currencyLabel.setTextColor(Color.BLACK);
    	currencyLabel.setTextSize(10);
    	currencyLabel.setLayoutParams(currLabelParams);
    	currencyLabel.setId(ID_CURRENCY_LABEL);
    	currencyLabel.setTypeface(Typeface.DEFAULT_BOLD);
    	
    	// Add the label and spinner to the currency layout
    	currencyLayout.addView(currencyLabel);
    	currencyLayout.addView(currencySelectSpinner);
    	
    	// The sort column is added first, so it sits to the left; both columns have weight 1 and
    	// split the width evenly.
    	mainLayout.addView(sortByLayout);
    	mainLayout.addView(currencyLayout);
    	addView(mainLayout);
	}
	
	/**
	 * Gets the selected sort order.
	 *
	 * @return the selected sort order
	 */
	public SortOrder getSelectedSortOrder() {
		// Returns null when nothing is selected; otherwise the item is a SortOrder taken from the
		// adapter's array.
		return (SortOrder)sortByTypeSpinner.getSelectedItem();
	}
	
	/**
	 * Reloads the currencies into the currency adapter and restores the selected index.
	 */
	public void notifyCurrenciesChanged() {
		try {
	    	// Get the currencies
	   		if(this.currencyAdapter.currencies != null) {
	   			this.currencyAdapter.currencies = SelectedCurrencyManager.getInstance().getCurrencies();
	   					    	
	   			// Refresh the currency adapter
	   	   		this.currencyAdapter.notifyDataSetChanged();
	   	   		// The stored index is reapplied after the data change, since the spinner's current
	   	   		// position may not match the new list.
	   	   		setSelectedCurrencyIndex(SelectedCurrencyManager.getInstance().getSelectedCurrencyIndex());
	    	}
		}
		catch(Exception ex) {
			// Any exception here is logged and swallowed, so callers never see a failure from the
			// refresh.
			Log.d("SortingBar: Unexpected exception caught in notifyCurrenciesChanged().");
			ex.printStackTrace();
		}		
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	/**
	 * Releases the resources held by this object.
	 */
	public void release() {
		try {
			if (sortByTypeSpinner != null) {				
				// Listeners are removed before adapters are cleared so that clearing the adapter
				// does not fire selection callbacks into a half-released bar.
				sortByTypeSpinner.setOnItemSelectedListener(null);
				sortByTypeSpinner.setAdapter(null);
				sortByTypeSpinner.setBackgroundDrawable(null);
				
				sortByTypeSpinner = null;
			}
			
			if (currencySelectSpinner != null) {
				currencySelectSpinner.setOnItemSelectedListener(null);
				currencySelectSpinner.setAdapter(null);
				currencySelectSpinner.setBackgroundDrawable(null);
				
				currencySelectSpinner = null;
			}
			
			if (currencyAdapter != null) {
				// This clears the list obtained from SelectedCurrencyManager, which is the same
				// list object the manager returned unless it handed out a copy.
				currencyAdapter.release();
				
				currencyAdapter = null;
			}
			if (sortByTypeSpinnerAdapter != null) {
				sortByTypeSpinnerAdapter.release();
				
				sortByTypeSpinnerAdapter = null;
			}			
			if (mainLayout != null) {
				mainLayout.removeAllViews();
				
				mainLayout = null;
			}
			if (currencyLayout != null) {
				currencyLayout.removeAllViews();
				
				currencyLayout = null;
			}
			if (sortByLayout != null) {
				sortByLayout.removeAllViews();
				
				sortByLayout = null;
			}
			
			this.setBackgroundDrawable(null);
			// After release, fields used by getSelectedSortOrder and setSelectedCurrencyIndex are
			// null, so those methods must not be called again.
			this.removeAllViews();
			
		} catch (Exception ex) {
			Log.d("SortingBar: Unexpected exception caught while releasing.");
			ex.printStackTrace();
		}
	}	
	
	/**
	 * Sets the currency adapter.
	 *
	 * @param context the context
	 */
	public void setCurrencyAdapter(Context context) {
		// Get the currencies
		List<PublisherCurrency> currencies = SelectedCurrencyManager.getInstance().getCurrencies();

		// A spinner with no items shows nothing, so one currency with an empty display name is
		// added; this mutates the list returned by the manager.
		if(currencies.size() == 0) {
			// If no currencies, add empty one
			PublisherCurrency currency = new PublisherCurrency();
			currency.setDisplayName("");
			currencies.add(currency);
		}
		
		currencyAdapter = new CustomCurrencySpinnerAdapter(this, context, currencies);
		
   		currencySelectSpinner.setAdapter(currencyAdapter);
	}
	
	/**
	 * Sets the selected currency index.
	 *
	 * @param index the new selected currency index
	 */
	public void setSelectedCurrencyIndex(int index) {
		// The index must be within the adapter's count, which is at least 1 after
		// setCurrencyAdapter.
		currencySelectSpinner.setSelection(index);
	}
	/**
	 * A custom adapter class for presenting currencies in the UI
	 */
	static class CustomCurrencySpinnerAdapter extends BaseAdapter implements SpinnerAdapter {		
		List<PublisherCurrency> currencies;
		private Context context;
		
		final SortingBar bar;
		
		// Instantiate the adapter
		public CustomCurrencySpinnerAdapter(SortingBar bar, Context context, List currencies) {			
			this.bar = bar;
			this.currencies = currencies;
			
			// The application context is kept so the adapter does not hold on to an Activity
			// context.
			this.context = context.getApplicationContext();
		}
		
		/**
		 * Release the resources being held by this object
		 */
		public final void release() {
			context = null;
			
			if(currencies != null) {
				currencies.clear();
				currencies = null;
			}
		}

		@Override
		public int getCount() {
			// Throws if called after release, because release sets the list to null.
			return currencies.size();
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			TextView text;
			
			// Reuse the old view if available
			if (convertView == null) {	
				text = new TextView(context);
			}
			else {
				text = (TextView)convertView;
			}
			
			// Sets the text for the drop down.
			text.setText(currencies.get(position).getDisplayName());
			text.setTextSize(14f);
			text.setTextColor(Color.DKGRAY);
			text.setBackgroundColor(Color.WHITE);
			text.setPadding(10, 10, 10, 10);
	        	        
			return text;
		}

		@Override
		public Object getItem(int position) {
			return currencies.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids are not stable across a currency list change.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView text;
			// Both branches set the same text, size and color, so recycled and fresh views look
			// identical.
			if(convertView == null) {
				text = new TextView(context);	
				text.setText(currencies.get(position).getDisplayName());	
				text.setTextSize(12f);
				text.setTextColor(Color.BLACK);
			}
			else {
				text = (TextView)convertView;
				text.setText(currencies.get(position).getDisplayName());
				text.setTextSize(12f);
				text.setTextColor(Color.BLACK);
			}
			
			return text;
		}	
	}
	
	/**
	 * A custom adapter class for presenting sort by text in the UI
	 */
	static class CustomSortBySpinnerAdapter extends BaseAdapter implements	SpinnerAdapter {
		private SortOrder[] sortOrders;
		private Context context;
		
		final SortingBar bar;
		
		// Create the new custom adapter
		public CustomSortBySpinnerAdapter(SortingBar bar, Context context, SortOrder[] sortOrders) {
			this.bar = bar;
			this.sortOrders = sortOrders;
			this.context = context.getApplicationContext();
		}
		
		public final void release() {
			context = null;
			
			if(sortOrders != null) {
				for(int i=0; i<sortOrders.length; i++) {
					// Clearing the entries empties the array from SortOrder.values(), which is a
					// fresh copy on each call, so the enum itself is unchanged.
					sortOrders[i] = null;
				}
				
				sortOrders = null;
			}
		}
		
		@Override
		public int getCount() {
			// Throws if called after release, because release sets the array to null.
			return sortOrders.length;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			TextView text;
			// Reuse the old view if available
			if (convertView == null) {	
				text = new TextView(context);
			}
			else {
				text = (TextView)convertView;
			}
			
			// Sets the text for the drop down.
			text.setText(sortOrders[position].toString());
			text.setTextSize(14f);
			text.setTextColor(Color.DKGRAY);
			text.setBackgroundColor(Color.WHITE);
			text.setPadding(10, 10, 10, 10);
	        	        
			return text;
		}

		@Override
		public Object getItem(int position) {
			return sortOrders[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView text;
			if(convertView == null) {
				text = new TextView(context);	
				text.setText(sortOrders[position].toString());	
				text.setTextSize(12f);
				text.setTextColor(Color.BLACK);
			}
			else {
				text = (TextView)convertView;
				text.setText(sortOrders[position].toString());
				text.setTextSize(12f);
				text.setTextColor(Color.BLACK);
			}
			
			return text;
		}
	}
}
