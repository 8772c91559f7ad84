/*
 * Binds the views of a layout holding bottomView, cardView, a title row, and four numbered tab
 * groups. Each group has four views: a flTab container, an ivTab image, a tvTab text and a viewTab
 * layout. bind receives an already created root, looks up all 21 child ids in a fixed order, and
 * constructs the binding only if each one is found. Otherwise it throws a NullPointerException
 * naming the first absent id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;
import com.google.android.material.card.MaterialCardView;

/**
 * 四個入口 Tab Binding
 */
public final class HomeTabBinding implements ViewBinding {
  /**
   * Root passed to bind, cast to ConstraintLayout. Its class is checked only by that cast, after
   * all child lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomView;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * The trailing digit links views of one tab. flTab1, ivTab1, tvTab1 and viewTab1 belong
   * together, and the same holds for 2, 3 and 4, so code handling one tab should touch the same
   * digit in each group.
   */
  @NonNull
  public final ConstraintLayout flTab1;

  @NonNull
  public final ConstraintLayout flTab2;

  @NonNull
  public final ConstraintLayout flTab3;

  @NonNull
  public final ConstraintLayout flTab4;

  @NonNull
  public final ImageView ivTab1;

  @NonNull
  public final ImageView ivTab2;

  @NonNull
  public final ImageView ivTab3;

  @NonNull
  public final ImageView ivTab4;

  /**
   * Together with tvTitle and tvLookMore, this view is looked up separately from the numbered tab
   * groups.
   */
  @NonNull
  public final ConstraintLayout topTitleView;

  @NonNull
  public final TextView tvLookMore;

  @NonNull
  public final TextView tvTab1;

  @NonNull
  public final TextView tvTab2;

  @NonNull
  public final TextView tvTab3;

  @NonNull
  public final TextView tvTab4;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ConstraintLayout viewTab1;

  @NonNull
  public final ConstraintLayout viewTab2;

  @NonNull
  public final ConstraintLayout viewTab3;

  @NonNull
  public final ConstraintLayout viewTab4;

