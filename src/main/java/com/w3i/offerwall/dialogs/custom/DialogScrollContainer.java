/*
 * A scrolling area whose single inner vertical layout holds any number of rows, since a ScrollView
 * takes one direct child; addRow appends each row at full width in call order, and release empties
 * the inner layout and detaches it.
 */
package com.w3i.offerwall.dialogs.custom;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class DialogScrollContainer extends ScrollView {

    private LinearLayout container;

    public DialogScrollContainer(Context context) {
        super(context);

        init();
        createLayout(context);
    }

    private void init() {

    }

    private void createLayout(Context context) {
        container = new LinearLayout(context);
        // Rows stack one under another.
        container.setOrientation(LinearLayout.VERTICAL);

        this.addView(container);
    }

    /**
     * The view's own layout params are replaced, so any size set beforehand is lost.
     */
    public void addRow(View view) {
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        container.addView(view);
    }


    public void release() {
        container.removeAllViews();
        this.removeView(container);
    }

}
