/*
 * Handles the close control of the rate/upgrade MessageDialog built in
 * W3iPublisher.showRateUpgradeDialog. It notifies the publisher's listener, then dismisses the
 * dialog without setting its OK flag, unlike RateUpgradeOkClickListener.
 */
package com.w3i.offerwall;

import android.view.View;

import com.w3i.offerwall.dialogs.custom.MessageDialog;

class RateUpgradeCloseClickListener implements View.OnClickListener
{
    private final int               actionCode;
    private final W3iClickListenerBase      listener;
    private final MessageDialog     dialog;

    RateUpgradeCloseClickListener(final W3iClickListenerBase listener, final int actionCode, final MessageDialog dialog)
    {
        this.listener = listener;
        this.actionCode = actionCode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        if (listener != null) {
            // A listener of neither subtype gets no callback, but the dialog is still dismissed.
            if (listener instanceof W3iClickListener) {
                ((W3iClickListener) listener).onClick();
            } else if (listener instanceof W3iClickListenerV2) {
                ((W3iClickListenerV2) listener).onClickV2();
            }
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
