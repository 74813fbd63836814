/*
 * Subtype of DialogInterface.OnClickListener that adds no methods of its own.
 */
package com.w3i.offerwall.listeners;

import android.content.DialogInterface;

public interface OnDialogButtonClick extends DialogInterface.OnClickListener {

}
