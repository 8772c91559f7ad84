/*
 * Gives typed references to the children of a layout with a ConstraintLayout root. The root itself
 * is also exposed as the public field root, and one child is wrapped in a nested PriceBinding. The
 * single inflate overload inflates against a parent and then calls bind. bind searches for each
 * required child in a fixed order inside a labeled block. The first child not found breaks out,
 * and a NullPointerException names its resource. Only when every lookup succeeds is the binding
 * constructed, so every public field is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ItemNewSingleProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnLike;

  /**
   * Same object as the private rootView. It is set by casting the root in bind, which never fails
   * as a missing-view error.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final ImageView imgProduct;

  @NonNull
  public final ConstraintLayout tagLayout;

  @NonNull
  public final TextView textDeliverTag;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textStatus;

  @NonNull
  public final TextView tvCvsTag;

  @NonNull
  public final TextView tvIsNew;

  @NonNull
  public final TextView tvSoldOut;

  @NonNull
  public final ImageView viewCollection;

  @NonNull
  public final FrameLayout viewImageLayout;

  /**
   * Nested binding built from the child under view_price_layout. Callers reach the price views
   * through it rather than through a raw View.
   */
  @NonNull
  public final PriceBinding viewPriceLayout;

  @NonNull
  public final ConstraintLayout viewStatusLayout;

  private ItemNewSingleProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnLike, @NonNull ConstraintLayout root,
      @NonNull ConstraintLayout contentView, @NonNull ImageView imgProduct,
      @NonNull ConstraintLayout tagLayout, @NonNull TextView textDeliverTag,
      @NonNull TextView textName, @NonNull TextView textStatus, @NonNull TextView tvCvsTag,
      @NonNull TextView tvIsNew, @NonNull TextView tvSoldOut, @NonNull ImageView viewCollection,
      @NonNull FrameLayout viewImageLayout, @NonNull PriceBinding viewPriceLayout,
      @NonNull ConstraintLayout viewStatusLayout) {
    this.rootView = rootView;
    this.btnLike = btnLike;
    this.root = root;
    this.contentView = contentView;
    this.imgProduct = imgProduct;
    this.tagLayout = tagLayout;
    this.textDeliverTag = textDeliverTag;
    this.textName = textName;
    this.textStatus = textStatus;
    this.tvCvsTag = tvCvsTag;
    this.tvIsNew = tvIsNew;
    this.tvSoldOut = tvSoldOut;
    this.viewCollection = viewCollection;
    this.viewImageLayout = viewImageLayout;
    this.viewPriceLayout = viewPriceLayout;
    this.viewStatusLayout = viewStatusLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Unlike the one-argument overloads of other bindings, this one requires the caller to choose a
   * parent and attach mode explicitly. Passing null with attachToParent false gives a detached
   * view with no parent layout parameters.
   */
  @NonNull
  public static ItemNewSingleProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind always receives the inflated layout's own root. If the
    // inflater attached, it would return the parent instead. Attaching is then done separately
    // below.
    View root = inflater.inflate(R.layout.item_new_single_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewSingleProductBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break names the first absent child in this order. For
    // example, if btnLike exists but contentView does not, id is R.id.contentView and the
    // remaining lookups are skipped.
    missingId: {
      id = R.id.btnLike;
      ImageView btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      // The root holds this id itself and the child search does not examine the root, so it is
      // cast instead. No id is recorded for this step. A root of another type throws
      // ClassCastException here.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.contentView;
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.img_product;
      ImageView imgProduct = ViewBindings.findChildViewById(rootView, id);
      if (imgProduct == null) {
        break missingId;
      }

      id = R.id.tag_layout;
      ConstraintLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.text_deliver_tag;
      TextView textDeliverTag = ViewBindings.findChildViewById(rootView, id);
      if (textDeliverTag == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_status;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      id = R.id.tvCvsTag;
      TextView tvCvsTag = ViewBindings.findChildViewById(rootView, id);
      if (tvCvsTag == null) {
        break missingId;
      }

      id = R.id.tvIsNew;
      TextView tvIsNew = ViewBindings.findChildViewById(rootView, id);
      if (tvIsNew == null) {
        break missingId;
      }

      id = R.id.tv_sold_out;
      TextView tvSoldOut = ViewBindings.findChildViewById(rootView, id);
      if (tvSoldOut == null) {
        break missingId;
      }

      id = R.id.view_collection;
      ImageView viewCollection = ViewBindings.findChildViewById(rootView, id);
      if (viewCollection == null) {
        break missingId;
      }

      id = R.id.view_image_layout;
      FrameLayout viewImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewImageLayout == null) {
        break missingId;
      }

      id = R.id.view_price_layout;
      View viewPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewPriceLayout == null) {
        break missingId;
      }
      // Runs only after the null check, so PriceBinding.bind always receives a real view. Its own
      // child lookups finish before view_status_layout is searched.
      PriceBinding binding_viewPriceLayout = PriceBinding.bind(viewPriceLayout);

      id = R.id.view_status_layout;
      ConstraintLayout viewStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusLayout == null) {
        break missingId;
      }

      // The root is cast a second time for the private field. It is the same object already held
      // in root.
      return new ItemNewSingleProductBinding((ConstraintLayout) rootView, btnLike, root,
          contentView, imgProduct, tagLayout, textDeliverTag, textName, textStatus, tvCvsTag,
          tvIsNew, tvSoldOut, viewCollection, viewImageLayout, binding_viewPriceLayout,
          viewStatusLayout);
    }
    // Only the break path gets here. getResourceName converts the saved numeric id into a name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
