/*
 * Binds a checkable drawer row, a linear layout that holds a check box and a text view. bind finds
 * both children by ID in that order and throws a NullPointerException that names the first one
 * missing.
 */
package com.fenlelia.desarrollo.detectordemetales.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlelia.desarrollo.detectordemetales.R;

// CHECKSTYLE:OFF
/**
 * A view binding for layout file R.layout.drawer_list_item_cheked.
 */
public final class DrawerListItemChekedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView textViewItem;

  private DrawerListItemChekedBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
      @NonNull TextView textViewItem) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.textViewItem = textViewItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerListItemChekedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerListItemChekedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added to parent only when asked. parent must be non-null in that
    // case.
    View root = inflater.inflate(R.layout.drawer_list_item_cheked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerListItemChekedBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so breaking out reports the right child. If checkBox is
    // missing, textViewItem is not searched and the message names checkBox.
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.textViewItem;
      TextView textViewItem = ViewBindings.findChildViewById(rootView, id);
      if (textViewItem == null) {
        break missingId;
      }

      // The root is cast only after both children are found. A root that is not a LinearLayout
      // throws ClassCastException.
      return new DrawerListItemChekedBinding((LinearLayout) rootView, checkBox, textViewItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
