/*
 * Collects the upgrade_layout views under a LinearLayout root: a title, a button row with two
 * Buttons, an ImageView and a ProgressBar. inflate creates the tree from R.layout.upgrade_layout
 * and calls bind. bind fetches the six children by id in field order and throws as soon as one is
 * absent. The resulting holder keeps only final references, so the caller changes the views'
 * visibility and content through them; this class does not.
 */
package com.fenlelia.desarrollo.detectordemetales.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlelia.desarrollo.detectordemetales.R;

public final class UpgradeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertTitleRate;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final ImageView imageViewPremium;

  @NonNull
  public final Button negButtonRate;

  @NonNull
  public final Button posButtonRate;

  @NonNull
  public final ProgressBar progressBarWait;

  /**
   * All six views are stored unchanged. The constructor does no checks, because bind has already
   * rejected any null.
   */
  private UpgradeLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView alertTitleRate,
      @NonNull LinearLayout buttonLayout, @NonNull ImageView imageViewPremium,
      @NonNull Button negButtonRate, @NonNull Button posButtonRate,
      @NonNull ProgressBar progressBarWait) {
    this.rootView = rootView;
    this.alertTitleRate = alertTitleRate;
    this.buttonLayout = buttonLayout;
    this.imageViewPremium = imageViewPremium;
    this.negButtonRate = negButtonRate;
    this.posButtonRate = posButtonRate;
    this.progressBarWait = progressBarWait;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpgradeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, which gives a detached root that the caller must add
    // to a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpgradeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.upgrade_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpgradeLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.alertTitleRate;
      TextView alertTitleRate = ViewBindings.findChildViewById(rootView, id);
      if (alertTitleRate == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      // Each lookup is made under rootView, not inside buttonLayout, so negButtonRate and
      // posButtonRate are searched for separately from this row.
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.imageViewPremium;
      ImageView imageViewPremium = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPremium == null) {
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

      // progressBarWait is checked last, so an error naming it means the five views before it were
      // all present.
      id = R.id.progressBarWait;
      ProgressBar progressBarWait = ViewBindings.findChildViewById(rootView, id);
      if (progressBarWait == null) {
        break missingId;
      }

      return new UpgradeLayoutBinding((LinearLayout) rootView, alertTitleRate, buttonLayout,
          imageViewPremium, negButtonRate, posButtonRate, progressBarWait);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
