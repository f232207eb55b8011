/*
 * A typed view handle for activity_room_service, with twelve final view fields, a WebView among
 * them, set once by the constructor, plus static inflate and bind factories. Calls without a
 * component use DataBindingUtil.getDefaultComponent(). Binding goes through the app's
 * DataBinderMapperImpl, which matches the "layout/activity_room_service_0" root tag and returns an
 * ActivityRoomServiceBindingImpl.
 */
package com.jaltalin.linkus.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaltalin.linkus.demo.R;

/**
 * Holds one final, non-null reference to each view with an id in activity_room_service that the screen uses.
 */
public abstract class ActivityRoomServiceBinding extends ViewDataBinding {
  /**
   * The header fields from btnHome to layWifiRoom, plus redDot and roomNo, have the same names and
   * types as in the messages binding.
   */
  @NonNull
  public final ImageView btnHome;

  @NonNull
  public final ImageView btnNotification;

  @NonNull
  public final TextView chatBadge;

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
  public final View redDot;

  @NonNull
  public final TextView roomNo;

  /**
   * The one view in this layout that neither the messages nor the notifications layout has.
   */
  @NonNull
  public final WebView webView;

  /**
   * Arguments must come in slot order. Each is stored once in a final field, so no field can be
   * pointed at another view later.
   */
  protected ActivityRoomServiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnHome, ImageView btnNotification, TextView chatBadge, LinearLayout headerLayout, LinearLayout layCall, LinearLayout layMessages, LinearLayout layRoomService, LinearLayout layTurnoff, LinearLayout layWifiRoom, View redDot, TextView roomNo, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnHome = btnHome;
    this.btnNotification = btnNotification;
    this.chatBadge = chatBadge;
    this.headerLayout = headerLayout;
    this.layCall = layCall;
    this.layMessages = layMessages;
    this.layRoomService = layRoomService;
    this.layTurnoff = layTurnoff;
    this.layWifiRoom = layWifiRoom;
    this.redDot = redDot;
    this.roomNo = roomNo;
    this.webView = webView;
  }

  @NonNull
  public static ActivityRoomServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // The same as inflate(inflater, null, false).
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRoomServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // inflateInternal inflates through DataBindingUtil, so the inflated root is bound by the
    // mapper in the same step.
    return ViewDataBinding.<ActivityRoomServiceBinding>inflateInternal(inflater, R.layout.activity_room_service, null, false, component);
  }

  @NonNull
  public static ActivityRoomServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRoomServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRoomServiceBinding>inflateInternal(inflater, R.layout.activity_room_service, root, attachToRoot, component);
  }

  public static ActivityRoomServiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRoomServiceBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed here must match the view's root tag, or the mapper throws
    // IllegalArgumentException.
    return (ActivityRoomServiceBinding)bind(component, view, R.layout.activity_room_service);
  }
}
