/*
 * A typed view handle for activity_notifications, with twelve final view fields set once by the
 * constructor and static inflate and bind factories. The overloads without a component fill in
 * DataBindingUtil.getDefaultComponent() and call the deprecated ones, which reach ViewDataBinding.
 * Binding then runs through the app's DataBinderMapperImpl, which builds
 * ActivityNotificationsBindingImpl.
 */
package com.jaltalin.linkus.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltalin.linkus.demo.R;

/**
 * Holds one final, non-null reference to each view with an id in activity_notifications that the screen uses.
 */
public abstract class ActivityNotificationsBinding extends ViewDataBinding {
  /**
   * Unlike the messages and room-service bindings, this one has no btnNotification field, and the
   * Impl's slot table lists no such id.
   */
  @NonNull
  public final ImageView btnHome;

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
  public final RecyclerView notificationRecycler;

  /**
   * Declared as a plain View; the id red_dot appears here in camel case.
   */
  @NonNull
  public final View redDot;

  @NonNull
  public final TextView roomNo;

  @NonNull
  public final TextView tvNoNotifications;

  /**
   * Arguments arrive from the Impl in slot order, 1 to 12. Swapping two of the same type, such as
   * two LinearLayouts, would bind the wrong views with no error.
   */
  protected ActivityNotificationsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnHome, TextView chatBadge, LinearLayout headerLayout, LinearLayout layCall, LinearLayout layMessages, LinearLayout layRoomService, LinearLayout layTurnoff, LinearLayout layWifiRoom, RecyclerView notificationRecycler, View redDot, TextView roomNo, TextView tvNoNotifications) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnHome = btnHome;
    this.chatBadge = chatBadge;
    this.headerLayout = headerLayout;
    this.layCall = layCall;
    this.layMessages = layMessages;
    this.layRoomService = layRoomService;
    this.layTurnoff = layTurnoff;
    this.layWifiRoom = layWifiRoom;
    this.notificationRecycler = notificationRecycler;
    this.redDot = redDot;
    this.roomNo = roomNo;
    this.tvNoNotifications = tvNoNotifications;
  }

  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent the returned root is detached, and the caller adds it, for example
    // through setContentView(binding.getRoot()).
    return ViewDataBinding.<ActivityNotificationsBinding>inflateInternal(inflater, R.layout.activity_notifications, null, false, component);
  }

  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNotificationsBinding>inflateInternal(inflater, R.layout.activity_notifications, root, attachToRoot, component);
  }

  public static ActivityNotificationsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNotificationsBinding bind(@NonNull View view, @Nullable Object component) {
    // Binding a view from another layout, or a root whose layout tag the Impl has already cleared,
    // makes the mapper throw IllegalArgumentException.
    return (ActivityNotificationsBinding)bind(component, view, R.layout.activity_notifications);
  }
}
