/*
 * Builds a white history screen: a bold title bar pinned to the top and, below it, a ScrollView
 * whose vertical container stacks a TableLayout above an optional load-more image button. The
 * constructor resolves the screen-dependent sizes and loads the divider and button drawables, then
 * builds the title, the scroll view and the table. The table goes inside the container that the
 * scroll view creates, so that order is required. loadHistory clears the old content and refills
 * the table with a header row, then one data row and one separator row per item, then a load-more
 * control when more items exist. The separator, header-item and load-more views read drawables,
 * sizes or the click listener from their owning HistoryTable, and release() tears the whole tree
 * down.
 */
package com.w3i.offerwall.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.w3i.common.Log;
import com.w3i.offerwall.business.GetOfferHistoryResponseData;
import com.w3i.offerwall.custom.views.ScrollingTextView;
import com.w3i.offerwall.manager.HistoryManager;
import com.w3i.offerwall.manager.ImageService;
import com.w3i.offerwall.manager.ItemManager;
import com.w3i.offerwall.util.Unbinder;

public class HistoryTable extends RelativeLayout
{	
	/**
	 * View ids used by RelativeLayout rules and by child lookups; ID_TITLE is the anchor that the
	 * scroll view is placed below.
	 */
	public static final int ID_MAIN_LAYOUT = 1000;
	public static final int ID_TITLE = 102;
	public static final int ID_SCROLL_VIEW = 100;
	public static final int ID_TABLE = 104;
	
	/**
	 * Every data row reuses these same four cell ids, so an id identifies a column within one row,
	 * not a single view in the table.
	 */
	public static final int ID_TABLE_ROW_NAME = 105;
	public static final int ID_TABLE_ROW_DATE = 106;
	public static final int ID_TABLE_ROW_REWARD = 107;
	public static final int ID_TABLE_ROW_STATUS = 108;	
	public static final int ID_HEADER = 103;
	public static final int ID_TABLE_HEADER_NAME = 4546;
	public static final int ID_TABLE_HEADER_DATE = 4547;
	public static final int ID_TABLE_HEADER_REWARD = 4548;
	public static final int ID_TABLE_HEADER_STATUS = 4549;
	public static final int ID_HEADER_TEXT = 1031;
	public static final int ID_HEADER_SEPARATOR = 1032;
	public static final int ID_LOADMORE_BUTTON = 1033;	
	
	/**
	 * Pixel margins applied to the left and right of every cell in a data row.
	 */
	private static final int MARGIN_ROW_RIGHT = 5;
	private static final int MARGIN_ROW_LEFT = 5;
	
	private TextView title = null;
	private TableLayout table = null;
	private HistoryHeader header = null;
	private ScrollView scroller = null;
	/**
	 * Vertical child of the scroll view holding the table and, when present, the load-more
	 * control; its weight sum of 100 is split 99.9 to the table and 0.1 to load-more.
	 */
	private LinearLayout scrollContainer = null; 
	/**
	 * Non-null only while the loaded history reports more items; releaseTable removes it from the
	 * container and nulls it.
	 */
	private LoadMore loadMore = null;
	
	/**
	 * Kept here so that a LoadMore built later by loadHistory can attach it in setViews, while
	 * setOnLoadMore forwards it to a LoadMore that is already showing.
	 */
	View.OnClickListener loadMoreListener = null;
	
	Drawable devider = null;
	Drawable loadMoreBackground = null;
	
	/**
	 * Each is resolved into its size field by setScreensizes in the constructor; all four
	 * arguments are equal here, and LoadMore and HeaderItem read the resolved values when they are
	 * built.
	 */
	ScreenDependendSize loadMoreHeight = new ScreenDependendSize(30, 30, 30, 30);
	ScreenDependendSize loadMoreWidth = new ScreenDependendSize(100, 100, 100, 100);
	ScreenDependendSize headerHeight = new ScreenDependendSize(25, 25, 25, 25);
	ScreenDependendSize loadMoreTopMargin = new ScreenDependendSize(10, 10, 10, 10);
	
