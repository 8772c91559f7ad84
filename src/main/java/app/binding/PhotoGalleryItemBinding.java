/*
 * Binds one photo gallery item: a photo, a play icon overlay and a page label inside a
 * ConstraintLayout root. inflate creates the item and delegates to bind, which finds the three
 * children in order, throws on the first absent one, and uses the root as both root and container.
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

/**
 * Binding class for item_photo_gallery.xml (ConstraintLayout)
 */
public final class PhotoGalleryItemBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;

    /**
     * Same object as rootView; bind passes the cast root into both constructor slots.
     */
    @NonNull public final ConstraintLayout container;
    @NonNull public final ImageView photo;
    @NonNull public final ImageView playIcon;
    @NonNull public final TextView pageText;

    /**
     * container comes last here though its field is declared first; bind must pass arguments in
     * this parameter order.
     */
    private PhotoGalleryItemBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull ImageView photo,
                                   @NonNull ImageView playIcon,
                                   @NonNull TextView pageText,
                                   @NonNull ConstraintLayout container) {
        this.rootView = rootView;
        this.container = container;
        this.photo = photo;
        this.playIcon = playIcon;
        this.pageText = pageText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PhotoGalleryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so parent only supplies layout params; attachToParent true needs a
        // non-null parent for addView.
        View root = inflater.inflate(R.layout.item_photo_gallery, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PhotoGalleryItemBinding bind(@NonNull View rootView) {
        // Last id searched, used for the message if the block is left through a break.
        int id;
        missingId: {
            id = R.id.img_photo;
            ImageView photo = ViewBindings.findChildViewById(rootView, id);
            if (photo == null) {
                break missingId;
            }

            id = R.id.img_play_icon;
            ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
            if (playIcon == null) {
                break missingId;
            }

            id = R.id.tv_page;
            TextView pageText = ViewBindings.findChildViewById(rootView, id);
            if (pageText == null) {
                break missingId;
            }

            // The root doubles as the container, so no lookup is made for it; the cast throws
            // ClassCastException for another root type, and only after the three children were
            // found.
            ConstraintLayout container = (ConstraintLayout) rootView;

            return new PhotoGalleryItemBinding(container, photo, playIcon, pageText, container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
