/*
 * Wraps the view tree of the fragment_main layout in one object whose public fields point at its
 * child views, so callers reach the ad view, buttons, canvas, progress bars and text views without
 * looking them up again. The inflate methods build the tree from the layout and pass its root to
 * bind. bind searches for every required view by id and constructs the object only when all are
 * found. If one is absent, the first missing id in lookup order is turned into its resource name
 * and reported in a NullPointerException.
 */
package com.fenlelia.desarrollo.detectordemetales.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.fenlelia.desarrollo.detectordemetales.R;
import com.fenlelia.desarrollo.detectordemetales.customview.CanvasView;

public final class FragmentMainBinding implements ViewBinding {
  /**
   * The same object as mainLayout, because bind passes the cast root view for both; getRoot
   * returns this reference.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final ImageButton bCalibrar;

  @NonNull
  public final Button bM;

  @NonNull
  public final Button bMas;

  @NonNull
  public final Button bMen;

  @NonNull
  public final Button bP;

  @NonNull
  public final ImageButton bS;

  @NonNull
  public final CanvasView canvasView;

  @NonNull
  public final LinearLayout dataPanel;

  @NonNull
  public final LinearLayout downSeparator;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  /**
   * Not found by id like the other fields: bind fills it with the root view itself, so it is the
   * layout's top element rather than one of its children.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final ProgressBar pBarSens;

  @NonNull
  public final ProgressBar pBarTarget;

  @NonNull
  public final TextView textAppName;

  @NonNull
  public final TextView textBat;

  @NonNull
  public final TextView tvAccuracy;

  @NonNull
  public final TextView tvAmp;

  @NonNull
  public final TextView tvFreq;

  @NonNull
  public final TextView tvInfoAmp;

  @NonNull
  public final TextView tvInfoFreq;

  @NonNull
  public final TextView tvInfoTarget;

  @NonNull
  public final TextView tvTarget;

  @NonNull
  public final TextView tvXyz;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after every lookup
   * returned a view; no field of a built binding is null.
   */
  private FragmentMainBinding(@NonNull ConstraintLayout rootView, @NonNull AdView adView,
      @NonNull ImageButton bCalibrar, @NonNull Button bM, @NonNull Button bMas,
      @NonNull Button bMen, @NonNull Button bP, @NonNull ImageButton bS,
      @NonNull CanvasView canvasView, @NonNull LinearLayout dataPanel,
      @NonNull LinearLayout downSeparator, @NonNull ImageView imageView2,
      @NonNull ImageView imageView3, @NonNull ConstraintLayout mainLayout,
      @NonNull ProgressBar pBarSens, @NonNull ProgressBar pBarTarget,
      @NonNull TextView textAppName, @NonNull TextView textBat, @NonNull TextView tvAccuracy,
      @NonNull TextView tvAmp, @NonNull TextView tvFreq, @NonNull TextView tvInfoAmp,
      @NonNull TextView tvInfoFreq, @NonNull TextView tvInfoTarget, @NonNull TextView tvTarget,
      @NonNull TextView tvXyz) {
    this.rootView = rootView;
    this.adView = adView;
    this.bCalibrar = bCalibrar;
    this.bM = bM;
    this.bMas = bMas;
    this.bMen = bMen;
    this.bP = bP;
    this.bS = bS;
    this.canvasView = canvasView;
    this.dataPanel = dataPanel;
    this.downSeparator = downSeparator;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.mainLayout = mainLayout;
    this.pBarSens = pBarSens;
    this.pBarTarget = pBarTarget;
    this.textAppName = textAppName;
    this.textBat = textBat;
    this.tvAccuracy = tvAccuracy;
    this.tvAmp = tvAmp;
    this.tvFreq = tvFreq;
    this.tvInfoAmp = tvInfoAmp;
    this.tvInfoFreq = tvInfoFreq;
    this.tvInfoTarget = tvInfoTarget;
    this.tvTarget = tvTarget;
    this.tvXyz = tvXyz;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflated root gets no layout parameters from a container; the caller
   * must attach it, for example by returning getRoot from a fragment.
   */
  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent is used only to
    // build matching layout parameters. Attaching is done by addView below, and calling with
    // attachToParent true and a null parent fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a layout lacking a required view still throws even though its
    // root may already sit inside the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed, which the code after the block reports.
    int id;
    // Every failed lookup breaks out of this block; the only way to leave it normally is the
    // return at its end, so reaching the lines after it always means a view was missing.
    missingId: {
      // The lookups run in this fixed order and stop at the first null. If both adView and tvXyz
      // were absent, only the adView id would be named in the exception.
      id = R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.bCalibrar;
      ImageButton bCalibrar = ViewBindings.findChildViewById(rootView, id);
      if (bCalibrar == null) {
        break missingId;
      }

      id = R.id.bM;
      Button bM = ViewBindings.findChildViewById(rootView, id);
      if (bM == null) {
        break missingId;
      }

      id = R.id.bMas;
      Button bMas = ViewBindings.findChildViewById(rootView, id);
      if (bMas == null) {
        break missingId;
      }

      id = R.id.bMen;
      Button bMen = ViewBindings.findChildViewById(rootView, id);
      if (bMen == null) {
        break missingId;
      }

      id = R.id.bP;
      Button bP = ViewBindings.findChildViewById(rootView, id);
      if (bP == null) {
        break missingId;
      }

      id = R.id.bS;
      ImageButton bS = ViewBindings.findChildViewById(rootView, id);
      if (bS == null) {
        break missingId;
      }

      id = R.id.canvasView;
      CanvasView canvasView = ViewBindings.findChildViewById(rootView, id);
      if (canvasView == null) {
        break missingId;
      }

      id = R.id.dataPanel;
      LinearLayout dataPanel = ViewBindings.findChildViewById(rootView, id);
      if (dataPanel == null) {
        break missingId;
      }

      id = R.id.downSeparator;
      LinearLayout downSeparator = ViewBindings.findChildViewById(rootView, id);
      if (downSeparator == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      // Casting instead of searching means a root that is not a ConstraintLayout throws
      // ClassCastException here, and only after the twelve lookups above have succeeded.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.pBarSens;
      ProgressBar pBarSens = ViewBindings.findChildViewById(rootView, id);
      if (pBarSens == null) {
        break missingId;
      }

      id = R.id.pBarTarget;
      ProgressBar pBarTarget = ViewBindings.findChildViewById(rootView, id);
      if (pBarTarget == null) {
        break missingId;
      }

      id = R.id.text_app_name;
      TextView textAppName = ViewBindings.findChildViewById(rootView, id);
      if (textAppName == null) {
        break missingId;
      }

      id = R.id.textBat;
      TextView textBat = ViewBindings.findChildViewById(rootView, id);
      if (textBat == null) {
        break missingId;
      }

      id = R.id.tvAccuracy;
      TextView tvAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (tvAccuracy == null) {
        break missingId;
      }

      id = R.id.tvAmp;
      TextView tvAmp = ViewBindings.findChildViewById(rootView, id);
      if (tvAmp == null) {
        break missingId;
      }

      id = R.id.tvFreq;
      TextView tvFreq = ViewBindings.findChildViewById(rootView, id);
      if (tvFreq == null) {
        break missingId;
      }

      id = R.id.tvInfoAmp;
      TextView tvInfoAmp = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoAmp == null) {
        break missingId;
      }

      id = R.id.tvInfoFreq;
      TextView tvInfoFreq = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoFreq == null) {
        break missingId;
      }

      id = R.id.tvInfoTarget;
      TextView tvInfoTarget = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoTarget == null) {
        break missingId;
      }

      id = R.id.tvTarget;
      TextView tvTarget = ViewBindings.findChildViewById(rootView, id);
      if (tvTarget == null) {
        break missingId;
      }

      id = R.id.tvXyz;
      TextView tvXyz = ViewBindings.findChildViewById(rootView, id);
      if (tvXyz == null) {
        break missingId;
      }

      // The root is cast again for the private root field; it is the same object already held in
      // mainLayout.
      return new FragmentMainBinding((ConstraintLayout) rootView, adView, bCalibrar, bM, bMas, bMen,
          bP, bS, canvasView, dataPanel, downSeparator, imageView2, imageView3, mainLayout,
          pBarSens, pBarTarget, textAppName, textBat, tvAccuracy, tvAmp, tvFreq, tvInfoAmp,
          tvInfoFreq, tvInfoTarget, tvTarget, tvXyz);
    }
    // Converts the numeric id left by the failed lookup into its full resource name so the message
    // names the view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here signals a view absent from the layout, not a null argument
    // passed by the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
