/*
 * Binds the view_other_channel layout to its channel-name and channel-price text views. The
 * inflate method inflates the layout, attaches it if asked and calls bind. bind finds the two
 * children in order and throws with the resource name of the first one missing. Otherwise it
 * builds the holder with the root cast to ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ViewOtherChannelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvChannelName;

  @NonNull
  public final TextView tvChannelPrice;

  private ViewOtherChannelBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvChannelName, @NonNull TextView tvChannelPrice) {
    this.rootView = rootView;
    this.tvChannelName = tvChannelName;
    this.tvChannelPrice = tvChannelPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOtherChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater builds matching layout params for the root. Attaching
    // is done by hand below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_other_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOtherChannelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Because tvChannelName is checked first, a layout missing both text views reports
    // tvChannelName.
    missingId: {
      id = R.id.tvChannelName;
      TextView tvChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelName == null) {
        break missingId;
      }

      id = R.id.tvChannelPrice;
      TextView tvChannelPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelPrice == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only once both lookups have succeeded. A root of
      // another type throws ClassCastException.
      return new ViewOtherChannelBinding((ConstraintLayout) rootView, tvChannelName, tvChannelPrice);
    }
    // Converts the numeric id saved before the break into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
