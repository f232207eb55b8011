/*
 * Resolves a bound layout to its binding class for DataBindingUtil, reached through the androidx
 * mapper that adds this one. getDataBinder uses getLayoutId to check that the view's root tag
 * names the same layout as the requested id, then builds the matching Impl class. LAYOUTS and TAGS
 * are the lookup tables the methods share.
 */
package com.jaltalin.linkus.demo;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaltalin.linkus.demo.databinding.ActivityHomeScreenBindingImpl;
import com.jaltalin.linkus.demo.databinding.ActivityLoginMainBindingImpl;
import com.jaltalin.linkus.demo.databinding.ActivityMessagesBindingImpl;
import com.jaltalin.linkus.demo.databinding.ActivityNotificationsBindingImpl;
import com.jaltalin.linkus.demo.databinding.ActivityRoomServiceBindingImpl;
import com.jaltalin.linkus.demo.databinding.ActivitySplash1BindingImpl;
import com.jaltalin.linkus.demo.databinding.ItemChatLeftBindingImpl;
import com.jaltalin.linkus.demo.databinding.ItemChatRightBindingImpl;

import java.util.Collections;
import java.util.List;

/**
 * Maps each bound layout, known by its root tag "layout/<name>_0", to its binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * LAYOUTS and TAGS are parallel: the tag at index i names the layout at index i. Both arrays
   * must keep the same order and length when a layout is added.
   */
  private static final int[] LAYOUTS = {R.layout.activity_home_screen, R.layout.activity_login_main,
      R.layout.activity_messages, R.layout.activity_notifications, R.layout.activity_room_service,
      R.layout.activity_splash1, R.layout.item_chat_left, R.layout.item_chat_right};
  private static final String[] TAGS = {"layout/activity_home_screen_0", "layout/activity_login_main_0",
      "layout/activity_messages_0", "layout/activity_notifications_0", "layout/activity_room_service_0",
      "layout/activity_splash1_0", "layout/item_chat_left_0", "layout/item_chat_right_0"};

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    Object tag = view.getTag();
    // A tag that is not a String counts as null, and getLayoutId maps it to 0. Resource ids are
    // never 0, so such a view fails the match.
    int mapped = getLayoutId(tag instanceof String ? (String) tag : null);
    // Suppose a view tagged "layout/item_chat_left_0" is asked for as item_chat_right. It maps to
    // item_chat_left and misses, then throws, because item_chat_right is a known layout. An
    // unknown layout id returns null instead.
    if (mapped != layoutId) {
      for (int known : LAYOUTS) {
        if (known == layoutId) {
          throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
        }
      }
      return null;
    }
    switch (layoutId) {
      case R.layout.activity_home_screen:
        return new ActivityHomeScreenBindingImpl(component, view);
      case R.layout.activity_login_main:
        return new ActivityLoginMainBindingImpl(component, view);
      case R.layout.activity_messages:
        return new ActivityMessagesBindingImpl(component, view);
      case R.layout.activity_notifications:
        return new ActivityNotificationsBindingImpl(component, view);
      case R.layout.activity_room_service:
        return new ActivityRoomServiceBindingImpl(component, view);
      case R.layout.activity_splash1:
        return new ActivitySplash1BindingImpl(component, view);
      case R.layout.item_chat_left:
        return new ItemChatLeftBindingImpl(component, view);
      case R.layout.item_chat_right:
        return new ItemChatRightBindingImpl(component, view);
      default:
        return null;
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No bound layout has a merge root.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A linear scan over the eight tags; a null or unknown tag matches none and yields 0.
    for (int i = 0; i < TAGS.length; i++) {
      if (TAGS[i].equals(tag)) {
        return LAYOUTS[i];
      }
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0, BR._all, has a name; any other id gives null.
    return localId == BR._all ? "_all" : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    return Collections.emptyList();
  }
}
