/*
 * Gives typed access to the rate_app_layout views: a title TextView, an ImageButton and two
 * Buttons under a LinearLayout root. Creation goes either through inflate, which builds the tree
 * and delegates to bind, or straight through bind on an existing tree. Both paths end in the
 * private constructor, which only stores references; listeners and text are left to the caller.
 */
package com.fenlelia.desarrollo.detectordemetales.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlelia.desarrollo.detectordemetales.R;

public final class RateAppLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertTitleRate;

  @NonNull
  public final ImageButton buttonSubscribe;

  @NonNull
  public final Button negButtonRate;

  @NonNull
  public final Button posButtonRate;

  private RateAppLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView alertTitleRate,
      @NonNull ImageButton buttonSubscribe, @NonNull Button negButtonRate,
      @NonNull Button posButtonRate) {
    this.rootView = rootView;
    this.alertTitleRate = alertTitleRate;
    this.buttonSubscribe = buttonSubscribe;
    this.negButtonRate = negButtonRate;
    this.posButtonRate = posButtonRate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that was passed to bind, so it can be handed to whatever
    // displays this layout.
    return rootView;
  }

  @NonNull
  public static RateAppLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateAppLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate never attaches through the inflater itself. Attachment happens through addView
    // below, and only when asked.
    View root = inflater.inflate(R.layout.rate_app_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateAppLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.alertTitleRate;
      TextView alertTitleRate = ViewBindings.findChildViewById(rootView, id);
      if (alertTitleRate == null) {
        break missingId;
      }

      // buttonSubscribe is checked second. If alertTitleRate is also missing, only alertTitleRate
      // is named in the error, because the first failure stops the search.
      id = R.id.buttonSubscribe;
      ImageButton buttonSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubscribe == null) {
        break missingId;
      }

      id = R.id.negButtonRate;
      Button negButtonRate = ViewBindings.findChildViewById(rootView, id);
      if (negButtonRate == null) {
        break missingId;
      }

      id = R.id.posButtonRate;
      Button posButtonRate = ViewBindings.findChildViewById(rootView, id);
      if (posButtonRate == null) {
        break missingId;
      }

      // Reaching this line means all four lookups returned views, so every stored field is
      // non-null, as the annotations state.
      return new RateAppLayoutBinding((LinearLayout) rootView, alertTitleRate, buttonSubscribe,
          negButtonRate, posButtonRate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
