/*
 * Wraps a built search-bar view tree, giving typed access to its keyword field, search button and
 * title. Only bind exists: the caller passes a root that must be a ConstraintLayout, and bind
 * throws naming the first of the three ids it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class SearchBarBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final EditText etSearchKeyword;

  public final ImageButton imgSearch;

  public final TextView tvTitle;

  private SearchBarBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etSearchKeyword,
      @NonNull ImageButton imgSearch, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etSearchKeyword = etSearchKeyword;
    this.imgSearch = imgSearch;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.etSearchKeyword;
      EditText etSearchKeyword = ViewBindings.findChildViewById(rootView, id);
      if (etSearchKeyword == null) {
        break missingId;
      }

      // The id is img_search while the field is imgSearch. The view must be an ImageButton, or the
      // assignment throws ClassCastException.
      id = R.id.img_search;
      ImageButton imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups returned a view.
      return new SearchBarBinding((ConstraintLayout) rootView, etSearchKeyword, imgSearch, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
