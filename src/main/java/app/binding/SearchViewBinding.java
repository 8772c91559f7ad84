/*
 * Binds a ConstraintLayout root holding a search field, a search button, a logo image and an inner
 * ConstraintLayout. Only bind is provided, so the caller inflates the layout.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class SearchViewBinding implements ViewBinding {
  private final ConstraintLayout root;

  /**
   * The field names differ from the layout ids etSearchKeyword, img_search, img_square_logo and
   * search_view. Error messages report the id names, not the field names.
   */
  public final EditText searchKeyword;

  public final ImageButton imgSearch;

  public final ImageView imgSquareLogo;

  public final ConstraintLayout searchView;

  private SearchViewBinding(ConstraintLayout root, EditText searchKeyword, ImageButton imgSearch,
      ImageView imgSquareLogo, ConstraintLayout searchView) {
    this.root = root;
    this.searchKeyword = searchKeyword;
    this.imgSearch = imgSearch;
    this.imgSquareLogo = imgSquareLogo;
    this.searchView = searchView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static SearchViewBinding bind(View view) {
    int id;
    missingId: {
      id = R.id.etSearchKeyword;
      EditText searchKeyword = ViewBindings.findChildViewById(view, id);
      if (searchKeyword == null) {
        break missingId;
      }

      id = R.id.img_search;
      ImageButton imgSearch = ViewBindings.findChildViewById(view, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.img_square_logo;
      ImageView imgSquareLogo = ViewBindings.findChildViewById(view, id);
      if (imgSquareLogo == null) {
        break missingId;
      }

      // searchView is an inner layout found among the descendants and is a different view from
      // root, because findChildViewById never matches the root itself.
      id = R.id.search_view;
      ConstraintLayout searchView = ViewBindings.findChildViewById(view, id);
      if (searchView == null) {
        break missingId;
      }

      return new SearchViewBinding((ConstraintLayout) view, searchKeyword, imgSearch, imgSquareLogo,
          searchView);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
