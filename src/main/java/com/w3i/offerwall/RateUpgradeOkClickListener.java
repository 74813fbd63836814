/*
 * Handles the rate/upgrade dialog's action button. It marks the dialog as OK-clicked, opens the
 * package's market page, notifies the publisher's listener through onClick or onClickV2, and
 * dismisses the dialog. The flag is set before dismissal so that RateUpgradeDismissListener
 * reports the user leaving the app.
 */
package com.w3i.offerwall;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.w3i.offerwall.dialogs.custom.MessageDialog;

class RateUpgradeOkClickListener implements View.OnClickListener
{
    private final MessageDialog dialog;
    private final String        packageName;
    private final Activity      activity;
    private final W3iClickListenerBase  listener;
    private final int           actionCode;

    RateUpgradeOkClickListener(final MessageDialog dialog, final String packageName, final Activity activity, final W3iClickListenerBase listener, final int actionCode)
    {
        this.dialog = dialog;
        this.packageName = packageName;
        this.activity = activity;
        this.listener = listener;
        this.actionCode = actionCode;
    }

    @Override
    public void onClick(View v)
    {
        dialog.setUserClickedOk(true);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If startActivity throws, the exception propagates to the caller and the listener call
        // and dismissal below do not run.
        activity.startActivity(intent);
        if (listener != null) {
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
