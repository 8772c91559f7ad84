/*
 * Binds the views of the fragment_additional_detail layout to typed fields, so callers can reach
 * each child without repeated findViewById calls. Either inflate builds the layout and passes its
 * root to bind, or bind is called directly on a root inflated elsewhere. bind looks up every
 * required child in a fixed order and either returns a fully populated binding or throws on the
 * first id it cannot find. A returned instance therefore never holds a null field, and each
 * instance only holds references into one view tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fe.calroro.ui.customview.EmptyView;
import com.calroro.mobileapp.R;
import com.google.android.material.imageview.ShapeableImageView;

// View binding for layout fragment_additional_detail
public final class AdditionalDetailBinding implements ViewBinding {
  /**
   * Root of the bound tree, the same object that was passed to bind, cast to ConstraintLayout and
   * exposed through getRoot.
   */
  private final ConstraintLayout root;

  /**
   * The Barrier, Guideline and Group fields are ConstraintLayout helper views, bound like any
   * other child. A Group applies its visibility to every view it references, so groupDescription
   * and groupSpecialPrice can show or hide several views at once.
   */
  public final Barrier barrierDescriptionBottom;

  public final Barrier barrierImageBottom;

  public final Barrier barrierNameBottom;

  public final Barrier barrierPriceBottom;

  public final View descriptionLineView;

  public final EmptyView emptyView;

  public final Guideline glContentEnd;

  public final Guideline glContentStart;

  public final Group groupDescription;

  public final Group groupSpecialPrice;

  public final ShapeableImageView imgAdditional;

  public final ImageView ivCancel;

  public final ScrollView scrollView;

  public final TextView tvAdditionalTitle;

  public final TextView tvDescription;

  public final TextView tvDescriptionTitle;

  public final TextView tvListPrice;

  public final TextView tvName;

  public final TextView tvSpecialPrice;

  public final TextView tvSpecialPricePrefixDescription;

  public final TextView tvSpecialPricePrefixSign;

  /**
   * Private, so instances come only from bind, which checks every argument for null before calling
   * it.
   */
  private AdditionalDetailBinding(ConstraintLayout root, Barrier barrierDescriptionBottom,
      Barrier barrierImageBottom, Barrier barrierNameBottom, Barrier barrierPriceBottom,
      View descriptionLineView, EmptyView emptyView, Guideline glContentEnd,
      Guideline glContentStart, Group groupDescription, Group groupSpecialPrice,
      ShapeableImageView imgAdditional, ImageView ivCancel, ScrollView scrollView,
      TextView tvAdditionalTitle, TextView tvDescription, TextView tvDescriptionTitle,
      TextView tvListPrice, TextView tvName, TextView tvSpecialPrice,
      TextView tvSpecialPricePrefixDescription, TextView tvSpecialPricePrefixSign) {
    this.root = root;
    this.barrierDescriptionBottom = barrierDescriptionBottom;
    this.barrierImageBottom = barrierImageBottom;
    this.barrierNameBottom = barrierNameBottom;
    this.barrierPriceBottom = barrierPriceBottom;
    this.descriptionLineView = descriptionLineView;
    this.emptyView = emptyView;
    this.glContentEnd = glContentEnd;
    this.glContentStart = glContentStart;
    this.groupDescription = groupDescription;
    this.groupSpecialPrice = groupSpecialPrice;
    this.imgAdditional = imgAdditional;
    this.ivCancel = ivCancel;
    this.scrollView = scrollView;
    this.tvAdditionalTitle = tvAdditionalTitle;
    this.tvDescription = tvDescription;
    this.tvDescriptionTitle = tvDescriptionTitle;
    this.tvListPrice = tvListPrice;
    this.tvName = tvName;
    this.tvSpecialPrice = tvSpecialPrice;
    this.tvSpecialPricePrefixDescription = tvSpecialPricePrefixDescription;
    this.tvSpecialPricePrefixSign = tvSpecialPricePrefixSign;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Looks up each child by id among the descendants of view using ViewBindings.findChildViewById,
   * which does not match view itself. Each step stores the id in id before the lookup. When a
   * lookup returns null, the break out of the labelled block leaves id naming the view that was
   * not found.
   */
  public static AdditionalDetailBinding bind(View view) {
    int id;
    // The block ends in a return, so the code after it runs only after a break.
    missingId: {
      id = R.id.barrierDescriptionBottom;
      Barrier barrierDescriptionBottom = ViewBindings.findChildViewById(view, id);
      if (barrierDescriptionBottom == null) {
        break missingId;
      }

      id = R.id.barrierImageBottom;
      Barrier barrierImageBottom = ViewBindings.findChildViewById(view, id);
      if (barrierImageBottom == null) {
        break missingId;
      }

      id = R.id.barrierNameBottom;
      Barrier barrierNameBottom = ViewBindings.findChildViewById(view, id);
      if (barrierNameBottom == null) {
        break missingId;
      }

      id = R.id.barrierPriceBottom;
      Barrier barrierPriceBottom = ViewBindings.findChildViewById(view, id);
      if (barrierPriceBottom == null) {
        break missingId;
      }

      id = R.id.descriptionLineView;
      View descriptionLineView = ViewBindings.findChildViewById(view, id);
      if (descriptionLineView == null) {
        break missingId;
      }

      id = R.id.emptyView;
      EmptyView emptyView = ViewBindings.findChildViewById(view, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.glContentEnd;
      Guideline glContentEnd = ViewBindings.findChildViewById(view, id);
      if (glContentEnd == null) {
        break missingId;
      }

      id = R.id.glContentStart;
      Guideline glContentStart = ViewBindings.findChildViewById(view, id);
      if (glContentStart == null) {
        break missingId;
      }

      id = R.id.groupDescription;
      Group groupDescription = ViewBindings.findChildViewById(view, id);
      if (groupDescription == null) {
        break missingId;
      }

      id = R.id.groupSpecialPrice;
      Group groupSpecialPrice = ViewBindings.findChildViewById(view, id);
      if (groupSpecialPrice == null) {
        break missingId;
      }

      id = R.id.imgAdditional;
      ShapeableImageView imgAdditional = ViewBindings.findChildViewById(view, id);
      if (imgAdditional == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(view, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = com.facebook.R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(view, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvAdditionalTitle;
      TextView tvAdditionalTitle = ViewBindings.findChildViewById(view, id);
      if (tvAdditionalTitle == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(view, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvDescriptionTitle;
      TextView tvDescriptionTitle = ViewBindings.findChildViewById(view, id);
      if (tvDescriptionTitle == null) {
        break missingId;
      }

      id = R.id.tvListPrice;
      TextView tvListPrice = ViewBindings.findChildViewById(view, id);
      if (tvListPrice == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(view, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSpecialPrice;
      TextView tvSpecialPrice = ViewBindings.findChildViewById(view, id);
      if (tvSpecialPrice == null) {
        break missingId;
      }

      id = R.id.tvSpecialPricePrefixDescription;
      TextView tvSpecialPricePrefixDescription = ViewBindings.findChildViewById(view, id);
      if (tvSpecialPricePrefixDescription == null) {
        break missingId;
      }

      id = R.id.tvSpecialPricePrefixSign;
      TextView tvSpecialPricePrefixSign = ViewBindings.findChildViewById(view, id);
      if (tvSpecialPricePrefixSign == null) {
        break missingId;
      }

      // Reached only when all 21 lookups succeeded. The cast of view to ConstraintLayout comes
      // last, so a root of another type that holds every child fails here with ClassCastException
      // rather than with the NullPointerException below.
      return new AdditionalDetailBinding((ConstraintLayout) view, barrierDescriptionBottom,
          barrierImageBottom, barrierNameBottom, barrierPriceBottom, descriptionLineView, emptyView,
          glContentEnd, glContentStart, groupDescription, groupSpecialPrice, imgAdditional, ivCancel,
          scrollView, tvAdditionalTitle, tvDescription, tvDescriptionTitle, tvListPrice, tvName,
          tvSpecialPrice, tvSpecialPricePrefixDescription, tvSpecialPricePrefixSign);
    }
    // For example, if every view up to tvListPrice is found but tvName is not, id still holds
    // R.id.tvName. getResourceName turns it into a name of the form package:id/tvName, and the
    // message becomes "Missing required view with ID: " followed by that name. Only the first
    // absent id in lookup order is reported, even if later ones are also absent.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static AdditionalDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false, so the call returns the layout's own root rather than
    // parent, which is what bind needs. Passing parent still lets the root's layout parameters be
    // generated from it. parent may be null only when attachToParent is false, since the addView
    // call below uses it.
    View root = inflater.inflate(R.layout.fragment_additional_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a layout missing a required child throws while its root may
    // already be attached to parent.
    return bind(root);
  }
}
