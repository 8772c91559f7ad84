/*
 * Gives typed access to a layout with a ConstraintLayout root holding four required children,
 * among them a RecyclerView and a title TextView. The inflate overloads build the view and pass it
 * to bind. bind looks up each child in a fixed order and throws NullPointerException with the
 * resource name of the first one missing.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ComponentGiftDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomDrawerContent;

  @NonNull
  public final ImageView imgCloseButton;

  /**
   * A plain RecyclerView reference. Adapter and layout manager are not set here and must be
   * supplied by whoever uses the binding.
   */
  @NonNull
  public final RecyclerView rvGiftDetail;

  @NonNull
  public final TextView tvBottomDrawerTitle;

  private ComponentGiftDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomDrawerContent, @NonNull ImageView imgCloseButton,
      @NonNull RecyclerView rvGiftDetail, @NonNull TextView tvBottomDrawerTitle) {
    this.rootView = rootView;
    this.bottomDrawerContent = bottomDrawerContent;
    this.imgCloseButton = imgCloseButton;
    this.rvGiftDetail = rvGiftDetail;
    this.tvBottomDrawerTitle = tvBottomDrawerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentGiftDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentGiftDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflation. When attachToParent is true the view is added by hand,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.component_gift_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentGiftDetailBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break out of this block leaves the missing child's id
    // for the message below. For example, if bottomDrawerContent and imgCloseButton exist but
    // rvGiftDetail does not, the error names rvGiftDetail.
    missingId: {
      id = R.id.bottomDrawerContent;
      ConstraintLayout bottomDrawerContent = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerContent == null) {
        break missingId;
      }

      id = R.id.imgCloseButton;
      ImageView imgCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (imgCloseButton == null) {
        break missingId;
      }

      id = R.id.rvGiftDetail;
      RecyclerView rvGiftDetail = ViewBindings.findChildViewById(rootView, id);
      if (rvGiftDetail == null) {
        break missingId;
      }

      id = R.id.tvBottomDrawerTitle;
      TextView tvBottomDrawerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomDrawerTitle == null) {
        break missingId;
      }

      // The root is cast, not searched for, because the child lookup does not examine the root
      // itself. A non-ConstraintLayout root throws ClassCastException here.
      return new ComponentGiftDetailBinding((ConstraintLayout) rootView, bottomDrawerContent,
          imgCloseButton, rvGiftDetail, tvBottomDrawerTitle);
    }
    // Reached only by break. The numeric id is turned into its resource name so the failure says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
