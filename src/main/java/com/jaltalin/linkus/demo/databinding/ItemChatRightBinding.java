/*
 * Binds the item_chat_right layout to three TextView fields for a message, a name and a time. The
 * abstract class only holds those views. Each inflate or bind overload without a component
 * argument looks up DataBindingUtil's default component and forwards to its deprecated twin, which
 * calls ViewDataBinding with the item_chat_right layout id.
 */
package com.jaltalin.linkus.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaltalin.linkus.demo.R;

//
//  ItemChatRightBinding.java
//  demo
//

/** Binding layout for item_chat_right. */
public abstract class ItemChatRightBinding extends ViewDataBinding {
  @NonNull public final TextView tvMessage;

  @NonNull public final TextView tvName;

  @NonNull public final TextView tvTime;

  /**
   * Subclasses pass in views that have already been found in the root, and the final fields keep
   * them for the life of the binding.
   */
  protected ItemChatRightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvMessage, TextView tvName, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvMessage = tvMessage;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @NonNull
  public static ItemChatRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemChatRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemChatRightBinding>inflateInternal(inflater, R.layout.item_chat_right, root, attachToRoot, component);
  }

  @NonNull
  public static ItemChatRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemChatRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This form never attaches to a parent: root is null and attachToRoot is false, so the
    // returned root view is not added to any view group.
    return ViewDataBinding.<ItemChatRightBinding>inflateInternal(inflater, R.layout.item_chat_right, null, false, component);
  }

  @NonNull
  public static ItemChatRightBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemChatRightBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemChatRightBinding)bind(component, view, R.layout.item_chat_right);
  }
}
