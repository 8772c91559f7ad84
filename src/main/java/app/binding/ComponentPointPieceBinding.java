/*
 * Binds the small component_point_piece layout: a ConstraintLayout root holding one required
 * ImageView. inflate builds the tree and passes it to bind, which looks up that single id and
 * throws a NullPointerException naming it if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ComponentPointPieceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPointPiece;

  /**
   * Same object as the root; bind assigns it from a cast of rootView, so layout and getRoot()
   * return one instance.
   */
  @NonNull
  public final ConstraintLayout layout;

  private ComponentPointPieceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPointPiece, @NonNull ConstraintLayout layout) {
    this.rootView = rootView;
    this.ivPointPiece = ivPointPiece;
    this.layout = layout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPointPieceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; with attachToParent true, the addView below needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.component_point_piece, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPointPieceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivPointPiece;
      ImageView ivPointPiece = ViewBindings.findChildViewById(rootView, id);
      if (ivPointPiece == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so this step cannot take the missing-id path; a
      // root that is not a ConstraintLayout throws ClassCastException here, before the constructor
      // call's identical cast.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      return new ComponentPointPieceBinding((ConstraintLayout) rootView, ivPointPiece, layout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
