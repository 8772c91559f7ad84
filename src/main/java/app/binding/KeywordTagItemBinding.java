/*
 * Wraps the component_keyword_tag_item layout, a ConstraintLayout root with one TextView. inflate
 * creates the tree and calls bind, which finds the TextView and either returns the holder or
 * throws an exception naming the missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class KeywordTagItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The field is named keyword but is bound to R.id.tvKeyword, so an error message reports
     * tvKeyword, not keyword.
     */
    @NonNull
    public final TextView keyword;

    private KeywordTagItemBinding(
        @NonNull final ConstraintLayout rootView,
        @NonNull final TextView keyword) {
      this.rootView = rootView;
      this.keyword = keyword;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static KeywordTagItemBinding inflate(@NonNull final LayoutInflater inflater,
        @Nullable final ViewGroup parent, final boolean attachToParent) {
      // The root is inflated detached so the returned View is the layout root bind needs; a true
      // attachToParent with a null parent throws at addView.
      final View root = inflater.inflate(R.layout.component_keyword_tag_item, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static KeywordTagItemBinding bind(@NonNull final View rootView) {
      // Each lookup records its ID so a missing view can be reported by name.
      int id;
      missingId: {
        id = R.id.tvKeyword;
        final TextView keyword = ViewBindings.findChildViewById(rootView, id);
        if (keyword == null) {
          break missingId;
        }

        return new KeywordTagItemBinding((ConstraintLayout) rootView, keyword);
      }
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
