/*
 * Declares the message, name and time TextViews of the item_chat_left row and the static inflate
 * and bind entry points that produce a binding for it. The calls without a component fill in
 * DataBindingUtil.getDefaultComponent() and hand off to the deprecated overloads. Those overloads
 * inflate through ViewDataBinding.inflateInternal or bind an existing view by the layout id.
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

/**
 * Holds one final, non-null reference to each view with an id in item_chat_left that the screen uses.
 */
public abstract class ItemChatLeftBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  /**
   * ItemChatLeftBindingImpl passes slots 1 to 3 here as tvMessage, tvName and tvTime.
   */
  protected ItemChatLeftBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvMessage, TextView tvName, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvMessage = tvMessage;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @NonNull
  public static ItemChatLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChatLeftBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemChatLeftBinding>inflateInternal(inflater, R.layout.item_chat_left, null, false, component);
  }

  @NonNull
  public static ItemChatLeftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChatLeftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // For a list row, passing the parent with attachToRoot false gives the row the parent's layout
    // params without adding it.
    return ViewDataBinding.<ItemChatLeftBinding>inflateInternal(inflater, R.layout.item_chat_left, root, attachToRoot, component);
  }

  public static ItemChatLeftBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemChatLeftBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the base binding that the library returns for this layout id.
    return (ItemChatLeftBinding)bind(component, view, R.layout.item_chat_left);
  }
}