	/**
	 * Read once from the ThemeManager singleton when the class is first loaded; changing the theme
	 * afterwards does not update these colors.
	 */
	static int historyTextColor = ThemeManager.getInstance().getColor(ThemeManager.HISTORY_ROW_TEXT_COLOR);	
	static int historyHeaderColumnTextColor = ThemeManager.getInstance().getColor(ThemeManager.HISTORY_COLUMN_HEADER_COLOR);
	
	public HistoryTable(Context context, DeviceScreenSize screenSize)
	{
		super(context);
		
		// Must run before any child view is built, because LoadMore and HeaderItem read the size
		// fields in their constructors.
		ScreenDependendSize.setScreensizes(screenSize, loadMoreHeight, loadMoreWidth, headerHeight, loadMoreTopMargin);
		
		new ImageService();
		// devider must be loaded before any SeparatorRow exists, since each separator copies
		// owner.devider when it is constructed.
		devider = ImageService.loadDrawable(context, "line.png");
		new ImageService();
		loadMoreBackground = ImageService.loadDrawable(getContext(), "load_more_btn.png");		
		
		setupLayout();
		
		createTitle(context);
		// createTable adds the table to scrollContainer, which only exists after createScrollView,
		// so these two calls cannot be swapped.
		createScrollView(context);
		createTable(context);

	}
	
	/**
	 * Appends one data row followed by a separator row and returns the data row. On any exception
	 * it logs and returns null, and whatever was added before the failure stays in the table.
	 */
	private HistoryTableRow addRow(String name, String date, String reward, String status)
	{
		HistoryTableRow row = null;
		
		try
		{
			row = new HistoryTableRow(this, table.getContext());
			row.setupRow(name, date, reward, status);					
			
			table.addView(row);
			
			SeparatorRow separator = new SeparatorRow(this, table.getContext());
			table.addView(separator);		
		}
		catch (Exception ex)
		{
			Log.d("HistoryTable: Unexpected exception caught in addRow().");
			ex.printStackTrace();
			row = null;
		}
		
		return row;
	}	

	/**
	 * The scroll view fills the width, wraps its content height and sits below the title through
	 * the BELOW rule on ID_TITLE.
	 */
	private void createScrollView(Context context)
	{
		scroller = new ScrollView(context);

		LayoutParams params = new RelativeLayout.LayoutParams
			(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, ID_TITLE);
		
		scroller.setLayoutParams(params);
		scroller.setId(ID_SCROLL_VIEW);

		scrollContainer = new LinearLayout(context);
		scrollContainer.setOrientation(LinearLayout.VERTICAL);
		// A sum of 100 pairs with the table's weight of 99.9 and the load-more weight of 0.1.
		scrollContainer.setWeightSum(100);

		scroller.addView(scrollContainer);
		
		addView(scroller);		
	}
	
	private void createTable(Context context)
	{
		table = new TableLayout(context);		
		// Column 0, the name, may shrink while all columns stretch to fill the width, so a long
		// name gives up space instead of pushing the date, reward and status columns out of view.
		table.setColumnShrinkable(0, true);
		table.setStretchAllColumns(true);
		
		table.setId(ID_TABLE);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
			(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 99.9f);
		
		table.setLayoutParams(params);		
		
		scrollContainer.addView(table);
	}

