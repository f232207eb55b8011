/*
 * Builds a bottom sheet from plain views in code. builder() creates the item column, a Cancel row
 * after it and the Dialog holding both, and every other method uses those objects, so builder()
 * must run first or they hit null. addSheetItem numbers each item by how many were added before
 * it. Cancel sits outside the item column, so it is never counted.
 */
package com.jaltalin.linkus.demo.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet of choices at the bottom of the screen, with Cancel last. Choosing an item closes the
 * sheet and tells its listener the item's index, counted from 1.
 */
public class ActionSheetDialog {

    /**
     * Only one color is defined; its value is passed straight to setTextColor.
     */
    public enum SheetItemColor {
        Black(Color.BLACK);

        private final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout items;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        sheet.addView(items);
        TextView cancel = item(android.R.string.cancel, Color.BLUE);
        cancel.setOnClickListener(v -> dialog.dismiss());
        sheet.addView(cancel);
        dialog = new Dialog(context);
        dialog.setContentView(sheet);
        // Gravity BOTTOM pins the window to the screen's lower edge.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(int strId, SheetItemColor color, OnSheetItemClickListener listener) {
        // Worked out at add time: the third call sees two children and gives 3, which the click
        // lambda keeps.
        int which = items.getChildCount() + 1;
        TextView item = item(strId, color.color);
        item.setOnClickListener(v -> {
            // The sheet closes before the listener runs, whatever the listener does.
            dialog.dismiss();
            listener.onClick(which);
        });
        items.addView(item);
        return this;
    }

    public int getSheetItemCount() {
        return items.getChildCount();
    }

    public void show() {
        dialog.show();
    }

    private TextView item(int strId, int color) {
        TextView item = new TextView(context);
        item.setText(strId);
        item.setTextColor(color);
        item.setTextSize(18);
        item.setGravity(Gravity.CENTER);
        // Padding is in pixels and text size in sp, the defaults of these calls.
        item.setPadding(48, 36, 48, 36);
        return item;
    }
}
