/*
 * Gives typed access to one row of the additional-item list: name, list and special price, an
 * image, and a status badge. inflate builds the row from its layout and passes the root to bind.
 * bind finds the eight children by id and throws on the first one absent. An instance is only
 * constructed when every lookup succeeded.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemAdditionalListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guideline is an invisible positioning helper in ConstraintLayout. It is still bound and
   * required, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline glBottom;

  /**
   * Group whose visibility propagates to the views it references by id; by name it covers the
   * status badge parts.
   */
  @NonNull
  public final Group groupAdditionalStatus;

  @NonNull
  public final ShapeableImageView imgAdditional;

  /**
   * Separate image from imgAdditional. Both are ShapeableImageView, so corner shapes can be set
   * through the Material shape API rather than by clipping.
   */
  @NonNull
  public final ShapeableImageView imgAdditionalStatusBG;

  @NonNull
  public final TextView tvAdditionalStatus;

  @NonNull
  public final TextView tvListPrice;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSpecialPrice;

  private ItemAdditionalListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline glBottom, @NonNull Group groupAdditionalStatus,
      @NonNull ShapeableImageView imgAdditional,
      @NonNull ShapeableImageView imgAdditionalStatusBG, @NonNull TextView tvAdditionalStatus,
      @NonNull TextView tvListPrice, @NonNull TextView tvName, @NonNull TextView tvSpecialPrice) {
    this.rootView = rootView;
    this.glBottom = glBottom;
    this.groupAdditionalStatus = groupAdditionalStatus;
    this.imgAdditional = imgAdditional;
    this.imgAdditionalStatusBG = imgAdditionalStatusBG;
    this.tvAdditionalStatus = tvAdditionalStatus;
    this.tvListPrice = tvListPrice;
    this.tvName = tvName;
    this.tvSpecialPrice = tvSpecialPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdditionalListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the caller decides attachment. For rows built by a RecyclerView
    // adapter, attachToParent should be false, since the list adds item views itself.
    View root = inflater.inflate(R.layout.item_additional_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdditionalListBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    // id holds the resource id of the current lookup; a break leaves it on the first missing
    // child.
    missingId: {
      id = R.id.glBottom;
      Guideline glBottom = ViewBindings.findChildViewById(rootView, id);
      if (glBottom == null) {
        break missingId;
      }

      id = R.id.groupAdditionalStatus;
      Group groupAdditionalStatus = ViewBindings.findChildViewById(rootView, id);
      if (groupAdditionalStatus == null) {
        break missingId;
      }

      id = R.id.imgAdditional;
      ShapeableImageView imgAdditional = ViewBindings.findChildViewById(rootView, id);
      if (imgAdditional == null) {
        break missingId;
      }

      id = R.id.imgAdditionalStatusBG;
      ShapeableImageView imgAdditionalStatusBG = ViewBindings.findChildViewById(rootView, id);
      if (imgAdditionalStatusBG == null) {
        break missingId;
      }

      id = R.id.tvAdditionalStatus;
      TextView tvAdditionalStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAdditionalStatus == null) {
        break missingId;
      }

      id = R.id.tvListPrice;
      TextView tvListPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvListPrice == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSpecialPrice;
      TextView tvSpecialPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialPrice == null) {
        break missingId;
      }

      // Cast of the root to ConstraintLayout; a layout with another root type throws
      // ClassCastException here.
      return new ItemAdditionalListBinding((ConstraintLayout) rootView, glBottom,
          groupAdditionalStatus, imgAdditional, imgAdditionalStatusBG, tvAdditionalStatus,
          tvListPrice, tvName, tvSpecialPrice);
    }
    // Resolves the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
