/*
 * Gives typed access to three parallel info panels, each made of a container layout, an icon, a
 * title text and a description text, suffixed A, B and C. Instances come only from bind, called on
 * a view the caller has already inflated. bind looks up all twelve children in order and throws
 * naming the first one absent.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

/**
 * Binding class for a layout with three info panels (A, B and C).
 */
public final class InfoPanelsBinding implements ViewBinding {
    /**
     * Root of the panel layout; getRoot returns it and bind produces it by casting the supplied
     * view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Icons for panels A, B and C, each found under the root by its own id.
     */
    @NonNull
    public final ImageView imgInfoA;
    @NonNull
    public final ImageView imgInfoB;
    @NonNull
    public final ImageView imgInfoC;
    /**
     * Containers of the three panels, found as descendants of the root and distinct from it.
     */
    @NonNull
    public final ConstraintLayout infoViewA;
    @NonNull
    public final ConstraintLayout infoViewB;
    @NonNull
    public final ConstraintLayout infoViewC;
    @NonNull
    public final TextView tvDescA;
    @NonNull
    public final TextView tvDescB;
    @NonNull
    public final TextView tvDescC;
    @NonNull
    public final TextView tvInfoA;
    @NonNull
    public final TextView tvInfoB;
    @NonNull
    public final TextView tvInfoC;

    /**
     * Arguments are grouped by view kind (images, containers, descriptions, titles) rather than by
     * panel; since most parameters share a type, a swapped argument would still compile but wire
     * the wrong view.
     */
    private InfoPanelsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgInfoA,
        @NonNull ImageView imgInfoB, @NonNull ImageView imgInfoC,
        @NonNull ConstraintLayout infoViewA, @NonNull ConstraintLayout infoViewB,
        @NonNull ConstraintLayout infoViewC,
        @NonNull TextView tvDescA, @NonNull TextView tvDescB, @NonNull TextView tvDescC,
        @NonNull TextView tvInfoA, @NonNull TextView tvInfoB, @NonNull TextView tvInfoC) {
        this.rootView = rootView;
        this.imgInfoA = imgInfoA;
        this.imgInfoB = imgInfoB;
        this.imgInfoC = imgInfoC;
        this.infoViewA = infoViewA;
        this.infoViewB = infoViewB;
        this.infoViewC = infoViewC;
        this.tvDescA = tvDescA;
        this.tvDescB = tvDescB;
        this.tvDescC = tvDescC;
        this.tvInfoA = tvInfoA;
        this.tvInfoB = tvInfoB;
        this.tvInfoC = tvInfoC;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Resolves every panel child from the given root, which must be a ConstraintLayout already
     * inflated with these ids beneath it.
     */
    @NonNull
    public static InfoPanelsBinding bind(@NonNull View rootView) {
        // Tracks the id in progress so the exception after the block names the first absent view,
        // for example R.id.tvDescB if the second description is not found.
        int id;
        // Each null lookup breaks out of this block; success returns from inside it, so falling
        // out only happens when a view is absent.
        missingId: {
            id = R.id.imgInfoA;
            ImageView imgInfoA = ViewBindings.findChildViewById(rootView, id);
            if (imgInfoA == null) {
                break missingId;
            }

            id = R.id.imgInfoB;
            ImageView imgInfoB = ViewBindings.findChildViewById(rootView, id);
            if (imgInfoB == null) {
                break missingId;
            }

            id = R.id.imgInfoC;
            ImageView imgInfoC = ViewBindings.findChildViewById(rootView, id);
            if (imgInfoC == null) {
                break missingId;
            }

            id = R.id.infoViewA;
            ConstraintLayout infoViewA = ViewBindings.findChildViewById(rootView, id);
            if (infoViewA == null) {
                break missingId;
            }

            id = R.id.infoViewB;
            ConstraintLayout infoViewB = ViewBindings.findChildViewById(rootView, id);
            if (infoViewB == null) {
                break missingId;
            }

            id = R.id.infoViewC;
            ConstraintLayout infoViewC = ViewBindings.findChildViewById(rootView, id);
            if (infoViewC == null) {
                break missingId;
            }

            id = R.id.tvDescA;
            TextView tvDescA = ViewBindings.findChildViewById(rootView, id);
            if (tvDescA == null) {
                break missingId;
            }

            id = R.id.tvDescB;
            TextView tvDescB = ViewBindings.findChildViewById(rootView, id);
            if (tvDescB == null) {
                break missingId;
            }

            id = R.id.tvDescC;
            TextView tvDescC = ViewBindings.findChildViewById(rootView, id);
            if (tvDescC == null) {
                break missingId;
            }

            id = R.id.tvInfoA;
            TextView tvInfoA = ViewBindings.findChildViewById(rootView, id);
            if (tvInfoA == null) {
                break missingId;
            }

            id = R.id.tvInfoB;
            TextView tvInfoB = ViewBindings.findChildViewById(rootView, id);
            if (tvInfoB == null) {
                break missingId;
            }

            id = R.id.tvInfoC;
            TextView tvInfoC = ViewBindings.findChildViewById(rootView, id);
            if (tvInfoC == null) {
                break missingId;
            }

            // The cast runs after all twelve lookups, so a wrong root type shows up as
            // ClassCastException only when every child was present.
            return new InfoPanelsBinding((ConstraintLayout) rootView, imgInfoA, imgInfoB, imgInfoC,
                infoViewA, infoViewB, infoViewC, tvDescA, tvDescB, tvDescC, tvInfoA, tvInfoB, tvInfoC);
        }
        // Converts the failing id to its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
