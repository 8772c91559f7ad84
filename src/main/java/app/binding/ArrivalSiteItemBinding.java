/*
 * Wraps one inflated item layout and keeps direct references to its icon, title, description and
 * look-more views, so callers do not repeat id lookups. A caller either calls inflate, which
 * creates the layout and hands its root to bind, or passes an existing root straight to bind. bind
 * finds every child by id and builds the immutable instance, or throws, so a returned binding has
 * no null fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ArrivalSiteItemBinding implements ViewBinding {
  /**
   * Top view of the layout, taken from the view given to bind; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final ConstraintLayout lookMoreView;

  @NonNull
  public final ConstraintLayout titleView;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvLookMore;

  @NonNull
  public final TextView tvMoreSite;

  @NonNull
  public final TextView tvTitle;

  private ArrivalSiteItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgIcon,
      @NonNull ConstraintLayout lookMoreView, @NonNull ConstraintLayout titleView,
      @NonNull TextView tvDescription, @NonNull TextView tvLookMore, @NonNull TextView tvMoreSite,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.lookMoreView = lookMoreView;
    this.titleView = titleView;
    this.tvDescription = tvDescription;
    this.tvLookMore = tvLookMore;
    this.tvMoreSite = tvMoreSite;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArrivalSiteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still builds the root's layout parameters for
    // that parent, and it returns the inflated root itself; attaching here would return parent
    // instead. parent must be non-null when attachToParent is true, because addView is called on
    // it.
    View root = inflater.inflate(R.layout.component_arrival_site, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArrivalSiteItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id set.
    int id;
    // Lookup order decides which id is reported: if tvLookMore and tvTitle are both absent, the
    // break happens at tvLookMore, and the message names only that id.
    missingId: {
      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.lookMoreView;
      ConstraintLayout lookMoreView = ViewBindings.findChildViewById(rootView, id);
      if (lookMoreView == null) {
        break missingId;
      }

      id = R.id.titleView;
      ConstraintLayout titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvLookMore;
      TextView tvLookMore = ViewBindings.findChildViewById(rootView, id);
      if (tvLookMore == null) {
        break missingId;
      }

      id = R.id.tvMoreSite;
      TextView tvMoreSite = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreSite == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast needs the bound root to be a ConstraintLayout; any other view type throws
      // ClassCastException here.
      return new ArrivalSiteItemBinding((ConstraintLayout) rootView, imgIcon, lookMoreView,
          titleView, tvDescription, tvLookMore, tvMoreSite, tvTitle);
    }
    // Reached only through a break, with id holding the first child not found; its resource name
    // makes the error readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
