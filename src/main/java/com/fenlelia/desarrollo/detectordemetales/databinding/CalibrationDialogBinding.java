/*
 * Binds the calibration dialog layout, rooted in a card view, to its button, its image and its two
 * text views. bind looks the children up in field order and stops at the first one that is absent,
 * putting its resource name into the NullPointerException message.
 */
package com.fenlelia.desarrollo.detectordemetales.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlelia.desarrollo.detectordemetales.R;

// CHECKSTYLE:OFF
/**
 * A view binding for layout file R.layout.calibration_dialog.
 */
public final class CalibrationDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button bOk;

  @NonNull
  public final ImageView imGig;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  private CalibrationDialogBinding(@NonNull CardView rootView, @NonNull Button bOk,
      @NonNull ImageView imGig, @NonNull TextView textView, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.bOk = bOk;
    this.imGig = imGig;
    this.textView = textView;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CalibrationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalibrationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. If attachToParent is true, parent must be non-null for addView to work.
    View root = inflater.inflate(R.layout.calibration_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalibrationDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so breaking out of this block reports exactly the
    // child that was missing. For example, if imGig is absent, textView and textView2 are never
    // searched.
    missingId: {
      id = R.id.bOk;
      Button bOk = ViewBindings.findChildViewById(rootView, id);
      if (bOk == null) {
        break missingId;
      }

      id = R.id.imGig;
      ImageView imGig = ViewBindings.findChildViewById(rootView, id);
      if (imGig == null) {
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

      // The root is cast only after all four children are found. A root that is not a CardView
      // throws ClassCastException here.
      return new CalibrationDialogBinding((CardView) rootView, bOk, imGig, textView, textView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
