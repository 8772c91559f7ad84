/*
 * Binds the status group, two ShapeableImageViews, the status text and the price text of the
 * item_additional_grid layout to typed fields. inflate creates the layout from its resource and
 * hands the root to bind. bind checks the five children in order and throws on the first absent
 * one, so a returned binding has no null fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;
import com.google.android.material.imageview.ShapeableImageView;

// View binding for layout item_additional_grid
public final class AdditionalGridItemBinding implements ViewBinding {
  private final ConstraintLayout root;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, which lets the
   * status views be shown or hidden together.
   */
  public final Group groupAdditionalStatus;

  public final ShapeableImageView imgAdditional;

  public final ShapeableImageView imgAdditionalStatusBG;

  public final TextView tvAdditionalStatus;

  public final TextView tvPrice;

  private AdditionalGridItemBinding(ConstraintLayout root, Group groupAdditionalStatus,
      ShapeableImageView imgAdditional, ShapeableImageView imgAdditionalStatusBG,
      TextView tvAdditionalStatus, TextView tvPrice) {
    this.root = root;
    this.groupAdditionalStatus = groupAdditionalStatus;
    this.imgAdditional = imgAdditional;
    this.imgAdditionalStatusBG = imgAdditionalStatusBG;
    this.tvAdditionalStatus = tvAdditionalStatus;
    this.tvPrice = tvPrice;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * id is set before each lookup, so a break leaves it naming the absent child. For example, if
   * groupAdditionalStatus and imgAdditional are present but imgAdditionalStatusBG is absent, the
   * third lookup breaks, the exception names imgAdditionalStatusBG, and tvAdditionalStatus and
   * tvPrice are never looked up.
   */
  public static AdditionalGridItemBinding bind(View view) {
    int id;
    missingId: {
      id = R.id.groupAdditionalStatus;
      Group groupAdditionalStatus = ViewBindings.findChildViewById(view, id);
      if (groupAdditionalStatus == null) {
        break missingId;
      }

      id = R.id.imgAdditional;
      ShapeableImageView imgAdditional = ViewBindings.findChildViewById(view, id);
      if (imgAdditional == null) {
        break missingId;
      }

      id = R.id.imgAdditionalStatusBG;
      ShapeableImageView imgAdditionalStatusBG = ViewBindings.findChildViewById(view, id);
      if (imgAdditionalStatusBG == null) {
        break missingId;
      }

      id = R.id.tvAdditionalStatus;
      TextView tvAdditionalStatus = ViewBindings.findChildViewById(view, id);
      if (tvAdditionalStatus == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(view, id);
      if (tvPrice == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is the last step, so a root of another type fails here with
      // ClassCastException.
      return new AdditionalGridItemBinding((ConstraintLayout) view, groupAdditionalStatus,
          imgAdditional, imgAdditionalStatusBG, tvAdditionalStatus, tvPrice);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static AdditionalGridItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so inflate returns the item root itself. parent must be non-null when
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.item_additional_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
