/*
 * Builds the offer wall footer: a two-part "Powered by" label on the left, an underlined Privacy
 * link, and a help icon on the right, all over a background image. The screen-size constructor
 * runs a fixed sequence. It loads the drawables, fits the size objects to the screen, creates and
 * ids the three children, then applies layout rules, texts and click handlers, and each step reads
 * state the earlier ones set. Both click handlers first check network connectivity and show a
 * no-connection dialog when offline. release undoes that setup.
 */
package com.w3i.offerwall.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.w3i.advertiser.NetworkConnectionManager;
import com.w3i.common.Log;
import com.w3i.offerwall.dialogs.CustomAlertDialog;
import com.w3i.offerwall.listeners.OnDialogButtonClick;
import com.w3i.offerwall.manager.DialogManager;
import com.w3i.offerwall.manager.ImageService;
import com.w3i.offerwall.util.SupportMailData;

/**
 * Creates the bottom bar which is the footer of the offer wall.
 */
public class OfferwallBottomBar extends RelativeLayout {
	/**
	 * Fixed child view ids; setupLayouts refers to the help icon and the powered-by label by these
	 * ids in its relative rules, so each must stay distinct within this bar.
	 */
	public static final int ID_POWERED_BY = 2501;
	public static final int ID_PRIVACY = 2503;
	public static final int ID_QUESTION_MARK = 2504;
	private TextView poweredBy = null;
	private TextView privacy = null;
	private ImageView questionMark = null;

	private Drawable questionMarkDrawable = null;
	private Drawable backgroundDrawable = null;

	private SpannableString privacyContent = null;
	private final int privacyTextColor = Color.WHITE;

	/**
	 * Each size holds four candidate values; setupScreenParams hands both objects with the screen
	 * size to setScreensizes, and setupLayouts then reads the chosen size field as a pixel
	 * dimension.
	 */
	private ScreenDependendSize questionMarkSize = new ScreenDependendSize(30,30,30,30);
	private ScreenDependendSize horizontalPadding = new ScreenDependendSize(5,5,10,10);

	/**
	 * These three constructors only call the RelativeLayout constructor, so no children, drawables
	 * or handlers exist; release tolerates that because it null-checks the child views.
	 */
	public OfferwallBottomBar(Context context) {
		super(context);
	}

	public OfferwallBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OfferwallBottomBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public OfferwallBottomBar(Context context, DeviceScreenSize screenSize) {
		super(context);
		// Order matters: setupLayouts needs the views and ids from createViews and the fitted
		// sizes from setupScreenParams, and setupViews needs the drawables loaded by init.
		init();
		setupScreenParams(screenSize);
		createViews(context);
		setupLayouts();
		setupViews();
	}

	private void createViews(Context context) {
		poweredBy = new TextView(context);
		privacy = new TextView(context);
		questionMark = new ImageView(context);

		// Ids are assigned before setupLayouts so that its LEFT_OF and ALIGN_BASELINE rules can
		// resolve their anchor views.
		poweredBy.setId(ID_POWERED_BY);
		privacy.setId(ID_PRIVACY);
		questionMark.setId(ID_QUESTION_MARK);

		addView(poweredBy);
		addView(privacy);
		addView(questionMark);
	}

	private void init() {
		new ImageService();
		// Both images are loaded by file name through ImageService and kept in fields until
		// setupViews applies them to the icon and the background.
		questionMarkDrawable = ImageService.loadDrawable(getContext(), "help_btn.png");
		new ImageService();
		backgroundDrawable = ImageService.loadDrawable(getContext(), "powered_by_BG.png");
	}

	private void setupLayouts() {
		LayoutParams poweredByParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		poweredByParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		poweredByParams.addRule(RelativeLayout.CENTER_VERTICAL);
		poweredByParams.setMargins(horizontalPadding.size, 0, 0, 0);
		poweredBy.setLayoutParams(poweredByParams);
		
		LayoutParams questionMarkParams = new LayoutParams(questionMarkSize.size, questionMarkSize.size);
		questionMarkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		questionMarkParams.addRule(RelativeLayout.CENTER_VERTICAL);
		questionMarkParams.setMargins(0, 0, horizontalPadding.size, 0);
		questionMark.setLayoutParams(questionMarkParams);

		LayoutParams privacyParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Privacy sits just left of the help icon, with its right margin as the gap, and shares
		// the powered-by label's text baseline so both read on one line although only the label is
		// vertically centered.
		privacyParams.addRule(RelativeLayout.LEFT_OF, ID_QUESTION_MARK);
		privacyParams.addRule(RelativeLayout.ALIGN_BASELINE, ID_POWERED_BY);
		privacyParams.setMargins(0, 0, horizontalPadding.size, 0);
		privacy.setLayoutParams(privacyParams);
	}

