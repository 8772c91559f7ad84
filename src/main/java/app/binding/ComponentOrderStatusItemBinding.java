/*
 * Binds the order status row layout, whose final fields cover its time, status texts, point and
 * arrow images, connector lines and two Barrier helpers. inflate builds the tree from the layout
 * resource and then calls bind. bind checks eleven children in a fixed order and passes them to
 * the private constructor. The Barriers are bound like any other view, so they must carry ids in
 * the layout just as the text views do. A missing child stops binding with an exception naming its
 * resource id rather than leaving a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ComponentOrderStatusItemBinding implements ViewBinding {
  /**
   * Root view for getRoot, obtained by casting the bound view. A root of another type fails with
   * ClassCastException rather than the missing-view message.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout arrowView;

  /**
   * ConstraintLayout Barrier helpers are views in the tree, so they are found and required like
   * the visible children.
   */
  @NonNull
  public final Barrier barrierCondition;

  @NonNull
  public final ImageView imgPoint;

  /**
   * Typed as plain View since only its presence and layout role are used through this binding.
   */
  @NonNull
  public final View space;

  @NonNull
  public final View statusLine;

  @NonNull
  public final View statusTopLine;

  @NonNull
  public final Barrier textCondition;

  @NonNull
  public final ImageView ticketImgArrow;

  @NonNull
  public final TextView tvStatusComment;

  @NonNull
  public final TextView tvStatusInfo;

  @NonNull
  public final TextView tvTime;

  /**
   * Only bind calls this, after every argument has been verified as non-null.
   */
  private ComponentOrderStatusItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout arrowView, @NonNull Barrier barrierCondition,
      @NonNull ImageView imgPoint, @NonNull View space, @NonNull View statusLine,
      @NonNull View statusTopLine, @NonNull Barrier textCondition,
      @NonNull ImageView ticketImgArrow, @NonNull TextView tvStatusComment,
      @NonNull TextView tvStatusInfo, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.arrowView = arrowView;
    this.barrierCondition = barrierCondition;
    this.imgPoint = imgPoint;
    this.space = space;
    this.statusLine = statusLine;
    this.statusTopLine = statusTopLine;
    this.textCondition = textCondition;
    this.ticketImgArrow = ticketImgArrow;
    this.tvStatusComment = tvStatusComment;
    this.tvStatusInfo = tvStatusInfo;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentOrderStatusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for its layout params but not attached. Attachment
    // happens only through the explicit addView, which requires a parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.component_order_status_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup sets id first and breaks out on null. The id left in place therefore always
   * belongs to the view that was missing, and the searches after it are skipped.
   */
  @NonNull
  public static ComponentOrderStatusItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.arrowView;
      ConstraintLayout arrowView = ViewBindings.findChildViewById(rootView, id);
      if (arrowView == null) {
        break missingId;
      }

      id = R.id.barrierCondition;
      Barrier barrierCondition = ViewBindings.findChildViewById(rootView, id);
      if (barrierCondition == null) {
        break missingId;
      }

      id = R.id.imgPoint;
      ImageView imgPoint = ViewBindings.findChildViewById(rootView, id);
      if (imgPoint == null) {
        break missingId;
      }

      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.statusLine;
      View statusLine = ViewBindings.findChildViewById(rootView, id);
      if (statusLine == null) {
        break missingId;
      }

      id = R.id.statusTopLine;
      View statusTopLine = ViewBindings.findChildViewById(rootView, id);
      if (statusTopLine == null) {
        break missingId;
      }

      id = R.id.textCondition;
      // Second Barrier, looked up the same way as barrierCondition. Both must exist for binding to
      // succeed.
      Barrier textCondition = ViewBindings.findChildViewById(rootView, id);
      if (textCondition == null) {
        break missingId;
      }

      id = R.id.ticketImgArrow;
      ImageView ticketImgArrow = ViewBindings.findChildViewById(rootView, id);
      if (ticketImgArrow == null) {
        break missingId;
      }

      id = R.id.tvStatusComment;
      TextView tvStatusComment = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusComment == null) {
        break missingId;
      }

      id = R.id.tvStatusInfo;
      TextView tvStatusInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusInfo == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all eleven views were found.
      return new ComponentOrderStatusItemBinding((ConstraintLayout) rootView, arrowView,
          barrierCondition, imgPoint, space, statusLine, statusTopLine, textCondition, ticketImgArrow,
          tvStatusComment, tvStatusInfo, tvTime);
    }
    // Reached only by a break. For example, a missing tvTime leaves id equal to R.id.tvTime, whose
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
