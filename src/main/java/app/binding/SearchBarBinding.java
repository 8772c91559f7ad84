/*
 * Collects eight required children of an already-inflated search bar into one holder. bind looks
 * each id up below the root in a fixed order and, when all are present, passes them with the root
 * to the private constructor. The first id that finds nothing ends the lookups and leads to a
 * NullPointerException carrying that resource's full name. Field names are camelCase forms of
 * layout ids that are mostly snake_case, so error messages and field names differ in spelling. No
 * inflate method exists, so the root must be inflated elsewhere and must be a ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EditText editInputSearch;

    @NonNull
    public final ImageButton imgSearch;

    @NonNull
    public final ImageView imgSquareLogo;

    @NonNull
    public final CardView logoView;

    @NonNull
    public final ConstraintLayout rightLayout;

    /**
     * A ConstraintLayout Group holds no children of its own; it only refers to other views by id.
     * It is still required here like any other view.
     */
    @NonNull
    public final Group siteSearchGroup;

    @NonNull
    public final TextView tvSiteSearchTitle;

    @NonNull
    public final TextView tvSubTitle;

    private SearchBarBinding(@NonNull ConstraintLayout rootView, @NonNull EditText editInputSearch,
            @NonNull ImageButton imgSearch, @NonNull ImageView imgSquareLogo,
            @NonNull CardView logoView, @NonNull ConstraintLayout rightLayout,
            @NonNull Group siteSearchGroup, @NonNull TextView tvSiteSearchTitle,
            @NonNull TextView tvSubTitle) {
        this.rootView = rootView;
        this.editInputSearch = editInputSearch;
        this.imgSearch = imgSearch;
        this.imgSquareLogo = imgSquareLogo;
        this.logoView = logoView;
        this.rightLayout = rightLayout;
        this.siteSearchGroup = siteSearchGroup;
        this.tvSiteSearchTitle = tvSiteSearchTitle;
        this.tvSubTitle = tvSubTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchBarBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a failed one can be reported by name.
        int id;
        missingId: {
            // Lookup order follows the ids, starting with edit_input_search, so when several are
            // missing the earliest in this sequence is the one reported.
            id = R.id.edit_input_search;
            EditText editInputSearch = ViewBindings.findChildViewById(rootView, id);
            if (editInputSearch == null) {
                break missingId;
            }

            id = R.id.img_search;
            ImageButton imgSearch = ViewBindings.findChildViewById(rootView, id);
            if (imgSearch == null) {
                break missingId;
            }

            id = R.id.img_square_logo;
            ImageView imgSquareLogo = ViewBindings.findChildViewById(rootView, id);
            if (imgSquareLogo == null) {
                break missingId;
            }

            id = R.id.logo_view;
            CardView logoView = ViewBindings.findChildViewById(rootView, id);
            if (logoView == null) {
                break missingId;
            }

            id = R.id.right_layout;
            ConstraintLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
            if (rightLayout == null) {
                break missingId;
            }

            id = R.id.site_search_group;
            Group siteSearchGroup = ViewBindings.findChildViewById(rootView, id);
            if (siteSearchGroup == null) {
                break missingId;
            }

            id = R.id.tv_site_search_title;
            TextView tvSiteSearchTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSiteSearchTitle == null) {
                break missingId;
            }

            // Unlike the ids above, this one is camelCase, so its error message would end in
            // id/tvSubTitle, matching the field name.
            id = R.id.tvSubTitle;
            TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubTitle == null) {
                break missingId;
            }

            // The root is cast only after every lookup succeeded. A root of any other type throws
            // ClassCastException instead of the missing-view message.
            return new SearchBarBinding((ConstraintLayout) rootView, editInputSearch, imgSearch,
                    imgSquareLogo, logoView, rightLayout, siteSearchGroup, tvSiteSearchTitle,
                    tvSubTitle);
        }
        // getResourceName gives the full package:type/entry form, for example
        // com.calroro.mobileapp:id/img_search.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
