/*
 * Binds the comment-detail layout's views to typed final fields, including three Guidelines and an
 * AiLoadingBinding for an included layout. inflate builds the tree and passes its root to bind,
 * which looks up nineteen IDs in a fixed order. Right after the loadingView view is found,
 * AiLoadingBinding.bind wraps it, so the nested binding is made before the remaining lookups run.
 * If any ID is absent, binding stops with a NullPointerException naming the first one, and no
 * instance is created.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;
import com.google.android.material.card.MaterialCardView;

/**
 * COMMENT: 評論頁元件
 */

public final class CommentDetailBinding implements ViewBinding {
  /**
   * Private; exposed only through getRoot, typed as ConstraintLayout to match the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and set once by the private constructor, after bind has confirmed
   * that its view exists.
   */
  @NonNull
  public final TextView submitButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final MaterialCardView productCard;

  @NonNull
  public final EditText commentInput;

  /**
   * Guidelines are looked up and required like the other views, so a layout without glEnd fails
   * binding even though a guideline only positions other views.
   */
  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final ConstraintLayout imageUploadView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView productImage;

  /**
   * Holds an AiLoadingBinding built over the included layout, not the included view itself.
   */
  @NonNull
  public final AiLoadingBinding loadingView;

  @NonNull
  public final ConstraintLayout mediaContent;

  @NonNull
  public final RatingBar rateBar;

  @NonNull
  public final RecyclerView imagesList;

  @NonNull
  public final TextView commentTitleText;

  @NonNull
  public final TextView mediaHintText;

  @NonNull
  public final TextView productText;

  @NonNull
  public final TextView productCommentTitleText;

  @NonNull
  public final TextView uploadImageText;

  /**
   * Private, so only bind creates instances; it stores the arguments as given, including the
   * already-built nested loading binding.
   */
  private CommentDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView submitButton, @NonNull ConstraintLayout contentLayout,
      @NonNull MaterialCardView productCard, @NonNull EditText commentInput,
      @NonNull Guideline endGuideline, @NonNull Guideline startGuideline,
      @NonNull Guideline topGuideline, @NonNull ConstraintLayout imageUploadView,
      @NonNull ImageView iconImage, @NonNull ImageView productImage,
      @NonNull AiLoadingBinding loadingView, @NonNull ConstraintLayout mediaContent,
      @NonNull RatingBar rateBar, @NonNull RecyclerView imagesList,
      @NonNull TextView commentTitleText, @NonNull TextView mediaHintText,
      @NonNull TextView productText, @NonNull TextView productCommentTitleText,
      @NonNull TextView uploadImageText) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.contentLayout = contentLayout;
    this.productCard = productCard;
    this.commentInput = commentInput;
    this.endGuideline = endGuideline;
    this.startGuideline = startGuideline;
    this.topGuideline = topGuideline;
    this.imageUploadView = imageUploadView;
    this.iconImage = iconImage;
    this.productImage = productImage;
    this.loadingView = loadingView;
    this.mediaContent = mediaContent;
    this.rateBar = rateBar;
    this.imagesList = imagesList;
    this.commentTitleText = commentTitleText;
    this.mediaHintText = mediaHintText;
    this.productText = productText;
    this.productCommentTitleText = productCommentTitleText;
    this.uploadImageText = uploadImageText;
  }

  /**
   * Returns the root that bind received, the tree that holds every bound child.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument overload exists here; a true attachToParent needs a non-null parent,
   * or parent.addView throws NullPointerException.
   */
  @NonNull
  public static CommentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the inflater give the root layout params from
    // parent; attaching happens only through the explicit addView.
    View root = inflater.inflate(R.layout.fragment_comment_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child makes bind throw after the root may already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static CommentDetailBinding bind(@NonNull View rootView) {
    // id holds the ID being looked up, so a missing view can be named in the exception.
    int id;
    // id is updated before every lookup, and the first null breaks out of the block. For example,
    // a layout missing both glStart and rbRate reports only glStart, because the lookups run in
    // this order and stop at the first null.
    missingId: {
      id = R.id.btnSubmit;
      TextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.cvProduct;
      MaterialCardView productCard = ViewBindings.findChildViewById(rootView, id);
      if (productCard == null) {
        break missingId;
      }

      id = R.id.etComment;
      EditText commentInput = ViewBindings.findChildViewById(rootView, id);
      if (commentInput == null) {
        break missingId;
      }

      id = R.id.glEnd;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.glStart;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.glTop;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.imageUploadView;
      ConstraintLayout imageUploadView = ViewBindings.findChildViewById(rootView, id);
      if (imageUploadView == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.imgProduct;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.loadingView;
      // The include's root is found as a plain View and checked for null before
      // AiLoadingBinding.bind. A missing include is therefore reported under this layout's
      // loadingView ID.
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // Runs only after the null check, so bind never receives null here; any exception it throws
      // leaves this method before mediaContent is looked up.
      AiLoadingBinding binding_loadingView = AiLoadingBinding.bind(loadingView);

      id = R.id.mediaContent;
      ConstraintLayout mediaContent = ViewBindings.findChildViewById(rootView, id);
      if (mediaContent == null) {
        break missingId;
      }

      id = R.id.rbRate;
      RatingBar rateBar = ViewBindings.findChildViewById(rootView, id);
      if (rateBar == null) {
        break missingId;
      }

      id = R.id.rvImages;
      // The RecyclerView is only located here; attaching an adapter or layout manager is left to
      // the caller.
      RecyclerView imagesList = ViewBindings.findChildViewById(rootView, id);
      if (imagesList == null) {
        break missingId;
      }

      id = R.id.tvCommentTitle;
      TextView commentTitleText = ViewBindings.findChildViewById(rootView, id);
      if (commentTitleText == null) {
        break missingId;
      }

      id = R.id.tvMediaHint;
      TextView mediaHintText = ViewBindings.findChildViewById(rootView, id);
      if (mediaHintText == null) {
        break missingId;
      }

      id = R.id.tvProduct;
      TextView productText = ViewBindings.findChildViewById(rootView, id);
      if (productText == null) {
        break missingId;
      }

      id = R.id.tvProductCommentTitle;
      TextView productCommentTitleText = ViewBindings.findChildViewById(rootView, id);
      if (productCommentTitleText == null) {
        break missingId;
      }

      id = R.id.tvUploadImage;
      TextView uploadImageText = ViewBindings.findChildViewById(rootView, id);
      if (uploadImageText == null) {
        break missingId;
      }

      // The nested binding, not the raw included view, goes into the loadingView field; the cast
      // requires the root to be a ConstraintLayout, or ClassCastException follows.
      return new CommentDetailBinding((ConstraintLayout) rootView, submitButton, contentLayout,
          productCard, commentInput, endGuideline, startGuideline, topGuideline, imageUploadView,
          iconImage, productImage, binding_loadingView, mediaContent, rateBar, imagesList,
          commentTitleText, mediaHintText, productText, productCommentTitleText, uploadImageText);
    }
    // Reached only by breaking out of the block, so id is the first ID whose lookup returned null;
    // getResourceName gives its readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
