/*
 * OK button handler for a text input dialog. On click it passes the field's current text to
 * BaseApplication.nativeTextInputFinished.
 */
package com.garritro;

import android.content.DialogInterface;
import android.widget.EditText;

final class TextInputOkListener implements android.content.DialogInterface.OnClickListener {
	
	TextInputOkListener (
			PasswordInputDialogRunnable passwordDialogRunnable, 
			EditText et) {		
		this.outer = passwordDialogRunnable;
		this.inputField = et;
	}
	
	final PasswordInputDialogRunnable outer;
	final EditText inputField;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		BaseApplication.nativeTextInputFinished(inputField.getText().toString());
	}
}
