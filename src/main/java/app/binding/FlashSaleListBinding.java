/*
 * Binds the fragment_flash_sale_list layout into typed fields, either through inflate or straight
 * through bind. bind finds each required child by id, stops at the first one missing, and binds
 * the included layout under flashSaleView into its own FlashSaleBinding. Unlike the other fields,
 * container is not looked up: it is the root itself, so it and getRoot return the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.calroro.mobileapp.R;

public final class FlashSaleListBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * A nested binding, not a view; the children of the included layout are reached through it.
   */
  public final FlashSaleBinding flashSaleView;

  /**
   * The four Guideline fields are ConstraintLayout helpers that other views are constrained to;
   * bind requires them just like visible views.
   */
  public final Guideline glBottom;

  public final Guideline glEnd;

  public final Guideline glStart;

  public final Guideline glTop;

  public final ConstraintLayout container;

  public final TextView tvEmpty;

  public final ViewPager vpProducts;

  public final ConstraintLayout tagBar;

  public final RecyclerView rvTags;

  public final TextView tvTag;

  private FlashSaleListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlashSaleBinding flashSaleView, @NonNull Guideline glBottom, @NonNull Guideline glEnd,
      @NonNull Guideline glStart, @NonNull Guideline glTop, @NonNull ConstraintLayout container,
      @NonNull TextView tvEmpty, @NonNull ViewPager vpProducts, @NonNull ConstraintLayout tagBar,
      @NonNull RecyclerView rvTags, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.flashSaleView = flashSaleView;
    this.glBottom = glBottom;
    this.glEnd = glEnd;
    this.glStart = glStart;
    this.glTop = glTop;
    this.container = container;
    this.tvEmpty = tvEmpty;
    this.vpProducts = vpProducts;
    this.tagBar = tagBar;
    this.rvTags = rvTags;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashSaleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // There is no one-argument inflate here, so each caller passes a parent and the attach flag. A
    // true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_flash_sale_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashSaleListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.flashSaleView;
      View flashSaleView = ViewBindings.findChildViewById(rootView, id);
      if (flashSaleView == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so a child missing inside the included layout is
      // reported from FlashSaleBinding.bind even if a later id here is also absent.
      FlashSaleBinding binding_flashSaleView = FlashSaleBinding.bind(flashSaleView);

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

      id = R.id.glStart;
      Guideline glStart = ViewBindings.findChildViewById(rootView, id);
      if (glStart == null) {
        break missingId;
      }

      id = R.id.glTop;
      Guideline glTop = ViewBindings.findChildViewById(rootView, id);
      if (glTop == null) {
        break missingId;
      }

      // No lookup and no break here, because findChildViewById only searches beneath the root, so
      // the root is taken by cast instead. A root that is not a ConstraintLayout throws
      // ClassCastException here, before the later lookups run.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The field and id names differ: the view under tv_empty_view is stored as tvEmpty.
      id = R.id.tv_empty_view;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.vpProducts;
      ViewPager vpProducts = ViewBindings.findChildViewById(rootView, id);
      if (vpProducts == null) {
        break missingId;
      }

      // The time-slot bar: the current slot's tag and the later slots' list.
      id = R.id.tagBar;
      ConstraintLayout tagBar = ViewBindings.findChildViewById(rootView, id);
      if (tagBar == null) {
        break missingId;
      }

      id = R.id.rvTags;
      RecyclerView rvTags = ViewBindings.findChildViewById(rootView, id);
      if (rvTags == null) {
        break missingId;
      }

      id = R.id.tvTag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      // container and the first argument are the same object, both cast from rootView.
      return new FlashSaleListBinding((ConstraintLayout) rootView, binding_flashSaleView, glBottom,
          glEnd, glStart, glTop, container, tvEmpty, vpProducts, tagBar, rvTags, tvTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
