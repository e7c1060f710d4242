/*
 * Holds the views of the progres_preference layout: a RelativeLayout root with a LinearLayout
 * container, a SeekBar and two TextView labels. inflate builds the tree from
 * R.layout.progres_preference and passes it to bind, which fetches the four children by id and
 * fails as soon as one is missing. None of the public fields is ever null, since the private
 * constructor is reached only after every lookup has succeeded.
 */
package com.fenlelia.desarrollo.detectordemetales.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlelia.desarrollo.detectordemetales.R;

public final class ProgresPreferenceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout seekBarPrefBarContainer;

  @NonNull
  public final SeekBar seekBarPrefSeekBar;

  @NonNull
  public final TextView seekbarMaxLabel;

  @NonNull
  public final TextView seekbarMinLabel;

  private ProgresPreferenceBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout seekBarPrefBarContainer, @NonNull SeekBar seekBarPrefSeekBar,
      @NonNull TextView seekbarMaxLabel, @NonNull TextView seekbarMinLabel) {
    this.rootView = rootView;
    this.seekBarPrefBarContainer = seekBarPrefBarContainer;
    this.seekBarPrefSeekBar = seekBarPrefSeekBar;
    this.seekbarMaxLabel = seekbarMaxLabel;
    this.seekbarMinLabel = seekbarMinLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgresPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot create layout params for the root, so its layout_
    // attributes take no effect until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgresPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.progres_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgresPreferenceBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block replaces nested ifs: any failed lookup breaks out to the error path below
    // and skips construction.
    missingId: {
      id = R.id.seekBarPrefBarContainer;
      LinearLayout seekBarPrefBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (seekBarPrefBarContainer == null) {
        break missingId;
      }

      id = R.id.seekBarPrefSeekBar;
      SeekBar seekBarPrefSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBarPrefSeekBar == null) {
        break missingId;
      }

      id = R.id.seekbarMaxLabel;
      TextView seekbarMaxLabel = ViewBindings.findChildViewById(rootView, id);
      if (seekbarMaxLabel == null) {
        break missingId;
      }

      id = R.id.seekbarMinLabel;
      TextView seekbarMinLabel = ViewBindings.findChildViewById(rootView, id);
      if (seekbarMinLabel == null) {
        break missingId;
      }

      return new ProgresPreferenceBinding((RelativeLayout) rootView, seekBarPrefBarContainer,
          seekBarPrefSeekBar, seekbarMaxLabel, seekbarMinLabel);
    }
    // getResourceName turns the numeric id into a readable package:type/name string for the
    // message. NullPointerException is unchecked, so callers need no throws clause.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
