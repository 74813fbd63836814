/*
 * Forwards typed text to the application. A trailing newline is removed and reported as a return,
 * and any other change is reported as the full current text.
 */
package com.garritro;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

final class KeyboardTextWatcher implements TextWatcher {

	final BaseApplication baseApplication;

	KeyboardTextWatcher(BaseApplication baseApplication) {
		this.baseApplication = baseApplication;
	}

	@Override
	public final void afterTextChanged(final Editable s) {
			
		Log.d(BaseApplication.TAG, "Typed: " + s.toString());
		
		// Deleting the newline calls afterTextChanged again for the shortened text. That nested
		// call reports an update before the return is reported.
		if (s.length() > 0 && s.subSequence(s.length() - 1, s.length()).toString().equalsIgnoreCase("\n")) {
			s.delete(s.length() - 1, s.length());
			BaseApplication.getInstance().OnKeyboardReturn();
		}
		else {
			BaseApplication.getInstance().OnKeyboardUpdated(s.toString());
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