  /**
   * Takes the root plus 21 children in a fixed order, and only bind calls it. Parameters of the
   * same type sit next to each other, such as flTab1 to flTab4, so a swapped argument compiles
   * silently and binds the wrong tab.
   */
  private HomeTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomView, @NonNull MaterialCardView cardView,
      @NonNull ConstraintLayout flTab1, @NonNull ConstraintLayout flTab2,
      @NonNull ConstraintLayout flTab3, @NonNull ConstraintLayout flTab4,
      @NonNull ImageView ivTab1, @NonNull ImageView ivTab2, @NonNull ImageView ivTab3,
      @NonNull ImageView ivTab4, @NonNull ConstraintLayout topTitleView,
      @NonNull TextView tvLookMore, @NonNull TextView tvTab1, @NonNull TextView tvTab2,
      @NonNull TextView tvTab3, @NonNull TextView tvTab4, @NonNull TextView tvTitle,
      @NonNull ConstraintLayout viewTab1, @NonNull ConstraintLayout viewTab2,
      @NonNull ConstraintLayout viewTab3, @NonNull ConstraintLayout viewTab4) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.cardView = cardView;
    this.flTab1 = flTab1;
    this.flTab2 = flTab2;
    this.flTab3 = flTab3;
    this.flTab4 = flTab4;
    this.ivTab1 = ivTab1;
    this.ivTab2 = ivTab2;
    this.ivTab3 = ivTab3;
    this.ivTab4 = ivTab4;
    this.topTitleView = topTitleView;
    this.tvLookMore = tvLookMore;
    this.tvTab1 = tvTab1;
    this.tvTab2 = tvTab2;
    this.tvTab3 = tvTab3;
    this.tvTab4 = tvTab4;
    this.tvTitle = tvTitle;
    this.viewTab1 = viewTab1;
    this.viewTab2 = viewTab2;
    this.viewTab3 = viewTab3;
    this.viewTab4 = viewTab4;
  }

  /**
   * Returns the root received by bind, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Expects a ConstraintLayout root whose descendants carry every id below. Groups are fetched by
   * kind, all flTab ids first, then all ivTab ids, and so on, rather than tab by tab.
   */
  @NonNull
  public static HomeTabBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still identifies the view that
    // was absent.
    int id;
    // A failed lookup breaks out of this labeled block and falls through to the throw. Because of
    // the order, if flTab1 to flTab3 exist but flTab4 does not, id is R.id.flTab4 at the break,
    // and later ids such as ivTab1 are never checked.
    missingId: {
      id = R.id.bottomView;
      // findChildViewById searches rootView's children and returns null when nothing carries the
      // id, which triggers the break.
      ConstraintLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.flTab1;
      ConstraintLayout flTab1 = ViewBindings.findChildViewById(rootView, id);
      if (flTab1 == null) {
        break missingId;
      }

      id = R.id.flTab2;
      ConstraintLayout flTab2 = ViewBindings.findChildViewById(rootView, id);
      if (flTab2 == null) {
        break missingId;
      }

      id = R.id.flTab3;
      ConstraintLayout flTab3 = ViewBindings.findChildViewById(rootView, id);
      if (flTab3 == null) {
        break missingId;
      }

      id = R.id.flTab4;
      ConstraintLayout flTab4 = ViewBindings.findChildViewById(rootView, id);
      if (flTab4 == null) {
        break missingId;
      }

      id = R.id.ivTab1;
      ImageView ivTab1 = ViewBindings.findChildViewById(rootView, id);
      if (ivTab1 == null) {
        break missingId;
      }

      id = R.id.ivTab2;
      ImageView ivTab2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTab2 == null) {
        break missingId;
      }

      id = R.id.ivTab3;
      ImageView ivTab3 = ViewBindings.findChildViewById(rootView, id);
      if (ivTab3 == null) {
        break missingId;
      }

      id = R.id.ivTab4;
      ImageView ivTab4 = ViewBindings.findChildViewById(rootView, id);
      if (ivTab4 == null) {
        break missingId;
      }

      id = R.id.topTitleView;
      ConstraintLayout topTitleView = ViewBindings.findChildViewById(rootView, id);
      if (topTitleView == null) {
        break missingId;
      }

      id = R.id.tvLookMore;
      TextView tvLookMore = ViewBindings.findChildViewById(rootView, id);
      if (tvLookMore == null) {
        break missingId;
      }

      id = R.id.tvTab1;
      TextView tvTab1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTab1 == null) {
        break missingId;
      }

      id = R.id.tvTab2;
      TextView tvTab2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTab2 == null) {
        break missingId;
      }

      id = R.id.tvTab3;
      TextView tvTab3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTab3 == null) {
        break missingId;
      }

      id = R.id.tvTab4;
      TextView tvTab4 = ViewBindings.findChildViewById(rootView, id);
      if (tvTab4 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewTab1;
      ConstraintLayout viewTab1 = ViewBindings.findChildViewById(rootView, id);
      if (viewTab1 == null) {
        break missingId;
      }

      id = R.id.viewTab2;
      ConstraintLayout viewTab2 = ViewBindings.findChildViewById(rootView, id);
      if (viewTab2 == null) {
        break missingId;
      }

      id = R.id.viewTab3;
      ConstraintLayout viewTab3 = ViewBindings.findChildViewById(rootView, id);
      if (viewTab3 == null) {
        break missingId;
      }

      id = R.id.viewTab4;
      ConstraintLayout viewTab4 = ViewBindings.findChildViewById(rootView, id);
      if (viewTab4 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The argument order must match the constructor's
      // parameter list exactly.
      return new HomeTabBinding((ConstraintLayout) rootView, bottomView, cardView, flTab1, flTab2,
          flTab3, flTab4, ivTab1, ivTab2, ivTab3, ivTab4, topTitleView, tvLookMore, tvTab1, tvTab2,
          tvTab3, tvTab4, tvTitle, viewTab1, viewTab2, viewTab3, viewTab4);
    }
    // Turns the missing numeric id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Every absent view is reported through this single NullPointerException, with only the
    // resource name in the message telling which one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
