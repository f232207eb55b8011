/*
 * Declares the four typed views of activity_splash1 and the static ways to get a binding for it.
 * The inflate overloads inflate the layout through ViewDataBinding.inflateInternal, and the bind
 * overloads wrap a view tree that is already inflated. Each overload without a component argument
 * passes DataBindingUtil.getDefaultComponent() to its deprecated twin, which does the work.
 * ActivitySplash1BindingImpl supplies the views to the protected constructor.
 */
package com.jaltalin.linkus.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltalin.linkus.demo.R;

/**
 * Holds one final, non-null reference to each view with an id in activity_splash1 that the screen uses.
 */
public abstract class ActivitySplash1Binding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layLogin;

  @NonNull
  public final LinearLayout layTurnoff;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final WebView webView;

  /**
   * Each field is set once here, in the order ActivitySplash1BindingImpl passes slots 1 to 4.
   */
  protected ActivitySplash1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layLogin, LinearLayout layTurnoff, SwipeRefreshLayout swipeRefreshLayout, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layLogin = layLogin;
    this.layTurnoff = layTurnoff;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.webView = webView;
  }

  @NonNull
  public static ActivitySplash1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySplash1Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false yields a root that has no parent's layout params and
    // is not attached; the caller adds it, for example with setContentView.
    return ViewDataBinding.<ActivitySplash1Binding>inflateInternal(inflater, R.layout.activity_splash1, null, false, component);
  }

  @NonNull
  public static ActivitySplash1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySplash1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When root is given but attachToRoot is false, root only supplies layout params for the
    // inflated tree.
    return ViewDataBinding.<ActivitySplash1Binding>inflateInternal(inflater, R.layout.activity_splash1, root, attachToRoot, component);
  }

  public static ActivitySplash1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySplash1Binding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySplash1Binding)bind(component, view, R.layout.activity_splash1);
  }
}
