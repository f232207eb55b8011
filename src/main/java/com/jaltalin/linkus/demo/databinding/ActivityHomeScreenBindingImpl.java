/*
 * Concrete binding for activity_home_screen. The public constructor asks
 * ViewDataBinding.mapBindings to gather 22 views of the inflated tree into an array, and the
 * private constructor passes array slots to the parent's fields by fixed index. sViewsWithIds maps
 * each view id to its slot, and slot 0 holds the root CoordinatorLayout. No variables or
 * expressions are bound, so the dirty-flag cycle (invalidateAll sets a bit, executeBindings clears
 * it) updates no views.
 */
package com.jaltalin.linkus.demo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jaltalin.linkus.demo.R;

public class ActivityHomeScreenBindingImpl extends ActivityHomeScreenBinding {

    /**
     * With no included layouts, mapBindings resolves views by id alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers must match the indices read in the private constructor. For example,
        // R.id.btn_notification goes to slot 18, and bindings[18] becomes btnNotification.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.logoImage, 1);
        sViewsWithIds.put(R.id.roomNo, 2);
        sViewsWithIds.put(R.id.lay_call, 3);
        sViewsWithIds.put(R.id.icon_phone, 4);
        sViewsWithIds.put(R.id.text_phone, 5);
        sViewsWithIds.put(R.id.lay_room_service, 6);
        sViewsWithIds.put(R.id.icon_room_service, 7);
        sViewsWithIds.put(R.id.text_room_service, 8);
        sViewsWithIds.put(R.id.lay_messages, 9);
        sViewsWithIds.put(R.id.chatBadge, 10);
        sViewsWithIds.put(R.id.icon_chat, 11);
        sViewsWithIds.put(R.id.text_chat, 12);
        sViewsWithIds.put(R.id.lay_wifi_room, 13);
        sViewsWithIds.put(R.id.icon_wifi, 14);
        sViewsWithIds.put(R.id.text_wifi, 15);
        sViewsWithIds.put(R.id.lay_turnoff, 16);
        sViewsWithIds.put(R.id.notification_icon_container, 17);
        sViewsWithIds.put(R.id.btn_notification, 18);
        sViewsWithIds.put(R.id.red_dot, 19);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 20);
        sViewsWithIds.put(R.id.webView, 21);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public ActivityHomeScreenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the array size: the root at slot 0 plus the id-mapped slots 1 through 21.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityHomeScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable objects are tracked, which matches onFieldChange
        // always returning false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[18]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.view.View) bindings[19]
            , (android.widget.TextView) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[20]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[15]
            , (android.webkit.WebView) bindings[21]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clearing the root's own tag comes before setRootTag(root), which tags the root with this
        // binding so a later bind on the same view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 becomes the only dirty bit, and requestRebind then schedules
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reading the flags under the same lock that writers use gives a consistent answer
            // when another thread is changing them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for any variableId without storing the value.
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
            // Reading and clearing together under the lock marks the pending work as consumed. No
            // view updates follow.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
