/*
 * Binds an already inflated keyword search layout that has a ConstraintLayout root, finding a
 * RecyclerView, a title container and two TextViews by id. bind checks them in order and throws a
 * NullPointerException naming the first one missing. On success the private constructor stores all
 * four views plus the root, so every field is non-null.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class KeywordSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The binding only holds this view; it sets neither an adapter nor a layout manager on it.
   */
  @NonNull
  public final RecyclerView keywordList;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final TextView keywordText;

  @NonNull
  public final TextView siteKeywordText;

  private KeywordSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView keywordList, @NonNull ConstraintLayout titleLayout,
      @NonNull TextView keywordText, @NonNull TextView siteKeywordText) {
    this.rootView = rootView;
    this.keywordList = keywordList;
    this.titleLayout = titleLayout;
    this.keywordText = keywordText;
    this.siteKeywordText = siteKeywordText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeywordSearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // If rvKeyword is found but tvKeyword is not, id ends at R.id.tvKeyword and tvSiteKeyword is
      // never checked.
      id = R.id.rvKeyword;
      RecyclerView keywordList = ViewBindings.findChildViewById(rootView, id);
      if (keywordList == null) {
        break missingId;
      }

      id = R.id.title_layout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tvKeyword;
      TextView keywordText = ViewBindings.findChildViewById(rootView, id);
      if (keywordText == null) {
        break missingId;
      }

      id = R.id.tvSiteKeyword;
      TextView siteKeywordText = ViewBindings.findChildViewById(rootView, id);
      if (siteKeywordText == null) {
        break missingId;
      }

      // The root cast throws a ClassCastException when the passed view is not a ConstraintLayout.
      return new KeywordSearchBinding((ConstraintLayout) rootView, keywordList, titleLayout,
          keywordText, siteKeywordText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
