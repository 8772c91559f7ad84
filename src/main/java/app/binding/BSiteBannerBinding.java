/*
 * Wraps the home banner layout so callers reach its single image through a typed field instead of
 * repeated lookups. inflate builds the view tree and hands it to bind, which finds the image and
 * wraps the root; bind also works on a view inflated elsewhere.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

/**
 * Binding class for layer_home_bsite_banner.xml (ConstraintLayout)
 */
public final class BSiteBannerBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final ImageView siteBanner;

    private BSiteBannerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView siteBanner) {
        this.rootView = rootView;
        this.siteBanner = siteBanner;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BSiteBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while not attaching lets the inflater build layout params from it; when
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.layer_home_bsite_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BSiteBannerBinding bind(@NonNull View rootView) {
        // findChildViewById searches the root's descendants, not the root itself, so the image
        // must sit below it.
        ImageView siteBanner = ViewBindings.findChildViewById(rootView, R.id.ivBSiteBanner);
        if (siteBanner == null) {
            String missingId = rootView.getResources().getResourceName(R.id.ivBSiteBanner);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new BSiteBannerBinding((ConstraintLayout) rootView, siteBanner);
    }
}