	private void createTitle(Context context)
	{
		// Text size 18 is in scaled pixels, and the light background matches the header row's
		// color.
		title = new TextView(context);
		
		LayoutParams params = new RelativeLayout.LayoutParams
			(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		title.setTextSize(18);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		title.setText("History");
		title.setTextColor(historyHeaderColumnTextColor);
		
		title.setBackgroundColor(Color.parseColor("#f4f7f7"));

		title.setId(ID_TITLE);
		title.setLayoutParams(params);
		
		addView(title);
	}
	
	/**
	 * Walks the table's children and, for each known row type, calls its release and unbinds its
	 * view tree. It then drops the load-more control and clears the table, but keeps the table
	 * itself so loadHistory can refill it. An exception is logged and swallowed, and any children
	 * not yet visited are left unreleased.
	 */
	private void releaseTable()
	{
		try 
		{
			if (table != null)
			{
				for (int i = 0; i < table.getChildCount(); i++)
				{
					View item = table.getChildAt(i);
					
					if (item instanceof HistoryTableRow)
					{
						HistoryTableRow row = (HistoryTableRow)item;
						row.release();
						Unbinder.unbindViewTree(row);
					}
					else if (item instanceof HistoryHeader)
					{
						HistoryHeader historyHeader = (HistoryHeader)item;
						historyHeader.release();
						Unbinder.unbindViewTree(historyHeader);
					}	
					else if (item instanceof SeparatorRow)
					{
						SeparatorRow separator = (SeparatorRow)item;
						separator.release();
						Unbinder.unbindViewTree(separator);
					}
				}
				
				// The load-more control lives in scrollContainer rather than in the table, so it
				// must be removed separately from table.removeAllViews.
				if (loadMore != null)
				{
					loadMore.release();
					scrollContainer.removeView(loadMore);
					loadMore = null;
				}
				
				table.removeAllViews();
			}
		}
		catch (Exception ex)
		{
			Log.d("HistoryTable: Unexpected exception caught in releaseTable().");
			ex.printStackTrace();		
		}		
	}

	private void setupLayout()
	{
		setId(ID_MAIN_LAYOUT);
		setBackgroundColor(Color.WHITE);
	}	
	

	/**
	 * Rebuilds the table from the given page of items. For example, 3 items with hasMore true
	 * leave the table with 7 children (the header plus a row and separator per item) and a
	 * load-more control below it. An exception, such as from a missing payout currency, stops the
	 * fill and is logged, and the rows added so far remain.
	 */
	public void loadHistory(ItemManager<GetOfferHistoryResponseData> historyList)
	{
		try 
		{
			// table is null after release(), so calling loadHistory then does nothing.
			if (table != null)
			{
				// Clears the previous content first; otherwise a second call would stack a new
				// header and rows under the old ones.
				releaseTable();
				
				HistoryHeader historyHeader = new HistoryHeader(this, table.getContext());
				TableLayout.LayoutParams headerParams = new TableLayout.LayoutParams
					(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				
				headerParams.gravity = Gravity.CENTER_VERTICAL;
				historyHeader.setLayoutParams(headerParams);
				historyHeader.setId(ID_HEADER);
				
				table.addView(historyHeader);
				
				for (GetOfferHistoryResponseData historyItem : historyList.getItems())
				{
					String name = historyItem.getDisplayName();
					
					String date = HistoryManager.parseDate(historyItem.getClickDate());
					// Amount and currency name are joined by a space; an amount of 50 with the
					// name Points shows as "50 Points".
					String reward = historyItem.getDevicePayoutCurrency().getAmount() + " " +historyItem.getDevicePayoutCurrency().getDisplayName();
					String status = historyItem.getDisplayStatus();

					addRow(name, date, reward, status);				
				}
				
				if (historyList.hasMore())
				{
					Log.d("HistoryTable.loadHistory(): HistoryList has more.");
					//Load more button
					loadMore = new LoadMore(this, getContext());
					
					// Weight 0.1 pairs with the table's 99.9 inside the container's weight sum of
					// 100.
					LinearLayout.LayoutParams loadMoreLayoutParams = new LinearLayout.LayoutParams
						(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.1f);
					
					loadMore.setLayoutParams(loadMoreLayoutParams);
					
					scrollContainer.addView(loadMore);
				}
				else
				{
					Log.d("HistoryTable.loadHistory(): HistoryList doesn't have more.");
				}
			}		
		} 
		catch (Exception ex) 
		{
			Log.d("HistoryTable: Unexpected exception caught in loadHistory().");
			ex.printStackTrace();			
		}
		
	}

	/**
	 * Releases the table's rows before dropping the table reference, empties the scroll view, and
	 * finally detaches the title and scroller from this layout. Afterwards loadHistory is a no-op,
	 * while setOnLoadMore still stores the listener.
	 */
	public void release() 
	{
		try 
		{		
			devider = null;
			loadMoreBackground = null;
			
			title = null;
			
			if (table != null)
			{
				releaseTable();
				table = null;
			}
	
			if (header != null)
			{
				header.release();
				header = null;
			}
			
			if (scroller != null)
			{
				scroller.removeAllViews();
				scroller = null;
			}
			
			removeAllViews();		
		} 
		catch (Exception ex) 
		{
			Log.d("HistoryTable: Unexpected exception caught in release().");
			ex.printStackTrace();
		}
	}

	/**
	 * Can be called before or after loadHistory: the stored listener is applied to any LoadMore
	 * built later, and an existing one is updated at once.
	 */
	public void setOnLoadMore(View.OnClickListener listener)
	{
		this.loadMoreListener = listener;
		
		if (loadMore != null)
		{
			loadMore.setOnLoadMore(listener);
		}
	}
	
	/**
	 * One data row with four text cells in the column order name, date, reward, status; the
	 * constructor creates, configures and then adds the cells in that order.
	 */
	public static class HistoryTableRow extends TableRow
	{
		final HistoryTable owner;
		
		private TextView name = null;
		private TextView date = null;
		private TextView reward = null;
		private TextView status = null;
		
		HistoryTableRow(HistoryTable owner, Context context)
		{
			super(context);
			
			this.owner = owner;
			// Pads each row 5 pixels above and below.
			setPadding(0,5,0,5);
			
			createViews(context);
			setupViews();
			addViews();		
		}

		private void addViews()
		{
			addView(name);
			addView(date);
			addView(reward);
			addView(status);
		}

		private void createViews(Context context)
		{			
			name = new ScrollingTextView(context);
			date = new TextView(context);
			reward = new TextView(context);
			status = new TextView(context);
		}

		private void setupViews()
		{
			// A single LayoutParams instance is shared by all four cells, giving each a 5-pixel
			// margin on the left and right.
			TableRow.LayoutParams nameLayout = new TableRow.LayoutParams (
					TableRow.LayoutParams.WRAP_CONTENT, 
					TableRow.LayoutParams.FILL_PARENT);
			
			nameLayout.setMargins(MARGIN_ROW_LEFT,0, MARGIN_ROW_RIGHT, 0);
			
			name.setLayoutParams(nameLayout);
			date.setLayoutParams(nameLayout);
			reward.setLayoutParams(nameLayout);		
			status.setLayoutParams(nameLayout);
			
			name.setId(ID_TABLE_ROW_NAME);
			date.setId(ID_TABLE_ROW_DATE);
			reward.setId(ID_TABLE_ROW_REWARD);
			status.setId(ID_TABLE_ROW_STATUS);
			
			// Size 11 in scaled pixels for every cell.
			name.setTextSize(11);
			date.setTextSize(11);
			reward.setTextSize(11);
			status.setTextSize(11);
		
			name.setTextColor(historyTextColor);
			date.setTextColor(historyTextColor);
			reward.setTextColor(historyTextColor);
			status.setTextColor(historyTextColor);
			
			name.setGravity(Gravity.LEFT);
			date.setGravity(Gravity.LEFT);
			reward.setGravity(Gravity.LEFT);
			// Only the status column is right-aligned; the other three are left-aligned.
			status.setGravity(Gravity.RIGHT);			
		}

		/**
		 * Nulls the cell references and detaches them, so setupRow must not be called on a row
		 * after release.
		 */
		public void release()
		{

			try 
			{			
				name = null;
				date = null;
				status = null;
				reward = null;
				
				removeAllViews();
			} 
			catch (Exception ex) 
			{
				Log.d("HistoryTable: Unexpected exception caught in HistoryTableRow.release().");
				ex.printStackTrace();
			}			
		}

		
		public void setupRow(String name, String date, String reward, String status)
		{
			this.name.setText(name);
			this.date.setText(date);
			this.reward.setText(reward);
			this.status.setText(status);		
		}
	}
	
	/**
	 * Column-title row holding four HeaderItems on a light background, with its own separator
	 * drawable loaded in the constructor.
	 */
	public static class HistoryHeader extends TableRow
	{
		final HistoryTable owner;
		
		private HeaderItem name = null;
		private HeaderItem date = null;
		private HeaderItem reward = null;
		private HeaderItem status = null;
		
		Drawable separatorImage = null;

		/**
		 * Horizontal LinearLayout pairing a bold label, which takes the remaining width with
		 * weight 1, with a separator image to its right.
		 */
		public static class HeaderItem extends LinearLayout
		{
			final HistoryHeader header;
			
			private TextView text = null;
			ImageView separator = null;
			
			public HeaderItem(HistoryHeader header, Context context)
			{
				super(context);
				this.header = header;
				
				// setupControls reads header.separatorImage, so the HistoryHeader constructor has
				// to load that drawable before it creates any HeaderItem.
				createControls(context);
				setupControls();
				addViews();
				
			}

			private void addViews()
			{
				addView(text);
				addView(separator);
			}

			private void createControls(Context context)
			{
				text = new TextView(context);
				text.setId(ID_HEADER_TEXT);
				
				separator = new ImageView(context);
				separator.setId(ID_HEADER_SEPARATOR);
			}

			private void setupControls()
			{
				LayoutParams textParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);				
				text.setLayoutParams(textParams);
				
				text.setTypeface(Typeface.DEFAULT_BOLD);
				text.setTextSize(14);
				text.setGravity(Gravity.CENTER_VERTICAL);	
				text.setTextColor(historyHeaderColumnTextColor);				
				text.setId(ID_HEADER_TEXT);
				
				// The separator wraps its width, and its height comes from the owning table's
				// headerHeight, which is 25 with the values given there.
				LayoutParams separatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, header.owner.headerHeight.size);				
				separatorParams.setMargins(3, 0, 3, 0);
				separator.setLayoutParams(separatorParams);
					
				separator.setBackgroundDrawable(header.separatorImage);
				separator.setId(ID_HEADER_SEPARATOR);	
			}

			public void release()
			{
				try 
				{
					text = null;
					
					if (separator != null)
					{
						separator.setBackgroundDrawable(null);
						separator = null;
					}
						
					removeAllViews();
				} 
				catch (Exception ex) 
				{
					Log.d("HistoryTable: Unexpected exception caught in HeaderItem.release().");
					ex.printStackTrace();				
				}
			}

			/**
			 * Ignored after release, when the label reference has been cleared.
			 */
			public void setText(String text)
			{
				if (this.text != null)
				{
					this.text.setText(text);
				}				
			}
		}
		
		public HistoryHeader(HistoryTable owner, Context context)
		{			
			super(context);
			this.owner = owner;
			
			new ImageService();
			// Loaded before createControls, because each HeaderItem copies separatorImage while it
			// is being built.
			separatorImage = ImageService.loadDrawable(context, "menu_line.png");
			
			setBackgroundColor(Color.parseColor("#f4f7f7"));
			
			createControls(context);
			addViews();			
		}

		private void addViews()
		{
			addView(name);
			addView(date);
			addView(reward);
			addView(status);
		}

		private void createControls(Context context)
		{
			name = new HeaderItem(this, context);
			date = new HeaderItem(this, context);
			reward = new HeaderItem(this, context);
			status = new HeaderItem(this, context);
			
			name.setText("Name");
			date.setText("Date");
			reward.setText("Reward");
			status.setText("Status");
			
			name.setId(ID_TABLE_HEADER_NAME);		
			date.setId(ID_TABLE_HEADER_DATE);	
			reward.setId(ID_TABLE_HEADER_REWARD);	
			status.setId(ID_TABLE_HEADER_STATUS);		
			
			//Setup
			TableRow.LayoutParams nameLayout = new TableRow.LayoutParams (
				TableRow.LayoutParams.WRAP_CONTENT, 
				TableRow.LayoutParams.WRAP_CONTENT, 1);			
			// Every header cell gets weight 1 and vertical centering; the same pattern repeats for
			// the other three columns.
			nameLayout.gravity = Gravity.CENTER_VERTICAL;			
			name.setLayoutParams(nameLayout);
			
			TableRow.LayoutParams dateLayout = new TableRow.LayoutParams (
				TableRow.LayoutParams.WRAP_CONTENT, 
				TableRow.LayoutParams.WRAP_CONTENT, 1);			
			dateLayout.gravity = Gravity.CENTER_VERTICAL;			
			date.setLayoutParams(dateLayout);
			
			TableRow.LayoutParams rewardLayout = new TableRow.LayoutParams (
				TableRow.LayoutParams.WRAP_CONTENT, 
				TableRow.LayoutParams.WRAP_CONTENT, 1);			
			rewardLayout.gravity = Gravity.CENTER_VERTICAL;			
			reward.setLayoutParams(rewardLayout);
			
			TableRow.LayoutParams statusLayout = new TableRow.LayoutParams (
				TableRow.LayoutParams.WRAP_CONTENT, 
				TableRow.LayoutParams.WRAP_CONTENT, 1);					
			statusLayout.gravity = Gravity.CENTER_VERTICAL;
			status.setLayoutParams(statusLayout);
				
			// The last column needs no divider on its right; INVISIBLE rather than GONE keeps its
			// space so the status title lines up like the others.
			status.separator.setVisibility(View.INVISIBLE);				
		}

		public void release() 
		{
			try 
			{			
				if (name != null)
				{
					name.release();
					name = null;
				}
				
				if (date != null)
				{
					date.release();
					date = null;
				}
				
				if (reward != null)
				{
					reward.release();
					reward = null;
				}
				
				if (status != null)
				{
					status.release();
					status = null;
				}
				
				separatorImage = null;
				
				removeAllViews();
			}
			catch (Exception ex) 
			{
				Log.d("HistoryTable: Unexpected exception caught in HistoryHeader.release().");
				ex.printStackTrace();				
			}			
		}
	}	

