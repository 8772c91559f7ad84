/*
 * Exposes the views of the component_chat_gtp layout as typed fields: a ConstraintLayout root and
 * twelve required descendants, namely three ConstraintLayouts, a Guideline, two ImageViews, a
 * RecyclerView and five TextViews. inflate creates the tree and hands its root to bind, which
 * resolves the twelve ids in the order the fields are declared and only then calls the private
 * constructor. A missing id stops the process with a NullPointerException naming it, and none of
 * the views found so far is kept.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ComponentChatGtpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentView;

  /**
   * A Guideline is an invisible positioning helper, but bind still requires it, so removing it
   * from the layout makes binding fail.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ImageView imgHead;

  @NonNull
  public final ConstraintLayout recommendView;

  @NonNull
  public final ConstraintLayout resultView;

  @NonNull
  public final RecyclerView rvKeyword;

  @NonNull
  public final TextView tvChatCategory;

  @NonNull
  public final TextView tvChatDesc;

  @NonNull
  public final TextView tvChatKeywordTitle;

  @NonNull
  public final TextView tvChatName;

  @NonNull
  public final TextView tvChatRecommend;

  private ComponentChatGtpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentView, @NonNull Guideline guideline,
      @NonNull ImageView imgArrow, @NonNull ImageView imgHead,
      @NonNull ConstraintLayout recommendView, @NonNull ConstraintLayout resultView,
      @NonNull RecyclerView rvKeyword, @NonNull TextView tvChatCategory,
      @NonNull TextView tvChatDesc, @NonNull TextView tvChatKeywordTitle,
      @NonNull TextView tvChatName, @NonNull TextView tvChatRecommend) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.guideline = guideline;
    this.imgArrow = imgArrow;
    this.imgHead = imgHead;
    this.recommendView = recommendView;
    this.resultView = resultView;
    this.rvKeyword = rvKeyword;
    this.tvChatCategory = tvChatCategory;
    this.tvChatDesc = tvChatDesc;
    this.tvChatKeywordTitle = tvChatKeywordTitle;
    this.tvChatName = tvChatName;
    this.tvChatRecommend = tvChatRecommend;
  }

  /**
   * Returns the same ConstraintLayout that was passed to bind; the views in the fields are its
   * descendants.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists; passing a parent while the inflater's attach flag is
   * false still lets it apply the parent's layout params to the root.
   */
  @NonNull
  public static ComponentChatGtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_chat_gtp, parent, false);
    // A true flag requires a non-null parent, otherwise addView is invoked on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentChatGtpBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its id, so the break that exits this block leaves the failing id
    // behind for the message; e.g. if only tvChatDesc is missing, the error names tvChatDesc even
    // though the eight views before it were found.
    missingId: {
      id = R.id.contentView;
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.guideline;
      // The generic lookup casts to the variable's type, so a view with the right id but a
      // different class throws ClassCastException instead of reaching the missing-id branch.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imgArrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.imgHead;
      ImageView imgHead = ViewBindings.findChildViewById(rootView, id);
      if (imgHead == null) {
        break missingId;
      }

      id = R.id.recommendView;
      ConstraintLayout recommendView = ViewBindings.findChildViewById(rootView, id);
      if (recommendView == null) {
        break missingId;
      }

      id = R.id.resultView;
      ConstraintLayout resultView = ViewBindings.findChildViewById(rootView, id);
      if (resultView == null) {
        break missingId;
      }

      id = R.id.rvKeyword;
      RecyclerView rvKeyword = ViewBindings.findChildViewById(rootView, id);
      if (rvKeyword == null) {
        break missingId;
      }

      id = R.id.tvChatCategory;
      TextView tvChatCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvChatCategory == null) {
        break missingId;
      }

      id = R.id.tvChatDesc;
      TextView tvChatDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvChatDesc == null) {
        break missingId;
      }

      id = R.id.tvChatKeywordTitle;
      TextView tvChatKeywordTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChatKeywordTitle == null) {
        break missingId;
      }

      id = R.id.tvChatName;
      TextView tvChatName = ViewBindings.findChildViewById(rootView, id);
      if (tvChatName == null) {
        break missingId;
      }

      id = R.id.tvChatRecommend;
      TextView tvChatRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tvChatRecommend == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all twelve checks; a root of another type
      // throws ClassCastException here.
      return new ComponentChatGtpBinding((ConstraintLayout) rootView, contentView, guideline,
          imgArrow, imgHead, recommendView, resultView, rvKeyword, tvChatCategory, tvChatDesc,
          tvChatKeywordTitle, tvChatName, tvChatRecommend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
