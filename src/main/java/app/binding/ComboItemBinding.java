/*
 * Gives typed access to the seventeen named children of the item_combo_v3_list layout, whose root
 * is a ConstraintLayout. The children are nested content, product and selector containers, a
 * product image, name, tag, price, count and hint texts, a divider, and the guidelines and barrier
 * that position them. inflate produces the hierarchy and delegates to bind, which resolves every
 * id in a fixed order. bind either constructs the holder or throws, naming the first id it failed
 * to find. All references are final and assigned only by the private constructor, so a holder
 * never has a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * A view binding for the item_combo_v3_list.xml layout file.
 * This class provides direct access to the views, eliminating the need to
 * use findViewById().
 */
public final class ComboItemBinding implements ViewBinding {
  /** The root view of this layout. */
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  /** The start barrier. */
  @androidx.annotation.NonNull
  public final Barrier barrierStart;

  /** The selector button. */
  @androidx.annotation.NonNull
  public final TextView btnSelector;

  /**
   * Container found by R.id.contentView. It is typed as a ConstraintLayout, so callers can work
   * with its children and constraints without casting.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout contentView;

  /** The divider. */
  @androidx.annotation.NonNull
  public final View divider;

  /** The bottom guideline. */
  @androidx.annotation.NonNull
  public final Guideline glBottom;

  /** The end guideline. */
  @androidx.annotation.NonNull
  public final Guideline glEnd;

  /** The top guideline. */
  @androidx.annotation.NonNull
  public final Guideline glTop;

  /** The product image view. */
  @androidx.annotation.NonNull
  public final ShapeableImageView imgProduct;

  /**
   * Nested layout found by R.id.productContentView. Like every field here, it is resolved before
   * the holder exists, so it is never null on a returned instance.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout productContentView;

  /**
   * Looked up by R.id.productInfoView. A hierarchy without a view of this id makes bind throw
   * before any holder is created.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout productInfoView;

  /**
   * Found by R.id.selectorView. It is resolved after productInfoView and before tvCount, which is
   * the order in which missing ids are reported.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout selectorView;

  /** The count TextView. */
  @androidx.annotation.NonNull
  public final TextView tvCount;

  /** The default hint text. */
  @androidx.annotation.NonNull
  public final TextView tvDefaultHint;

  /** The price TextView. */
  @androidx.annotation.NonNull
  public final TextView tvPrice;

  /** The price label TextView. */
  @androidx.annotation.NonNull
  public final TextView tvPriceLabel;

  /** The product name TextView. */
  @androidx.annotation.NonNull
  public final TextView tvProductName;

  /** The product tag TextView. */
  @androidx.annotation.NonNull
  public final TextView tvTag;

  /**
   * Stores the views exactly as bind found them. Being private, it is reached only through bind,
   * which has already null-checked each argument.
   */
  private ComboItemBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull Barrier barrierStart,
      @androidx.annotation.NonNull TextView btnSelector,
      @androidx.annotation.NonNull ConstraintLayout contentView,
      @androidx.annotation.NonNull View divider,
      @androidx.annotation.NonNull Guideline glBottom,
      @androidx.annotation.NonNull Guideline glEnd,
      @androidx.annotation.NonNull Guideline glTop,
      @androidx.annotation.NonNull ShapeableImageView imgProduct,
      @androidx.annotation.NonNull ConstraintLayout productContentView,
      @androidx.annotation.NonNull ConstraintLayout productInfoView,
      @androidx.annotation.NonNull ConstraintLayout selectorView,
      @androidx.annotation.NonNull TextView tvCount,
      @androidx.annotation.NonNull TextView tvDefaultHint,
      @androidx.annotation.NonNull TextView tvPrice,
      @androidx.annotation.NonNull TextView tvPriceLabel,
      @androidx.annotation.NonNull TextView tvProductName,
      @androidx.annotation.NonNull TextView tvTag) {
    this.rootView = rootView;
    this.barrierStart = barrierStart;
    this.btnSelector = btnSelector;
    this.contentView = contentView;
    this.divider = divider;
    this.glBottom = glBottom;
    this.glEnd = glEnd;
    this.glTop = glTop;
    this.imgProduct = imgProduct;
    this.productContentView = productContentView;
    this.productInfoView = productInfoView;
    this.selectorView = selectorView;
    this.tvCount = tvCount;
    this.tvDefaultHint = tvDefaultHint;
    this.tvPrice = tvPrice;
    this.tvPriceLabel = tvPriceLabel;
    this.tvProductName = tvProductName;
    this.tvTag = tvTag;
  }

  /**
   * Returns the same ConstraintLayout that was passed to bind, the layout's top view, not
   * contentView.
   */
  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and returns a new binding instance.
   */
  @androidx.annotation.NonNull
  public static ComboItemBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    // With false, the inflater returns the inflated root and uses the parent only for layout
    // params. That root is what bind needs, and addView performs the attachment when it is
    // requested.
    View root = inflater.inflate(R.layout.item_combo_v3_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a view hierarchy to the binding instance.
   */
  @androidx.annotation.NonNull
  public static ComboItemBinding bind(@androidx.annotation.NonNull View rootView) {
    // Holds the id of the lookup in progress. When a lookup returns null, the break leaves the
    // block with id still naming that view, and the code after the block reports it.
    int id;
    missingId: {
      // The Barrier and the Guidelines below are ConstraintLayout helper views. They carry ids
      // like any other child, so the same lookup finds them, and a missing one fails bind the same
      // way.
      id = R.id.barrierStart;
      Barrier barrierStart = ViewBindings.findChildViewById(rootView, id);
      if (barrierStart == null) {
        break missingId;
      }

      id = R.id.btnSelector;
      TextView btnSelector = ViewBindings.findChildViewById(rootView, id);
      if (btnSelector == null) {
        break missingId;
      }

      id = R.id.contentView;
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.glBottom;
      Guideline glBottom = ViewBindings.findChildViewById(rootView, id);
      if (glBottom == null) {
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

      id = R.id.imgProduct;
      ShapeableImageView imgProduct = ViewBindings.findChildViewById(rootView, id);
      if (imgProduct == null) {
        break missingId;
      }

      id = R.id.productContentView;
      ConstraintLayout productContentView = ViewBindings.findChildViewById(rootView, id);
      if (productContentView == null) {
        break missingId;
      }

      id = R.id.productInfoView;
      ConstraintLayout productInfoView = ViewBindings.findChildViewById(rootView, id);
      if (productInfoView == null) {
        break missingId;
      }

      id = R.id.selectorView;
      ConstraintLayout selectorView = ViewBindings.findChildViewById(rootView, id);
      if (selectorView == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvDefaultHint;
      TextView tvDefaultHint = ViewBindings.findChildViewById(rootView, id);
      if (tvDefaultHint == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvPriceLabel;
      TextView tvPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceLabel == null) {
        break missingId;
      }

      id = R.id.tvProductName;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tvTag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      // Only reached when all seventeen lookups returned non-null. The root is cast to
      // ConstraintLayout, so a layout with a different root type throws ClassCastException here.
      return new ComboItemBinding((ConstraintLayout) rootView, barrierStart, btnSelector,
          contentView, divider, glBottom, glEnd, glTop, imgProduct, productContentView,
          productInfoView, selectorView, tvCount, tvDefaultHint, tvPrice, tvPriceLabel,
          tvProductName, tvTag);
    }
    // Example: if the hierarchy has everything up to glTop but lacks imgProduct, id still equals
    // R.id.imgProduct here and its resource name goes into the message. Later ids such as tvTag
    // are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
