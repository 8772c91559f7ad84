/*
 * Gives typed access to a panel with a close text, a clickable layout, an image, a divider and two
 * text lines. Only bind is offered, so the caller supplies a root that is already built. bind
 * looks up seven children by id in a fixed order, stops at the first one absent and reports its
 * resource name. Otherwise it builds the holder, with the root filling both rootView and
 * rootContainer.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class GoLookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final ConstraintLayout btnGoLook;

  /**
   * Read from the id collectionVew, so renaming this field does not change the id it comes from.
   */
  @NonNull
  public final ConstraintLayout collectionView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imgView;

  /**
   * Same object as rootView, the layout's own root, not a child found by id.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final TextView tvGoLook;

  @NonNull
  public final TextView tvGoLookHint;

  private GoLookBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnClose,
      @NonNull ConstraintLayout btnGoLook, @NonNull ConstraintLayout collectionView,
      @NonNull View divider, @NonNull ImageView imgView, @NonNull ConstraintLayout rootContainer,
      @NonNull TextView tvGoLook, @NonNull TextView tvGoLookHint) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnGoLook = btnGoLook;
    this.collectionView = collectionView;
    this.divider = divider;
    this.imgView = imgView;
    this.rootContainer = rootContainer;
    this.tvGoLook = tvGoLook;
    this.tvGoLookHint = tvGoLookHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoLookBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookups run in this order, and the first absent one sets the id the error reports; with
      // both btnClose and imgView absent, only btnClose is named.
      id = R.id.btnClose;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnGoLook;
      ConstraintLayout btnGoLook = ViewBindings.findChildViewById(rootView, id);
      if (btnGoLook == null) {
        break missingId;
      }

      id = R.id.collectionVew;
      ConstraintLayout collectionView = ViewBindings.findChildViewById(rootView, id);
      if (collectionView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imgView;
      ImageView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      // No lookup is done here: the root itself is cast. Because this happens before tvGoLook and
      // tvGoLookHint are checked, a root that is not a ConstraintLayout throws ClassCastException
      // and hides their absence.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.tvGoLook;
      TextView tvGoLook = ViewBindings.findChildViewById(rootView, id);
      if (tvGoLook == null) {
        break missingId;
      }

      id = R.id.tvGoLookHint;
      TextView tvGoLookHint = ViewBindings.findChildViewById(rootView, id);
      if (tvGoLookHint == null) {
        break missingId;
      }

      // rootContainer is passed twice, once as the root returned by getRoot and once as the public
      // rootContainer field.
      return new GoLookBinding(rootContainer, btnClose, btnGoLook, collectionView,
          divider, imgView, rootContainer, tvGoLook, tvGoLookHint);
    }
    // Reached only through a break, when id still holds the value assigned just before the failed
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
