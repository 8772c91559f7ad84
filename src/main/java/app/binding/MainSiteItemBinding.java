/*
 * Binds one site-item layout, giving typed access to its logo image, logo card, text background
 * and site-name text. inflate builds the view tree from component_main_site_item and passes its
 * root to bind, which looks up the four required children and builds the instance; bind can also
 * be called directly on an existing root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

/**
 * View binding for component_main_site_item.xml.
 */
public final class MainSiteItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final CardView logoCard;

    @NonNull
    public final ConstraintLayout textBackground;

    @NonNull
    public final TextView siteNameText;

    private MainSiteItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView logoImage,
        @NonNull CardView logoCard, @NonNull ConstraintLayout textBackground,
        @NonNull TextView siteNameText) {
        this.rootView = rootView;
        this.logoImage = logoImage;
        this.logoCard = logoCard;
        this.textBackground = textBackground;
        this.siteNameText = siteNameText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainSiteItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
        boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than parent,
        // which bind needs; parent still supplies layout params, and attaching is done by hand
        // below when asked.
        View root = inflater.inflate(R.layout.component_main_site_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainSiteItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Same missing-ID pattern as the other bindings: each null lookup breaks out with id
            // set to that view's ID, and lookups stop at the first miss.
            id = R.id.img_square_logo;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = R.id.logo_view;
            // A view found under logo_view that is not a CardView fails at this assignment with
            // ClassCastException, not with the missing-view error.
            CardView logoCard = ViewBindings.findChildViewById(rootView, id);
            if (logoCard == null) {
                break missingId;
            }

            id = R.id.textBg;
            ConstraintLayout textBackground = ViewBindings.findChildViewById(rootView, id);
            if (textBackground == null) {
                break missingId;
            }

            id = R.id.tvSiteName;
            TextView siteNameText = ViewBindings.findChildViewById(rootView, id);
            if (siteNameText == null) {
                break missingId;
            }

            return new MainSiteItemBinding((ConstraintLayout) rootView, logoImage, logoCard, textBackground,
                    siteNameText);
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
