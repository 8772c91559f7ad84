/*
 * Gives typed access to the views of layout_ai_evnet_main_item. inflate builds the view tree and
 * passes its root to bind, which finds five required children by id, wraps the included card in a
 * ProductCardBinding, and stores them all in final fields. bind either returns a complete object
 * or throws; it never returns one with views missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class AiEventItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ProductCardBinding itemView;

    @NonNull
    public final ImageView logoIcon;

    @NonNull
    public final ConstraintLayout titleView;

    @NonNull
    public final TextView siteTitle;

    @NonNull
    public final TextView lookMore;

    private AiEventItemBinding(@NonNull ConstraintLayout rootView, @NonNull ProductCardBinding itemView,
            @NonNull ImageView logoIcon, @NonNull ConstraintLayout titleView, @NonNull TextView siteTitle,
            @NonNull TextView lookMore) {
        this.rootView = rootView;
        this.itemView = itemView;
        this.logoIcon = logoIcon;
        this.titleView = titleView;
        this.siteTitle = siteTitle;
        this.lookMore = lookMore;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AiEventItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed with attach set to false so the inflater can take layout params
        // from it and still return the new root; attach set to true would return parent instead.
        // Attaching is then done by hand, and attachToParent true with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.layout_ai_evnet_main_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AiEventItemBinding bind(@NonNull View rootView) {
        // id keeps the last id tried, so the code after the block reports exactly the first view,
        // in lookup order, that is absent.
        int id;
        missingId: {
            id = R.id.itemView;
            View itemView = ViewBindings.findChildViewById(rootView, id);
            if (itemView == null) {
                break missingId;
            }
            ProductCardBinding itemViewBinding = ProductCardBinding.bind(itemView);

            id = R.id.logoIcon;
            ImageView logoIcon = ViewBindings.findChildViewById(rootView, id);
            if (logoIcon == null) {
                break missingId;
            }

            id = R.id.titleView;
            ConstraintLayout titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.tvBSiteTitle;
            TextView siteTitle = ViewBindings.findChildViewById(rootView, id);
            if (siteTitle == null) {
                break missingId;
            }

            id = R.id.tvLookMore;
            TextView lookMore = ViewBindings.findChildViewById(rootView, id);
            if (lookMore == null) {
                break missingId;
            }

            return new AiEventItemBinding((ConstraintLayout) rootView, itemViewBinding, logoIcon, titleView,
                    siteTitle, lookMore);
        }
        // getResourceName turns the int into a package:id/entry name for the message, e.g. one
        // ending in id/tvLookMore if that lookup missed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
