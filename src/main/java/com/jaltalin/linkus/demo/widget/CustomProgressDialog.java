/*
 * Builds the whole dialog in the constructor: a centred vertical column holding a spinner above
 * the tip text, with cancelable passed to setCancelable.
 */
package com.jaltalin.linkus.demo.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a tip under it. Size 1 is the large spinner.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, int size, int tipResId, boolean cancelable) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(48, 48, 48, 48);
        // Any size but 1 gives the default spinner style.
        layout.addView(new ProgressBar(context, null,
                size == 1 ? android.R.attr.progressBarStyleLarge : android.R.attr.progressBarStyle));
        TextView tip = new TextView(context);
        // tipResId must name a string resource, since setText(int) looks it up.
        tip.setText(tipResId);
        layout.addView(tip);
        setContentView(layout);
        setCancelable(cancelable);
    }
}
