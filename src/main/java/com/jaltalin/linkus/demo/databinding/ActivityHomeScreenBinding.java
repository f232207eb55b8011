/*
 * Holds typed references to the views of the activity_home_screen layout, so callers reach them
 * through fields instead of looking each one up by id. Every static inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout resource, and the bind overloads wrap
 * ViewDataBinding.bind for a view that is already inflated. Overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent() to the deprecated variant that takes an Object. The
 * protected constructor only stores the views it receives, so a concrete subclass must find them
 * in the tree and pass them in.
 */
package com.jaltalin.linkus.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltalin.linkus.demo.R;

public abstract class ActivityHomeScreenBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnNotification;

  @NonNull
  public final TextView chatBadge;

  @NonNull
  public final ImageView iconChat;

  @NonNull
  public final ImageView iconPhone;

  @NonNull
  public final ImageView iconRoomService;

  @NonNull
  public final ImageView iconWifi;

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
  public final ImageView logoImage;

  @NonNull
  public final RelativeLayout notificationIconContainer;

  @NonNull
  public final View redDot;

  @NonNull
  public final TextView roomNo;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textChat;

  @NonNull
  public final TextView textPhone;

  @NonNull
  public final TextView textRoomService;

  @NonNull
  public final TextView textWifi;

  @NonNull
  public final WebView webView;

  /**
   * Views must be passed in this exact parameter order, because each argument is assigned to the
   * field of the same name. _localFieldCount goes straight to ViewDataBinding.
   */
  protected ActivityHomeScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnNotification, TextView chatBadge, ImageView iconChat, ImageView iconPhone,
      ImageView iconRoomService, ImageView iconWifi, LinearLayout layCall,
      LinearLayout layMessages, LinearLayout layRoomService, LinearLayout layTurnoff,
      LinearLayout layWifiRoom, ImageView logoImage, RelativeLayout notificationIconContainer,
      View redDot, TextView roomNo, SwipeRefreshLayout swipeRefreshLayout, TextView textChat,
      TextView textPhone, TextView textRoomService, TextView textWifi, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNotification = btnNotification;
    this.chatBadge = chatBadge;
    this.iconChat = iconChat;
    this.iconPhone = iconPhone;
    this.iconRoomService = iconRoomService;
    this.iconWifi = iconWifi;
    this.layCall = layCall;
    this.layMessages = layMessages;
    this.layRoomService = layRoomService;
    this.layTurnoff = layTurnoff;
    this.layWifiRoom = layWifiRoom;
    this.logoImage = logoImage;
    this.notificationIconContainer = notificationIconContainer;
    this.redDot = redDot;
    this.roomNo = roomNo;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textChat = textChat;
    this.textPhone = textPhone;
    this.textRoomService = textRoomService;
    this.textWifi = textWifi;
    this.webView = webView;
  }

  @NonNull
  public static ActivityHomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityHomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false means the caller must add the returned root view to a
    // hierarchy itself.
    return ViewDataBinding.<ActivityHomeScreenBinding>inflateInternal(inflater, R.layout.activity_home_screen, null, false, component);
  }

  @NonNull
  public static ActivityHomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated views are added to root. When it is false, root only
    // supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityHomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHomeScreenBinding>inflateInternal(inflater, R.layout.activity_home_screen, root, attachToRoot, component);
  }

  /**
   * Use this for a view tree already inflated from activity_home_screen, for example one set by
   * setContentView, instead of inflating it again.
   */
  public static ActivityHomeScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ActivityHomeScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view belongs to activity_home_screen. A view from another layout would
    // give a binding of another type here.
    return (ActivityHomeScreenBinding)bind(component, view, R.layout.activity_home_screen);
  }
}
