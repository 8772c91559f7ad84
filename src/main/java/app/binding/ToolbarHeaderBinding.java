/*
 * Binds eleven children of a header layout whose root is a ConstraintLayout: seven images, two
 * texts, a cart container and a Barrier. Only bind builds instances, so the header must already be
 * inflated. bind checks the children in a fixed order and throws, naming the first one missing;
 * otherwise it stores all of them in final fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ToolbarHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper whose position follows the outermost edge of the views
   * it references. It draws nothing, yet bind still requires it to be present.
   */
  @NonNull
  public final Barrier barrierTopEnd;

  @NonNull
  public final ConstraintLayout clCartLayout;

  @NonNull
  public final ImageView headerLine;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgCart;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final ImageView imgMore;

  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final ImageView imgShare;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvTitle;

  private ToolbarHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierTopEnd, @NonNull ConstraintLayout clCartLayout,
      @NonNull ImageView headerLine, @NonNull ImageView imgBack, @NonNull ImageView imgCart,
      @NonNull ImageView imgLogo, @NonNull ImageView imgMore, @NonNull ImageView imgSearch,
      @NonNull ImageView imgShare, @NonNull TextView tvCount, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.barrierTopEnd = barrierTopEnd;
    this.clCartLayout = clCartLayout;
    this.headerLine = headerLine;
    this.imgBack = imgBack;
    this.imgCart = imgCart;
    this.imgLogo = imgLogo;
    this.imgMore = imgMore;
    this.imgSearch = imgSearch;
    this.imgShare = imgShare;
    this.tvCount = tvCount;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the exact view handed to bind, cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so on the first null result the break leaves it naming that
    // child. For example, a missing imgSearch stops the block before imgShare, tvCount and tvTitle
    // are searched.
    missingId: {
      id = R.id.barrierTopEnd;
      Barrier barrierTopEnd = ViewBindings.findChildViewById(rootView, id);
      if (barrierTopEnd == null) {
        break missingId;
      }

      id = R.id.clCartLayout;
      ConstraintLayout clCartLayout = ViewBindings.findChildViewById(rootView, id);
      if (clCartLayout == null) {
        break missingId;
      }

      id = R.id.headerLine;
      ImageView headerLine = ViewBindings.findChildViewById(rootView, id);
      if (headerLine == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgCart;
      ImageView imgCart = ViewBindings.findChildViewById(rootView, id);
      if (imgCart == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.imgMore;
      ImageView imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.imgSearch;
      ImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.imgShare;
      ImageView imgShare = ViewBindings.findChildViewById(rootView, id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting rootView requires the view passed to bind to be a ConstraintLayout. Any other type
      // throws ClassCastException, even after all eleven lookups have succeeded.
      return new ToolbarHeaderBinding((ConstraintLayout) rootView, barrierTopEnd, clCartLayout,
          headerLine, imgBack, imgCart, imgLogo, imgMore, imgSearch, imgShare, tvCount, tvTitle);
    }
    // Turns the failing id into its resource name, of the form package:id/entry, for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
