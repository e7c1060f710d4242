/*
 * Binds the main_activity_4 layout, whose top element is a drawer layout, and exposes its child
 * views as public fields: ad container and ad view, buttons, background image and strips, canvas,
 * drawer list, linear containers, an inner constraint layout, progress bars and text views.
 * inflate builds the view tree and hands its root to bind. bind looks up each required view by id
 * in a fixed order and builds the binding only if all of them exist. Otherwise it throws a
 * NullPointerException naming the first id it could not find. Unlike the fragment binding, the
 * drawer is the root here and mainLayout is a child found by id.
 */
package com.fenlelia.desarrollo.detectordemetales.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.fenlelia.desarrollo.detectordemetales.R;
import com.fenlelia.desarrollo.detectordemetales.customview.CanvasView;

public final class MainActivity4Binding implements ViewBinding {
  /**
   * Holds the same object as drawerLayout; both come from the root view given to bind, and getRoot
   * returns it typed as DrawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final LinearLayout adsLayout;

  @NonNull
  public final Button bM;

  @NonNull
  public final Button bMas;

  @NonNull
  public final Button bMen;

  @NonNull
  public final Button bP;

  @NonNull
  public final Button bS;

  @NonNull
  public final ImageView backgroundLayout;

  @NonNull
  public final LinearLayout bgDown;

  @NonNull
  public final LinearLayout bgUp;

  @NonNull
  public final CanvasView canvasView;

  @NonNull
  public final LinearLayout downSeparator;

  /**
   * Filled from the root itself rather than by an id lookup, so it cannot be missing; a root of
   * another type fails with ClassCastException instead.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ListView leftDrawer;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final LinearLayout linearLayout6;

  /**
   * Unlike the fragment layout's field of the same name, this one is a descendant of the root
   * found by its id, and a missing one is reported like any other view.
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

  /**
   * Only bind calls this, and only once all lookups succeed, so each field is non-null for any
   * instance that exists.
   */
  private MainActivity4Binding(@NonNull DrawerLayout rootView, @NonNull AdView adView,
      @NonNull LinearLayout adsLayout, @NonNull Button bM, @NonNull Button bMas,
      @NonNull Button bMen, @NonNull Button bP, @NonNull Button bS,
      @NonNull ImageView backgroundLayout, @NonNull LinearLayout bgDown,
      @NonNull LinearLayout bgUp, @NonNull CanvasView canvasView,
      @NonNull LinearLayout downSeparator, @NonNull DrawerLayout drawerLayout,
      @NonNull ListView leftDrawer, @NonNull LinearLayout linearLayout3,
      @NonNull LinearLayout linearLayout4, @NonNull LinearLayout linearLayout5,
      @NonNull LinearLayout linearLayout6, @NonNull ConstraintLayout mainLayout,
      @NonNull ProgressBar pBarSens, @NonNull ProgressBar pBarTarget,
      @NonNull TextView textAppName, @NonNull TextView textBat, @NonNull TextView tvAmp,
      @NonNull TextView tvFreq, @NonNull TextView tvInfoAmp, @NonNull TextView tvInfoFreq,
      @NonNull TextView tvInfoTarget, @NonNull TextView tvTarget) {
    this.rootView = rootView;
    this.adView = adView;
    this.adsLayout = adsLayout;
    this.bM = bM;
    this.bMas = bMas;
    this.bMen = bMen;
    this.bP = bP;
    this.bS = bS;
    this.backgroundLayout = backgroundLayout;
    this.bgDown = bgDown;
    this.bgUp = bgUp;
    this.canvasView = canvasView;
    this.downSeparator = downSeparator;
    this.drawerLayout = drawerLayout;
    this.leftDrawer = leftDrawer;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.linearLayout5 = linearLayout5;
    this.linearLayout6 = linearLayout6;
    this.mainLayout = mainLayout;
    this.pBarSens = pBarSens;
    this.pBarTarget = pBarTarget;
    this.textAppName = textAppName;
    this.textBat = textBat;
    this.tvAmp = tvAmp;
    this.tvFreq = tvFreq;
    this.tvInfoAmp = tvInfoAmp;
    this.tvInfoFreq = tvInfoFreq;
    this.tvInfoTarget = tvInfoTarget;
    this.tvTarget = tvTarget;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent the inflated root has no container-derived layout parameters; suited to
   * passing getRoot to an activity's setContentView.
   */
  @NonNull
  public static MainActivity4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivity4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout parameters because attachToRoot is
    // false; the root is added by hand below. A true attachToParent with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.main_activity_4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Validation happens after attaching, so a root already added to the parent can still cause a
    // missing-view exception.
    return bind(root);
  }

  @NonNull
  public static MainActivity4Binding bind(@NonNull View rootView) {
    // Lives outside the block so it keeps the failing id after a break and can be reported below.
    int id;
    // Any null lookup breaks here and skips the return; normal exit from the block happens only
    // through the constructor call at its end.
    missingId: {
      // Lookups stop at the first null, so the order of these blocks decides which id is named.
      // With both adsLayout and tvTarget absent, only adsLayout would be reported.
      id = R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.adsLayout;
      LinearLayout adsLayout = ViewBindings.findChildViewById(rootView, id);
      if (adsLayout == null) {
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
      Button bS = ViewBindings.findChildViewById(rootView, id);
      if (bS == null) {
        break missingId;
      }

      id = R.id.backgroundLayout;
      ImageView backgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = R.id.bg_down;
      LinearLayout bgDown = ViewBindings.findChildViewById(rootView, id);
      if (bgDown == null) {
        break missingId;
      }

      id = R.id.bg_up;
      LinearLayout bgUp = ViewBindings.findChildViewById(rootView, id);
      if (bgUp == null) {
        break missingId;
      }

      id = R.id.canvasView;
      CanvasView canvasView = ViewBindings.findChildViewById(rootView, id);
      if (canvasView == null) {
        break missingId;
      }

      id = R.id.downSeparator;
      LinearLayout downSeparator = ViewBindings.findChildViewById(rootView, id);
      if (downSeparator == null) {
        break missingId;
      }

      // Cast rather than searched, and done only after the eleven lookups above succeed, so a
      // wrongly typed root is detected only when all of them are present.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.left_drawer;
      ListView leftDrawer = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawer == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      // Searched for among the views under the root; the root itself is the drawer, so this inner
      // layout must exist as a separate descendant.
      id = R.id.mainLayout;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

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

      // The root is cast once more for the private root field; it is the same instance as
      // drawerLayout.
      return new MainActivity4Binding((DrawerLayout) rootView, adView, adsLayout, bM, bMas, bMen,
          bP, bS, backgroundLayout, bgDown, bgUp, canvasView, downSeparator, drawerLayout,
          leftDrawer, linearLayout3, linearLayout4, linearLayout5, linearLayout6, mainLayout,
          pBarSens, pBarTarget, textAppName, textBat, tvAmp, tvFreq, tvInfoAmp, tvInfoFreq,
          tvInfoTarget, tvTarget);
    }
    // Turns the id left from the failed lookup into its resource name, so the message identifies
    // the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception reports a layout without a required view, not a null value passed by the
    // caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
