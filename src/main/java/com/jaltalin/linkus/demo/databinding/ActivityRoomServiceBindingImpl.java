/*
 * Ties the room service layout's views to typed fields: sViewsWithIds gives each view id a slot,
 * mapBindings fills an array of that size from the inflated tree, and the private constructor
 * hands slots 1 to 12 to the parent's fields and keeps slot 0 as the root LinearLayout. One
 * dirty-flag word, read and written under the instance lock, records whether a rebind is pending.
 * invalidateAll sets it and requests a rebind, and executeBindings takes and clears it. The layout
 * has no variables or watched fields, so a rebind copies nothing into the views.
 */
package com.jaltalin.linkus.demo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jaltalin.linkus.demo.R;

public class ActivityRoomServiceBindingImpl extends ActivityRoomServiceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root view; the views with ids follow.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnHome, 1);
        sViewsWithIds.put(R.id.btn_notification, 2);
        sViewsWithIds.put(R.id.chatBadge, 3);
        sViewsWithIds.put(R.id.headerLayout, 4);
        sViewsWithIds.put(R.id.lay_call, 5);
        sViewsWithIds.put(R.id.lay_messages, 6);
        sViewsWithIds.put(R.id.lay_room_service, 7);
        sViewsWithIds.put(R.id.lay_turnoff, 8);
        sViewsWithIds.put(R.id.lay_wifi_room, 9);
        sViewsWithIds.put(R.id.red_dot, 10);
        sViewsWithIds.put(R.id.roomNo, 11);
        sViewsWithIds.put(R.id.webView, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityRoomServiceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 13 is the slot count, the root plus the twelve ids above; it has to grow with
        // sViewsWithIds or a slot runs past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityRoomServiceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, as nothing observable is watched. Each cast must match the slot
        // number given to that id in sViewsWithIds, or the wrong view lands in a field or the cast
        // fails.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.webkit.WebView) bindings[12]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first rebind runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under one lock keeps an invalidateAll that races with this from
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
