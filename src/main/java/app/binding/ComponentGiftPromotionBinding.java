/*
 * Wraps a gift-promotion layout whose root is a ConstraintLayout holding a title icon, a title
 * text and a RecyclerView of gift products. inflate builds the layout and hands its root to bind.
 * bind looks up each child by id and returns a binding that holds all three, or throws a
 * NullPointerException naming the first id it could not find.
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

/**
 * 贈品活動區塊 Component
 */
public final class ComponentGiftPromotionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView imgTitleIcon;

  @NonNull
  public final RecyclerView rvGiftProduct;

  @NonNull
  public final TextView tvPromotionTitle;

  /**
   * Private, so an instance is made only through bind, after every child has been found.
   */
  private ComponentGiftPromotionBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView imgTitleIcon, @NonNull RecyclerView rvGiftProduct,
      @NonNull TextView tvPromotionTitle) {
    this.root = root;
    this.imgTitleIcon = imgTitleIcon;
    this.rvGiftProduct = rvGiftProduct;
    this.tvPromotionTitle = tvPromotionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ComponentGiftPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, so bind
    // receives the view it expects; the parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.component_gift_promotion, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentGiftPromotionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // id is set before every lookup so that after a break it still holds the id that failed; if
      // rvGiftProduct is absent, id stays R.id.rvGiftProduct and that name goes into the message.
      id = R.id.imgTitleIcon;
      ImageView imgTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgTitleIcon == null) {
        break missingId;
      }

      id = R.id.rvGiftProduct;
      RecyclerView rvGiftProduct = ViewBindings.findChildViewById(rootView, id);
      if (rvGiftProduct == null) {
        break missingId;
      }

      id = R.id.tvPromotionTitle;
      TextView tvPromotionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPromotionTitle == null) {
        break missingId;
      }

      // The layout root must itself be a ConstraintLayout; any other root type fails this cast
      // with a ClassCastException.
      return new ComponentGiftPromotionBinding((ConstraintLayout) rootView, imgTitleIcon,
          rvGiftProduct, tvPromotionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
