/*
 * Binds a pro drawer row, whose root linear layout is also exposed as layoutBackground and holds
 * one text view found by ID.
 */
package com.fenlelia.desarrollo.detectordemetales.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlelia.desarrollo.detectordemetales.R;

// CHECKSTYLE:OFF
/**
 * A view binding for layout file R.layout.drawer_list_item_pro.
 */
public final class DrawerListItemProBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same view as rootView, because the layout's root is the background container.
   */
  @NonNull
  public final LinearLayout layoutBackground;

  @NonNull
  public final TextView textViewItem;

  private DrawerListItemProBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutBackground, @NonNull TextView textViewItem) {
    this.rootView = rootView;
    this.layoutBackground = layoutBackground;
    this.textViewItem = textViewItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerListItemProBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerListItemProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.drawer_list_item_pro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerListItemProBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a non-LinearLayout root throws ClassCastException
    // before the text view is searched.
    LinearLayout layoutBackground = (LinearLayout) rootView;

    int id;
    // Only textViewItem is looked up. If it is absent, the NullPointerException message carries
    // its resource name.
    missingId: {
      id = R.id.textViewItem;
      TextView textViewItem = ViewBindings.findChildViewById(rootView, id);
      if (textViewItem == null) {
        break missingId;
      }

      return new DrawerListItemProBinding((LinearLayout) rootView, layoutBackground, textViewItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
