/*
 * Attaches the application's hidden EditText to the activity inside a new wrapper layout pushed
 * off screen. It then sets the given text, focuses the field and forces the soft keyboard up. Any
 * earlier wrapper is removed first, so repeated calls leave only one. mBaseActivity,
 * currentDisplayMetrics and the edit text must already be set.
 */
package com.garritro;

import android.content.Context;
import android.text.InputType;
import android.util.Log;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

final class ShowKeyboardRunnable implements Runnable {
	
	final BaseApplication baseApplication;
	final String text;
	
	ShowKeyboardRunnable(BaseApplication baseApplication, String text) {
		this.baseApplication = baseApplication;
		this.text = text;
	}
		
	@Override
	public final void run() {

		// A view can have only one parent, so it is detached from any earlier layout, which is
		// removed too, before being added again.
		ViewGroup parent = (ViewGroup)baseApplication.mHiddenKeyboardEditText.getParent(); 
		if (parent != null) { 
			parent.removeView(baseApplication.mHiddenKeyboardEditText);
			((ViewGroup)parent.getParent()).removeView(parent);
	    } 
		
		InputMethodManager iMM = (InputMethodManager) baseApplication.getSystemService(Context.INPUT_METHOD_SERVICE);
	   
		// Keep the hidden edit text off screen
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(1, 1);
	    // Margins of 10000 pixels place the 1x1 wrapper past the visible area.
	    params.leftMargin = 10000;
	    params.topMargin = 10000;
	    
		    RelativeLayout relativeLayout = new RelativeLayout(baseApplication.mBaseActivity);
		
		    int width = baseApplication.currentDisplayMetrics.widthPixels;
		    int height = baseApplication.currentDisplayMetrics.heightPixels;
		    
			// The field itself is sized to the full display inside the 1x1 wrapper.
			ViewGroup.LayoutParams glSurfaceViewegLayout = new ViewGroup.LayoutParams(width, height);
			
			relativeLayout.addView(baseApplication.mHiddenKeyboardEditText, glSurfaceViewegLayout);
		    	
		    baseApplication.mBaseActivity.addContentView(relativeLayout, params);
	    
		baseApplication.mHiddenKeyboardEditText.requestFocus();	
		// Text is set after focus, in the field that the keyboard is shown for next.
		baseApplication.mHiddenKeyboardEditText.setText(text);
		
		iMM.showSoftInput(baseApplication.mHiddenKeyboardEditText, InputMethodManager.SHOW_FORCED);
		
		baseApplication.mHiddenKeyboardEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		
		Log.d(BaseApplication.TAG, "SHOWING KEYBOARD");
		
	}
}
