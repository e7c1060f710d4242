/*
 * Holds the set_sensor_dialog views, two Buttons and two TextViews, inside a CardView root.
 * inflate creates the tree, and bind resolves the children by id, checking bExternal, bInternal,
 * textView and textView2 in that order. The first one that cannot be found aborts with an
 * exception naming it; otherwise bind returns a binding holding all four references.
 */
package com.fenlelia.desarrollo.detectordemetales.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlelia.desarrollo.detectordemetales.R;

public final class SetSensorDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button bExternal;

  @NonNull
  public final Button bInternal;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  private SetSensorDialogBinding(@NonNull CardView rootView, @NonNull Button bExternal,
      @NonNull Button bInternal, @NonNull TextView textView, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.bExternal = bExternal;
    this.bInternal = bInternal;
    this.textView = textView;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetSensorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no parent, so attachToParent is fixed at false and the caller must place
    // getRoot() into a container or window itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetSensorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.set_sensor_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetSensorDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bExternal;
      Button bExternal = ViewBindings.findChildViewById(rootView, id);
      if (bExternal == null) {
        break missingId;
      }

      id = R.id.bInternal;
      Button bInternal = ViewBindings.findChildViewById(rootView, id);
      if (bInternal == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // The root is cast to CardView. A tree whose root is some other type fails here with
      // ClassCastException, even when all four children were found.
      return new SetSensorDialogBinding((CardView) rootView, bExternal, bInternal, textView,
          textView2);
    }
    // This line is reached only through a break, so id always holds the id of the lookup that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
