package com.garritro;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

/**
 * Detaches the hidden EditText and closes the keyboard, but only if the field is attached.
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
			// HIDE_IMPLICIT_ONLY may leave a keyboard opened with SHOW_FORCED visible.
			iMM.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
	    } 
				
		Log.d(BaseApplication.TAG, "HIDING KEYBOARD");

	}
}
