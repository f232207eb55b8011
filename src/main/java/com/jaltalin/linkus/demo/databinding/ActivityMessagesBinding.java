/*
 * A typed handle on the inflated activity_messages layout, with seventeen view fields filled once
 * by the constructor plus static inflate and bind entry points. The overloads without a component
 * pass DataBindingUtil.getDefaultComponent() on, and the ones with a component call
 * ViewDataBinding. From there, DataBindingUtil and the app's DataBinderMapperImpl check the root
 * tag and build an ActivityMessagesBindingImpl.
 */
package com.jaltalin.linkus.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltalin.linkus.demo.R;

/**
 * Holds one final, non-null reference to each view with an id in activity_messages that the screen uses.
 */
public abstract class ActivityMessagesBinding extends ViewDataBinding {
  /**
   * Field names are the view ids in camel case, as the Impl's slot table shows: btn_notification
   * becomes btnNotification and red_dot becomes redDot.
   */
  @NonNull
  public final ImageView btnHome;

  @NonNull
  public final ImageView btnNotification;

  @NonNull
  public final TextView chatBadge;

  @NonNull
  public final TextView emptyMessageText;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final LinearLayout layCall;

  @NonNull
  public final LinearLayout layMessages;

  @NonNull
  public final LinearLayout layRoomService;

  @NonNull
  public final LinearLayout layTurnoff;

  @NonNull
  public final LinearLayout layWifiRoom;

  @NonNull
  public final EditText messageInput;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerChat;

  /**
   * Typed as a plain View, so only View methods can be reached without a cast.
   */
  @NonNull
  public final View redDot;

  @NonNull
  public final TextView roomNo;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Parameters come in the Impl's slot order, 1 to 17. _localFieldCount is the number of observed
   * fields the base class tracks, and the Impl passes 0.
   */
  protected ActivityMessagesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnHome, ImageView btnNotification, TextView chatBadge, TextView emptyMessageText, LinearLayout headerLayout, LinearLayout layCall, LinearLayout layMessages, LinearLayout layRoomService, LinearLayout layTurnoff, LinearLayout layWifiRoom, EditText messageInput, ProgressBar progressBar, RecyclerView recyclerChat, View redDot, TextView roomNo, Button sendButton, SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnHome = btnHome;
    this.btnNotification = btnNotification;
    this.chatBadge = chatBadge;
    this.emptyMessageText = emptyMessageText;
    this.headerLayout = headerLayout;
    this.layCall = layCall;
    this.layMessages = layMessages;
    this.layRoomService = layRoomService;
    this.layTurnoff = layTurnoff;
    this.layWifiRoom = layWifiRoom;
    this.messageInput = messageInput;
    this.progressBar = progressBar;
    this.recyclerChat = recyclerChat;
    this.redDot = redDot;
    this.roomNo = roomNo;
    this.sendButton = sendButton;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  public static ActivityMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMessagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the root is not attached and its layout_ attributes are not turned into
    // layout parameters.
    return ViewDataBinding.<ActivityMessagesBinding>inflateInternal(inflater, R.layout.activity_messages, null, false, component);
  }

  @NonNull
  public static ActivityMessagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMessagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated root is added to root at once; the binding is returned
    // either way.
    return ViewDataBinding.<ActivityMessagesBinding>inflateInternal(inflater, R.layout.activity_messages, root, attachToRoot, component);
  }

  public static ActivityMessagesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMessagesBinding bind(@NonNull View view, @Nullable Object component) {
    // Any view whose root tag is not "layout/activity_messages_0" makes the mapper throw
    // IllegalArgumentException, because activity_messages is one of its known layouts. That
    // includes a root already bound once, whose tag the Impl clears.
    return (ActivityMessagesBinding)bind(component, view, R.layout.activity_messages);
  }
}