	/**
	 * Table row holding a single divider image that spans all four columns, drawn with the owning
	 * table's divider drawable.
	 */
	public static class SeparatorRow extends TableRow
	{
		final HistoryTable owner;
		
		private ImageView separator = null;

		public SeparatorRow(HistoryTable owner, Context context)
		{
			super(context);

			this.owner = owner;
			
			TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams
				(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			
			setLayoutParams(layoutParams);
			
			createSeparator(context);
		}

		private void createSeparator(Context context)
		{
			TableRow.LayoutParams separatorParams = new TableRow.LayoutParams (LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// A span of 4 matches the four data columns, so the line runs the full width of the
			// row.
			separatorParams.span = 4;
			
			separator = new ImageView(context);
			
			separator.setLayoutParams(separatorParams);
			separator.setBackgroundDrawable(owner.devider);
			
			addView(separator);
		}

		public void release() 
		{
			try 
			{
				if (separator != null)
				{
					separator.setBackgroundDrawable(null);
					
					separator = null;
				}
				
				removeAllViews();
			} 
			catch (Exception ex) 
			{
				Log.d("HistoryTable: Unexpected exception caught in SeparatorRow.release().");
				ex.printStackTrace();				
			}
		}
	}
	
	/**
	 * Image button centered in a full-width strip, with its size and top margin taken from the
	 * owner's screen-dependent values and its background from the owner's drawable.
	 */
	public static class LoadMore extends RelativeLayout
	{
		final HistoryTable owner;
		
		private ImageView row = null;

		public LoadMore(HistoryTable owner, Context context)
		{
			super(context);
			
			this.owner = owner;
			
			createControls(context);
			setViews();
		}

		private void createControls(Context context)
		{
			row = new ImageView(context);
			row.setId(HistoryTable.ID_LOADMORE_BUTTON);
			
			addView(row);
		}

		private void setViews()
		{
			LayoutParams loadMoreLayout = new LayoutParams(owner.loadMoreWidth.size, owner.loadMoreHeight.size);
			loadMoreLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
			loadMoreLayout.setMargins(0, owner.loadMoreTopMargin.size, 0, 0);
			row.setLayoutParams(loadMoreLayout);
			row.setBackgroundDrawable(owner.loadMoreBackground);
			
			// Attaches the owner's listener only if one was set before this control was built;
			// later listeners arrive through setOnLoadMore.
			if (owner.loadMoreListener != null)
			{
				row.setOnClickListener(owner.loadMoreListener);
			}
		}

		/**
		 * Clears the background and click listener so the image no longer holds the drawable or
		 * the owner's listener.
		 */
		public void release()
		{
			if (row != null)
			{
				row.setBackgroundDrawable(null);
				row.setOnClickListener(null);
				row = null;
			}
			
			removeAllViews();
		}

		/**
		 * Only called by HistoryTable while loadMore is non-null, that is, before this control has
		 * been released.
		 */
		public void setOnLoadMore(View.OnClickListener listener)
		{
			this.row.setOnClickListener(listener);
		}
		
	}
}
