/*
 * Reports how the rate/upgrade dialog ended once it is dismissed. The OK flag, which only
 * RateUpgradeOkClickListener sets, selects userLeavesApp; otherwise userDoneWithSDK is reported.
 * Both use the event code (TYPE_RATE_APP or TYPE_UPGRADE_APP) chosen in showRateUpgradeDialog.
 */
package com.w3i.offerwall;

import android.content.DialogInterface;

import com.w3i.offerwall.dialogs.custom.MessageDialog;
import com.w3i.offerwall.manager.SDKResultManager;

class RateUpgradeDismissListener implements DialogInterface.OnDismissListener
{
    private final Integer           eventSourceCode;
    private final MessageDialog     dialog;

    RateUpgradeDismissListener(final MessageDialog dialog, final Integer eventSourceCode)
    {
        this.dialog = dialog;
        this.eventSourceCode = eventSourceCode;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface)
    {
        if (dialog.didUserClickOk()) {
            // User went to Android Market application
            SDKResultManager.userLeavesApp(eventSourceCode);
        } else {
            // User simply closed the dialog
            SDKResultManager.userDoneWithSDK(eventSourceCode);
        }
    }
}
