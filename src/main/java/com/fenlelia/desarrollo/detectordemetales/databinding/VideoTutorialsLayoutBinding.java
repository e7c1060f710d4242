/*
 * Wraps the video_tutorials_layout tree, a LinearLayout root with a single ListView. inflate
 * builds the tree and passes it to bind. bind resolves the ListView by id and returns the holder,
 * or throws with the id named when the ListView is absent.
 */
package com.fenlelia.desarrollo.detectordemetales.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlelia.desarrollo.detectordemetales.R;

public final class VideoTutorialsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listViewTutorials;

  private VideoTutorialsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listViewTutorials) {
    this.rootView = rootView;
    this.listViewTutorials = listViewTutorials;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoTutorialsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoTutorialsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_tutorials_layout, parent, false);
    if (attachToParent) {
      // When attachToParent is true, a null parent makes addView throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoTutorialsLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one required child, id can only be listViewTutorials when the error path runs.
      id = R.id.listViewTutorials;
      ListView listViewTutorials = ViewBindings.findChildViewById(rootView, id);
      if (listViewTutorials == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException, after the
      // ListView has already been found.
      return new VideoTutorialsLayoutBinding((LinearLayout) rootView, listViewTutorials);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
