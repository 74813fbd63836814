package com.garritro;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

/**
 * Detaches the hidden EditText and its layout and closes the keyboard, but only if the field is
 * attached.
 */
final class HideKeyboardRunnable implements Runnable {

	final BaseApplication baseApplication;
	
	HideKeyboardRunnable(BaseApplication baseApplication) {
		this.baseApplication = baseApplication;
	}
		
	@Override
	public final void run() {

		ViewGroup parent = (ViewGroup)baseApplication.mHiddenKeyboardEditText.getParent(); 
		if (parent != null) { 
			parent.removeView(baseApplication.mHiddenKeyboardEditText);
			
			InputMethodManager iMM = (InputMethodManager) baseApplication.getSystemService(Context.INPUT_METHOD_SERVICE);
			// With no flags the keyboard is hidden even when it was opened with SHOW_FORCED.
			iMM.hideSoftInputFromWindow(parent.getWindowToken(), 0);
			// The layout that held the field goes too, so a later show adds the only one.
			((ViewGroup)parent.getParent()).removeView(parent);
	    } 
				
		Log.d(BaseApplication.TAG, "HIDING KEYBOARD");

	}
}
