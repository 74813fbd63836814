/*
 * Cancel button handler for a text input dialog. A click does nothing here, so the dialog only
 * closes.
 */
package com.garritro;

import android.content.DialogInterface;

final class TextInputCancelListener implements android.content.DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}
	
	TextInputCancelListener (PasswordInputDialogRunnable outer) {		
		this.outer = outer;  
    }
    
	final PasswordInputDialogRunnable outer;
}
