/*
 * Holds a layout whose root is a FrameLayout wrapping one text view. bind takes an existing root,
 * finds the text view by id, and throws a named error if it is absent; otherwise the root is
 * exposed both through getRoot and as container.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class DrawButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView drawButton;

  @NonNull
  public final FrameLayout container;

  private DrawButtonBinding(@NonNull FrameLayout rootView, @NonNull TextView drawButton,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.drawButton = drawButton;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawButtonBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.btn_draw;
      TextView drawButton = ViewBindings.findChildViewById(rootView, id);
      if (drawButton == null) {
        break missingId;
      }

      // container is the root itself rather than a separate child, so both fields refer to one
      // view; a root that is not a FrameLayout throws ClassCastException here.
      FrameLayout container = (FrameLayout) rootView;

      return new DrawButtonBinding((FrameLayout) rootView, drawButton, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
