/*
 * Binds a ConstraintLayout root that contains an inquiry section with type and title texts, a send
 * area with an image button, a divider and three guidelines. It offers only bind and no inflate,
 * so the caller must supply a hierarchy that was already created. bind looks up nine children in a
 * fixed order and returns the holder, or throws on the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class InquirySendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnSend;

  @NonNull
  public final View divider;

  @NonNull
  public final Guideline glEnd;

  @NonNull
  public final Guideline glStart;

  @NonNull
  public final Guideline glTop;

  @NonNull
  public final ConstraintLayout inquiryView;

  @NonNull
  public final ConstraintLayout sendView;

  @NonNull
  public final TextView tvInquiryType;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private and only called from bind, once every argument has been checked for null.
   */
  private InquirySendBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnSend,
      @NonNull View divider, @NonNull Guideline glEnd, @NonNull Guideline glStart,
      @NonNull Guideline glTop, @NonNull ConstraintLayout inquiryView,
      @NonNull ConstraintLayout sendView, @NonNull TextView tvInquiryType,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.divider = divider;
    this.glEnd = glEnd;
    this.glStart = glStart;
    this.glTop = glTop;
    this.inquiryView = inquiryView;
    this.sendView = sendView;
    this.tvInquiryType = tvInquiryType;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be the layout's ConstraintLayout root, not a parent that contains
   * it, because the root is cast and its descendants are searched.
   */
  @NonNull
  public static InquirySendBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      // Lookups run in field order. If btnSend exists but divider does not, the block exits with
      // id equal to R.id.divider.
      id = R.id.btnSend;
      ImageView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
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

      id = R.id.inquiryView;
      ConstraintLayout inquiryView = ViewBindings.findChildViewById(rootView, id);
      if (inquiryView == null) {
        break missingId;
      }

      id = R.id.sendView;
      ConstraintLayout sendView = ViewBindings.findChildViewById(rootView, id);
      if (sendView == null) {
        break missingId;
      }

      id = R.id.tvInquiryType;
      TextView tvInquiryType = ViewBindings.findChildViewById(rootView, id);
      if (tvInquiryType == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The guidelines are passed along as views found like any other; nothing here reads their
      // positions.
      return new InquirySendBinding((ConstraintLayout) rootView, btnSend, divider, glEnd, glStart,
          glTop, inquiryView, sendView, tvInquiryType, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
