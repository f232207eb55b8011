/*
 * Fills ActivityMessagesBinding's fields from the inflated activity_messages view tree and keeps
 * the rebind bookkeeping. sViewsWithIds gives each id a slot, and mapBindings walks the tree into
 * an 18-slot array. The private constructor hands slots 1 to 17 to the parent and keeps slot 0,
 * the root LinearLayout, for itself. With no variables or observed fields, invalidateAll sets the
 * one dirty bit and executeBindings clears it.
 */
package com.jaltalin.linkus.demo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jaltalin.linkus.demo.R;

public class ActivityMessagesBindingImpl extends ActivityMessagesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root view; the views with ids follow.
        sViewsWithIds = new android.util.SparseIntArray();
        // Each number must equal the index cast in the private constructor: recyclerChat sits in
        // slot 13 and arrives as bindings[13] cast to RecyclerView.
        sViewsWithIds.put(R.id.btnHome, 1);
        sViewsWithIds.put(R.id.btn_notification, 2);
        sViewsWithIds.put(R.id.chatBadge, 3);
        sViewsWithIds.put(R.id.emptyMessageText, 4);
        sViewsWithIds.put(R.id.headerLayout, 5);
        sViewsWithIds.put(R.id.lay_call, 6);
        sViewsWithIds.put(R.id.lay_messages, 7);
        sViewsWithIds.put(R.id.lay_room_service, 8);
        sViewsWithIds.put(R.id.lay_turnoff, 9);
        sViewsWithIds.put(R.id.lay_wifi_room, 10);
        sViewsWithIds.put(R.id.messageInput, 11);
        sViewsWithIds.put(R.id.progressBar, 12);
        sViewsWithIds.put(R.id.recyclerChat, 13);
        sViewsWithIds.put(R.id.red_dot, 14);
        sViewsWithIds.put(R.id.roomNo, 15);
        sViewsWithIds.put(R.id.sendButton, 16);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityMessagesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots: the root in slot 0 and the 17 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityMessagesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.EditText) bindings[11]
            , (android.widget.ProgressBar) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.view.View) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.Button) bindings[16]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[17]
            );
        // The root LinearLayout is held in this private field, not in a field of the parent.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The layout tag is cleared once the mapper has matched it, and setRootTag then stores
        // this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough here because bit 0 is the only flag in use.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings run, because the
            // constructor's invalidateAll leaves the flag at 1.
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
            // Every variable id is reported as set, though nothing is stored.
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
            // Reading and clearing under the same lock as invalidateAll means a concurrent
            // invalidate is either seen here or leaves its bit for the next run. No views are
            // bound to data, so nothing else follows.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
