/*
 * Binds the image preview item layout: a content container, two Guidelines and three ImageViews,
 * with the main image looked up by an id declared in com.facebook.R rather than the app's own R.
 * inflate builds the tree and calls bind. bind resolves six required children in order and either
 * builds the binding or throws naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ComponetImagePreviewItemBinding implements ViewBinding {
  /**
   * Backs getRoot. It is the bound view cast to ConstraintLayout, which the layout root must be.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentView;

  /**
   * Guidelines are layout helpers that have to be found by id like any child, so both glEnd and
   * glTop are required.
   */
  @NonNull
  public final Guideline glEnd;

  @NonNull
  public final Guideline glTop;

  /**
   * Found through com.facebook.R.id.image, not this app's R. The layout must use that shared id
   * for this view.
   */
  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imgDelete;

  @NonNull
  public final ImageView imgPlay;

  private ComponetImagePreviewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentView, @NonNull Guideline glEnd, @NonNull Guideline glTop,
      @NonNull ImageView image, @NonNull ImageView imgDelete, @NonNull ImageView imgPlay) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.glEnd = glEnd;
    this.glTop = glTop;
    this.image = image;
    this.imgDelete = imgDelete;
    this.imgPlay = imgPlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponetImagePreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout params only. The explicit addView below attaches the root,
    // and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.componet_image_preview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Six lookups run in declaration order, and each one stores its id before the search so the
   * failure message can name whichever view was missing first.
   */
  @NonNull
  public static ComponetImagePreviewItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.contentView;
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.glEnd;
      Guideline glEnd = ViewBindings.findChildViewById(rootView, id);
      if (glEnd == null) {
        break missingId;
      }

      id = R.id.glTop;
      Guideline glTop = ViewBindings.findChildViewById(rootView, id);
      if (glTop == null) {
        break missingId;
      }

      // This id comes from another R class, so its resource name in an error message is taken from
      // that class's resources, not from this app's.
      id = com.facebook.R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imgDelete;
      ImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.imgPlay;
      ImageView imgPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgPlay == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded.
      return new ComponetImagePreviewItemBinding((ConstraintLayout) rootView, contentView, glEnd,
          glTop, image, imgDelete, imgPlay);
    }
    // Only reached via a break, naming the view whose id was stored last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