	private void setupScreenParams(DeviceScreenSize screenSize) {
		ScreenDependendSize.setScreensizes(screenSize, questionMarkSize, horizontalPadding);
	}

	private void setupViews() {
		String fontColor = "#ffffff";

		StringBuilder poweredByContent = new StringBuilder("<font size=\"13\" color=\"" + fontColor + "\">Powered by</font>");
		poweredByContent.append("<b><font size=\"14\" color=\"" + fontColor + "\"> Acme Apps</font></b>");
		poweredBy.setText(Html.fromHtml(poweredByContent.toString()));

		privacy.setTextColor(privacyTextColor);
		privacyContent = new SpannableString("Privacy");
		UnderlineSpan underlineSpan = new UnderlineSpan(); 
		// The underline span covers the whole word, from index 0 to its length, so the text reads
		// as a link.
		privacyContent.setSpan(underlineSpan, 0, privacyContent.length(), 0);
		privacy.setText(privacyContent);
		privacy.setTextSize(11f);

		privacy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// When offline the browser is never opened; the user gets the no-connection
					// dialog instead.
					if (NetworkConnectionManager.getInstance(v.getContext()).isConnected() == false) {
						Log.e("Internet Connection Status: No Internet Connection");
						DialogManager.getInstance().showNoNetrowkConnectivityDialog(getContext());
					}
					else {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("http://api.offerwall.example/AfppApi/PrivacyPolicy.aspx?PlatformType=2"));
						getContext().startActivity(intent);
					}
				}
				catch (Exception e) {
					// Any failure while opening the privacy page is logged and swallowed so that a
					// tap cannot crash the wall.
					Log.e("OfferwallBottomBar: Unexpected exception caught when the user clicked on Privacy", e);
				}
			}
		});

		questionMark.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					//Check if connected to internet. If not it will show a message.
					if (NetworkConnectionManager.getInstance(v.getContext()).isConnected() == false) {
						DialogManager.getInstance().showNoNetrowkConnectivityDialog(getContext());
					}
					else {
						// When online, a confirmation dialog with two buttons and a logo is built;
						// the support email only goes out from its button callback.
						CustomAlertDialog c = new CustomAlertDialog(getContext(),
								"Reward Questions", "This email request will be sent to Acme rewards program team.",
								"Cancel", "Continue",
								new ImageService().loadDrawable(getContext(), "w3i_logo.png"),
								new OnDialogButtonClick() {
							@Override
							public void onClick(DialogInterface dialog, int buttonId) {
								// A BUTTON_NEGATIVE id starts the support email through
								// SupportMailData; every other button id just dismisses the
								// dialog.
								switch (buttonId) {
								case DialogInterface.BUTTON_NEGATIVE:
									SupportMailData supportMailData = new SupportMailData();
									supportMailData.sendEmail(getContext());
									break;
									default:
										dialog.dismiss();
										break;
								}
							}
						});
						c.show();
					}
				}
				catch (Exception e) {
					Log.e("OfferwallBottomBar: Unexpected exception caught when the user tried to Send Support Mail.",e);
				}
			}
		});

		questionMark.setImageDrawable(questionMarkDrawable);

		setBackgroundDrawable(backgroundDrawable);
	}

	/**
	 * Clears text, listeners and drawables and removes all children; privacy and questionMark are
	 * null afterwards, so the bar is not reusable. Exceptions are logged with a stack trace and
	 * not rethrown.
	 */
	public void release() {
		try {
			if (privacy != null) {
				privacy.setText(null);
				privacy.setOnClickListener(null);
				privacy = null;
			}
			if (questionMark != null) {
				questionMark.setOnClickListener(null);
				questionMark.setImageDrawable(null);
				questionMark = null;
			}
			setBackgroundDrawable(null);
			backgroundDrawable = null;
			questionMarkDrawable = null;
			setBackgroundDrawable(null);
			removeAllViews();
		}
		catch (Exception e) {
			Log.d("OfferwallBottomBar: Unexpected exception caught while releasing.");
			e.printStackTrace();
		}
	}
}
