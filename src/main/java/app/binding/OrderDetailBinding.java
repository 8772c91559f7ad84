/*
 * Exposes typed references to twenty-two child views of an order detail layout: eight
 * ConstraintLayout containers, seven ImageViews and seven TextViews. There is no inflate method,
 * so callers obtain the root elsewhere and pass it to bind. bind looks up each child by id, stops
 * at the first one absent and throws with its resource name. Only when all are present does it
 * cast the root and call the private constructor. The fields are final references to the views
 * found at bind time, so a view swapped into the tree later is not reflected here.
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

public final class OrderDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A container distinct from the imgArrow ImageView; the two are looked up by separate ids.
   */
  @NonNull
  public final ConstraintLayout arrowView;

  @NonNull
  public final ConstraintLayout commentArrowView;

  @NonNull
  public final ConstraintLayout commentView;

  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final ConstraintLayout delayView;

  @NonNull
  public final ConstraintLayout eTicketView;

  @NonNull
  public final ImageView imgAlertHint;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ImageView imgCommentArrow;

  @NonNull
  public final ImageView imgCommentIcon;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final ImageView imgTicketArrow;

  @NonNull
  public final ImageView imgTicketIcon;

  /**
   * shipStatusView and shippingStatusView are separate views with separate ids, each looked up and
   * required on its own.
   */
  @NonNull
  public final ConstraintLayout shipStatusView;

  @NonNull
  public final ConstraintLayout shippingStatusView;

  @NonNull
  public final TextView tvCommentTitle;

  @NonNull
  public final TextView tvDueDate;

  @NonNull
  public final TextView tvETicket;

  @NonNull
  public final TextView tvHintMessage;

  @NonNull
  public final TextView tvOrderComment;

  @NonNull
  public final TextView tvShipTime;

  @NonNull
  public final TextView tvShipTitle;

  /**
   * Private, so every instance comes from bind, which passes only views it has already checked for
   * null.
   */
  private OrderDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout arrowView, @NonNull ConstraintLayout commentArrowView,
      @NonNull ConstraintLayout commentView, @NonNull ConstraintLayout contentView,
      @NonNull ConstraintLayout delayView, @NonNull ConstraintLayout eTicketView,
      @NonNull ImageView imgAlertHint, @NonNull ImageView imgArrow,
      @NonNull ImageView imgCommentArrow, @NonNull ImageView imgCommentIcon,
      @NonNull ImageView imgIcon, @NonNull ImageView imgTicketArrow,
      @NonNull ImageView imgTicketIcon, @NonNull ConstraintLayout shipStatusView,
      @NonNull ConstraintLayout shippingStatusView, @NonNull TextView tvCommentTitle,
      @NonNull TextView tvDueDate, @NonNull TextView tvETicket, @NonNull TextView tvHintMessage,
      @NonNull TextView tvOrderComment, @NonNull TextView tvShipTime,
      @NonNull TextView tvShipTitle) {
    this.rootView = rootView;
    this.arrowView = arrowView;
    this.commentArrowView = commentArrowView;
    this.commentView = commentView;
    this.contentView = contentView;
    this.delayView = delayView;
    this.eTicketView = eTicketView;
    this.imgAlertHint = imgAlertHint;
    this.imgArrow = imgArrow;
    this.imgCommentArrow = imgCommentArrow;
    this.imgCommentIcon = imgCommentIcon;
    this.imgIcon = imgIcon;
    this.imgTicketArrow = imgTicketArrow;
    this.imgTicketIcon = imgTicketIcon;
    this.shipStatusView = shipStatusView;
    this.shippingStatusView = shippingStatusView;
    this.tvCommentTitle = tvCommentTitle;
    this.tvDueDate = tvDueDate;
    this.tvETicket = tvETicket;
    this.tvHintMessage = tvHintMessage;
    this.tvOrderComment = tvOrderComment;
    this.tvShipTime = tvShipTime;
    this.tvShipTitle = tvShipTitle;
  }

  /**
   * Returns the view given to bind, already cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Any null lookup jumps straight to the throw after this block. The check order therefore
    // decides which id is reported: if both tvDueDate and tvShipTitle are absent, only tvDueDate
    // is named because it is checked first.
    missingId: {
      id = R.id.arrowView;
      // ViewBindings.findChildViewById searches below rootView, not rootView itself, and returns
      // null when no descendant has the id.
      ConstraintLayout arrowView = ViewBindings.findChildViewById(rootView, id);
      if (arrowView == null) {
        break missingId;
      }

      id = R.id.commentArrowView;
      ConstraintLayout commentArrowView = ViewBindings.findChildViewById(rootView, id);
      if (commentArrowView == null) {
        break missingId;
      }

      id = R.id.commentView;
      ConstraintLayout commentView = ViewBindings.findChildViewById(rootView, id);
      if (commentView == null) {
        break missingId;
      }

      id = R.id.contentView;
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.delayView;
      ConstraintLayout delayView = ViewBindings.findChildViewById(rootView, id);
      if (delayView == null) {
        break missingId;
      }

      id = R.id.eTicketView;
      ConstraintLayout eTicketView = ViewBindings.findChildViewById(rootView, id);
      if (eTicketView == null) {
        break missingId;
      }

      id = R.id.imgAlertHint;
      // The ImageView lookups start here. A view with this id but of another type makes the
      // assignment throw ClassCastException rather than returning null.
      ImageView imgAlertHint = ViewBindings.findChildViewById(rootView, id);
      if (imgAlertHint == null) {
        break missingId;
      }

      id = R.id.imgArrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.imgCommentArrow;
      ImageView imgCommentArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgCommentArrow == null) {
        break missingId;
      }

      id = R.id.imgCommentIcon;
      ImageView imgCommentIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgCommentIcon == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.imgTicketArrow;
      ImageView imgTicketArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgTicketArrow == null) {
        break missingId;
      }

      id = R.id.imgTicketIcon;
      ImageView imgTicketIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgTicketIcon == null) {
        break missingId;
      }

      id = R.id.shipStatusView;
      ConstraintLayout shipStatusView = ViewBindings.findChildViewById(rootView, id);
      if (shipStatusView == null) {
        break missingId;
      }

      id = R.id.shippingStatusView;
      ConstraintLayout shippingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (shippingStatusView == null) {
        break missingId;
      }

      id = R.id.tvCommentTitle;
      // The TextView lookups start here; like every check above, each one is required, and none is
      // optional.
      TextView tvCommentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentTitle == null) {
        break missingId;
      }

      id = R.id.tvDueDate;
      TextView tvDueDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDueDate == null) {
        break missingId;
      }

      id = R.id.tvETicket;
      TextView tvETicket = ViewBindings.findChildViewById(rootView, id);
      if (tvETicket == null) {
        break missingId;
      }

      id = R.id.tvHintMessage;
      TextView tvHintMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvHintMessage == null) {
        break missingId;
      }

      id = R.id.tvOrderComment;
      TextView tvOrderComment = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderComment == null) {
        break missingId;
      }

      id = R.id.tvShipTime;
      TextView tvShipTime = ViewBindings.findChildViewById(rootView, id);
      if (tvShipTime == null) {
        break missingId;
      }

      id = R.id.tvShipTitle;
      TextView tvShipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShipTitle == null) {
        break missingId;
      }

      // All twenty-two views have been found at this point, so the root cast to ConstraintLayout
      // is the last step that can fail before construction.
      return new OrderDetailBinding((ConstraintLayout) rootView, arrowView, commentArrowView,
          commentView, contentView, delayView, eTicketView, imgAlertHint, imgArrow, imgCommentArrow,
          imgCommentIcon, imgIcon, imgTicketArrow, imgTicketIcon, shipStatusView, shippingStatusView,
          tvCommentTitle, tvDueDate, tvETicket, tvHintMessage, tvOrderComment, tvShipTime,
          tvShipTitle);
    }
    // Reached only through break, with id still holding the value set just before the failed
    // lookup, for example R.id.tvDueDate when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
