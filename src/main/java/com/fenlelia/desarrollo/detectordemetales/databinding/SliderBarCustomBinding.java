/*
 * Binds the slider_bar_custom layout: a LinearLayout root holding a message TextView and a
 * SeekBar. inflate builds the tree, and bind looks up the two children and then builds the holder.
 * Only message_custom and slider are searched for; the third field needs no lookup.
 */
package com.fenlelia.desarrollo.detectordemetales.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlelia.desarrollo.detectordemetales.R;

public final class SliderBarCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageCustom;

  @NonNull
  public final SeekBar slider;

  @NonNull
  public final LinearLayout sliderPreferenceLayoutCustom;

  private SliderBarCustomBinding(@NonNull LinearLayout rootView, @NonNull TextView messageCustom,
      @NonNull SeekBar slider, @NonNull LinearLayout sliderPreferenceLayoutCustom) {
    this.rootView = rootView;
    this.messageCustom = messageCustom;
    this.slider = slider;
    this.sliderPreferenceLayoutCustom = sliderPreferenceLayoutCustom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SliderBarCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SliderBarCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.slider_bar_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SliderBarCustomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field messageCustom is filled from the resource id message_custom.
      id = R.id.message_custom;
      TextView messageCustom = ViewBindings.findChildViewById(rootView, id);
      if (messageCustom == null) {
        break missingId;
      }

      id = R.id.slider;
      SeekBar slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      // sliderPreferenceLayoutCustom is the root view itself rather than a searched child, so this
      // field and getRoot() return the same object. It cannot be missing, so no null check
      // follows.
      LinearLayout sliderPreferenceLayoutCustom = (LinearLayout) rootView;

      return new SliderBarCustomBinding((LinearLayout) rootView, messageCustom, slider,
          sliderPreferenceLayoutCustom);
    }
    // If the first lookup fails, id is still message_custom; if the second fails, id is slider.
    // That id is what the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
