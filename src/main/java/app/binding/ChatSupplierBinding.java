/*
 * Keeps direct references to the views of the component_chat_supplier layout, so callers can reach
 * its text views, images, layouts, group and guideline without repeated id lookups. inflate builds
 * the layout from a LayoutInflater, adds it to a parent only on request, and hands the new root to
 * bind. bind resolves 28 child views by id in a fixed order and passes them, with the root, to the
 * private constructor. A binding therefore exists only when every listed view was found, and its
 * final fields do not change afterwards. If any lookup fails, bind throws a NullPointerException
 * that names the missing resource id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import com.calroro.mobileapp.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatSupplierBinding implements ViewBinding {
  /**
   * The inflated layout root. It is private and reached only through getRoot, and bind casts it to
   * ConstraintLayout, so the layout's root must be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLeftView;

  @NonNull
  public final ConstraintLayout bottomRightView;

  /**
   * Looked up under R.id.cdView, not under an id that matches the field name.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final MaterialCardView couponView;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout endAtView;

  /**
   * Found under R.id.groupReply. As a ConstraintLayout Group, its visibility setting applies to
   * every view it references.
   */
  @NonNull
  public final Group replyGroup;

  /**
   * A Guideline positions other views and is not drawn, but bind still requires it, just like a
   * visible view.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imgClock;

  @NonNull
  public final ImageView imgClockUse;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final ImageView imgMediaPreview;

  @NonNull
  public final ConstraintLayout replyView;

  @NonNull
  public final ConstraintLayout topView;

  /**
   * This field and the text fields below come from tv-prefixed ids, e.g. chatMessage from
   * R.id.tvChatMessage and useText from R.id.tvUse, so search the layout by id rather than by
   * field name.
   */
  @NonNull
  public final TextView chatMessage;

  @NonNull
  public final TextView chatName;

  @NonNull
  public final TextView chatTime;

  @NonNull
  public final TextView copyText;

  @NonNull
  public final TextView discountDesc;

  @NonNull
  public final TextView endAtText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView replyText;

  @NonNull
  public final TextView replyMessage;

  @NonNull
  public final TextView replyUser;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView useText;

  /**
   * Looked up last in bind, so its id is reported only when all 27 earlier views were found.
   */
  @NonNull
  public final ConstraintLayout useNowView;

  /**
   * Private, so a binding is only created by bind after every view has passed its null check. The
   * references are stored as given, with no further checks.
   */
  private ChatSupplierBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLeftView, @NonNull ConstraintLayout bottomRightView,
      @NonNull CardView cardView, @NonNull ConstraintLayout contentView,
      @NonNull MaterialCardView couponView, @NonNull View divider,
      @NonNull ConstraintLayout endAtView, @NonNull Group replyGroup, @NonNull Guideline guideline,
      @NonNull ImageView imgClock, @NonNull ImageView imgClockUse, @NonNull ImageView imgIcon,
      @NonNull ImageView imgMediaPreview, @NonNull ConstraintLayout replyView,
      @NonNull ConstraintLayout topView, @NonNull TextView chatMessage, @NonNull TextView chatName,
      @NonNull TextView chatTime, @NonNull TextView copyText, @NonNull TextView discountDesc,
      @NonNull TextView endAtText, @NonNull TextView nameText, @NonNull TextView replyText,
      @NonNull TextView replyMessage, @NonNull TextView replyUser, @NonNull TextView titleText,
      @NonNull TextView useText, @NonNull ConstraintLayout useNowView) {
    this.rootView = rootView;
    this.bottomLeftView = bottomLeftView;
    this.bottomRightView = bottomRightView;
    this.cardView = cardView;
    this.contentView = contentView;
    this.couponView = couponView;
    this.divider = divider;
    this.endAtView = endAtView;
    this.replyGroup = replyGroup;
    this.guideline = guideline;
    this.imgClock = imgClock;
    this.imgClockUse = imgClockUse;
    this.imgIcon = imgIcon;
    this.imgMediaPreview = imgMediaPreview;
    this.replyView = replyView;
    this.topView = topView;
    this.chatMessage = chatMessage;
    this.chatName = chatName;
    this.chatTime = chatTime;
    this.copyText = copyText;
    this.discountDesc = discountDesc;
    this.endAtText = endAtText;
    this.nameText = nameText;
    this.replyText = replyText;
    this.replyMessage = replyMessage;
    this.replyUser = replyUser;
    this.titleText = titleText;
    this.useText = useText;
    this.useNowView = useNowView;
  }

  /**
   * Returns the same root object that was passed to bind, typed as ConstraintLayout rather than
   * View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, so the call returns the layout's own root rather than the parent,
   * while a non-null parent still supplies layout parameters. The root is then added only when
   * attachToParent is true, so parent must be non-null in that case or addView fails. Any missing
   * view surfaces from bind as a NullPointerException.
   */
  @NonNull
  public static ChatSupplierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_chat_supplier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root that was inflated elsewhere. The lookups search that root's descendants, and
   * the root itself must be a ConstraintLayout for the final cast.
   */
  @NonNull
  public static ChatSupplierBinding bind(@NonNull View rootView) {
    // On a missing view, leave the block and report the id looked up last.
    int id;
    // The lookups run in this fixed order and stop at the first miss, so only one id is ever
    // reported. For example, if both tvChatName and tvUse are absent, id holds R.id.tvChatName
    // when the block is left, and the later views are never searched.
    missingId: {
      id = R.id.bottomLeftView;
      ConstraintLayout bottomLeftView = ViewBindings.findChildViewById(rootView, id);
      if (bottomLeftView == null) {
        break missingId;
      }

      id = R.id.bottomRightView;
      ConstraintLayout bottomRightView = ViewBindings.findChildViewById(rootView, id);
      if (bottomRightView == null) {
        break missingId;
      }

      id = R.id.cdView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.contentView;
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.couponView;
      MaterialCardView couponView = ViewBindings.findChildViewById(rootView, id);
      if (couponView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.endAtView;
      ConstraintLayout endAtView = ViewBindings.findChildViewById(rootView, id);
      if (endAtView == null) {
        break missingId;
      }

      id = R.id.groupReply;
      Group replyGroup = ViewBindings.findChildViewById(rootView, id);
      if (replyGroup == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imgClock;
      ImageView imgClock = ViewBindings.findChildViewById(rootView, id);
      if (imgClock == null) {
        break missingId;
      }

      id = R.id.imgClockUse;
      ImageView imgClockUse = ViewBindings.findChildViewById(rootView, id);
      if (imgClockUse == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.imgMediaPreview;
      ImageView imgMediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgMediaPreview == null) {
        break missingId;
      }

      id = R.id.replyView;
      ConstraintLayout replyView = ViewBindings.findChildViewById(rootView, id);
      if (replyView == null) {
        break missingId;
      }

      id = R.id.topView;
      ConstraintLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tvChatMessage;
      TextView chatMessage = ViewBindings.findChildViewById(rootView, id);
      if (chatMessage == null) {
        break missingId;
      }

      id = R.id.tvChatName;
      TextView chatName = ViewBindings.findChildViewById(rootView, id);
      if (chatName == null) {
        break missingId;
      }

      id = R.id.tvChatTime;
      TextView chatTime = ViewBindings.findChildViewById(rootView, id);
      if (chatTime == null) {
        break missingId;
      }

      id = R.id.tvCopy;
      TextView copyText = ViewBindings.findChildViewById(rootView, id);
      if (copyText == null) {
        break missingId;
      }

      id = R.id.tvDiscountDesc;
      TextView discountDesc = ViewBindings.findChildViewById(rootView, id);
      if (discountDesc == null) {
        break missingId;
      }

      id = R.id.tvEndAt;
      TextView endAtText = ViewBindings.findChildViewById(rootView, id);
      if (endAtText == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tvReply;
      TextView replyText = ViewBindings.findChildViewById(rootView, id);
      if (replyText == null) {
        break missingId;
      }

      id = R.id.tvReplyMessage;
      TextView replyMessage = ViewBindings.findChildViewById(rootView, id);
      if (replyMessage == null) {
        break missingId;
      }

      id = R.id.tvReplyUser;
      TextView replyUser = ViewBindings.findChildViewById(rootView, id);
      if (replyUser == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tvUse;
      TextView useText = ViewBindings.findChildViewById(rootView, id);
      if (useText == null) {
        break missingId;
      }

      id = R.id.useNowView;
      ConstraintLayout useNowView = ViewBindings.findChildViewById(rootView, id);
      if (useNowView == null) {
        break missingId;
      }

      // Reached only when all 28 lookups returned non-null. The cast throws ClassCastException if
      // rootView is some other kind of view.
      return new ChatSupplierBinding((ConstraintLayout) rootView, bottomLeftView, bottomRightView,
          cardView, contentView, couponView, divider, endAtView, replyGroup, guideline, imgClock,
          imgClockUse, imgIcon, imgMediaPreview, replyView, topView, chatMessage, chatName, chatTime,
          copyText, discountDesc, endAtText, nameText, replyText, replyMessage, replyUser, titleText,
          useText, useNowView);
    }
    // getResourceName gives the package:type/entry form, so the message reads like "Missing
    // required view with ID: <package>:id/tvChatName".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
