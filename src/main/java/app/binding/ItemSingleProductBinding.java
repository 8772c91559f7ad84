/*
 * Gives typed access to a single product card layout. The card has an image, like and collection
 * icons, name, status and tag texts, and a price section. inflate creates the view tree and hands
 * the root to bind, which looks up each child by id. The price section is wrapped in a nested
 * PriceBinding. One field, container, is the root itself rather than a looked-up child. bind
 * throws on the first missing id, so a constructed instance is complete.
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

public final class ItemSingleProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnLike;

  /**
   * Same object as the root returned by getRoot; it is not a separate child view.
   */
  @NonNull
  public final ConstraintLayout container;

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
  public final TextView tvSoldOut;

  @NonNull
  public final ImageView viewCollection;

  @NonNull
  public final FrameLayout viewImageLayout;

  /**
   * Nested binding for the price section, so its inner views are reached through this field rather
   * than by further id lookups.
   */
  @NonNull
  public final PriceBinding viewPriceLayout;

  /**
   * Found by id like the other children; unlike container, it is a descendant of the root, not the
   * root itself.
   */
  @NonNull
  public final ConstraintLayout viewStatusLayout;

  private ItemSingleProductBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnLike,
      @NonNull ConstraintLayout container, @NonNull ImageView imgProduct,
      @NonNull ConstraintLayout tagLayout, @NonNull TextView textDeliverTag,
      @NonNull TextView textName, @NonNull TextView textStatus, @NonNull TextView tvCvsTag,
      @NonNull TextView tvSoldOut, @NonNull ImageView viewCollection,
      @NonNull FrameLayout viewImageLayout, @NonNull PriceBinding viewPriceLayout,
      @NonNull ConstraintLayout viewStatusLayout) {
    this.rootView = rootView;
    this.btnLike = btnLike;
    this.container = container;
    this.imgProduct = imgProduct;
    this.tagLayout = tagLayout;
    this.textDeliverTag = textDeliverTag;
    this.textName = textName;
    this.textStatus = textStatus;
    this.tvCvsTag = tvCvsTag;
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

  @NonNull
  public static ItemSingleProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; parent supplies layout params only. Adapters creating rows should pass
    // attachToParent false, while a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_single_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingleProductBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    // id records the current lookup before each search, so a break reports the first missing
    // child.
    missingId: {
      id = R.id.btnLike;
      ImageView btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      // No lookup is needed here because the root view is the container.
      // ViewBindings.findChildViewById searches the root's children and would not return the root
      // itself, so a cast is used instead. A non-ConstraintLayout root throws ClassCastException
      // at this point, before any later lookup runs.
      ConstraintLayout container = (ConstraintLayout) rootView;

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
      // Looked up as a plain View because the price section is handed straight to
      // PriceBinding.bind, which is given the found view.
      View viewPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewPriceLayout == null) {
        break missingId;
      }
      PriceBinding binding_viewPriceLayout = PriceBinding.bind(viewPriceLayout);

      id = R.id.view_status_layout;
      ConstraintLayout viewStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusLayout == null) {
        break missingId;
      }

      // The root appears twice in this call, once as rootView and once as container, so both
      // fields refer to the same view.
      return new ItemSingleProductBinding((ConstraintLayout) rootView, btnLike, container,
          imgProduct, tagLayout, textDeliverTag, textName, textStatus, tvCvsTag, tvSoldOut,
          viewCollection, viewImageLayout, binding_viewPriceLayout, viewStatusLayout);
    }
    // Converts the numeric id left by the break into a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
