/*
 * Gives typed, final fields for a draw panel's button, container, three info rows and hint text,
 * built once from an existing view tree. bind is the only caller of the private constructor. It
 * looks up each required ID under the root in order, wraps the three element views in
 * InfoRowBinding, and passes everything to the constructor; if any lookup yields null, it throws
 * instead.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

/**
 * View binding for the draw panel.
 */
public final class DrawPanelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView drawButton;

    @NonNull
    public final ConstraintLayout drawLayout;

    /**
     * firstElement, secondElement and thirdElement hold InfoRowBinding objects built from the
     * views at element1, element2 and element3, not the raw views themselves.
     */
    @NonNull
    public final InfoRowBinding firstElement;

    @NonNull
    public final InfoRowBinding secondElement;

    @NonNull
    public final InfoRowBinding thirdElement;

    @NonNull
    public final TextView drawHintText;

    private DrawPanelBinding(@NonNull ConstraintLayout rootView, @NonNull TextView drawButton,
        @NonNull ConstraintLayout drawLayout, @NonNull InfoRowBinding firstElement,
        @NonNull InfoRowBinding secondElement, @NonNull InfoRowBinding thirdElement,
        @NonNull TextView drawHintText) {
        this.rootView = rootView;
        this.drawButton = drawButton;
        this.drawLayout = drawLayout;
        this.firstElement = firstElement;
        this.secondElement = secondElement;
        this.thirdElement = thirdElement;
        this.drawHintText = drawHintText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DrawPanelBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block to one shared error path; id always
        // holds the last ID tried, so after a break it names the view that was absent.
        missingId: {
            id = R.id.btnDraw;
            TextView drawButton = ViewBindings.findChildViewById(rootView, id);
            if (drawButton == null) {
                break missingId;
            }

            id = R.id.drawView;
            ConstraintLayout drawLayout = ViewBindings.findChildViewById(rootView, id);
            if (drawLayout == null) {
                break missingId;
            }

            id = R.id.element1;
            View firstElementView = ViewBindings.findChildViewById(rootView, id);
            if (firstElementView == null) {
                break missingId;
            }
            // A nested binding is made as soon as its view is found, so InfoRowBinding.bind for
            // element1 runs before element2 and later IDs are looked up.
            InfoRowBinding firstElement = InfoRowBinding.bind(firstElementView);

            id = R.id.element2;
            View secondElementView = ViewBindings.findChildViewById(rootView, id);
            if (secondElementView == null) {
                break missingId;
            }
            InfoRowBinding secondElement = InfoRowBinding.bind(secondElementView);

            id = R.id.element3;
            View thirdElementView = ViewBindings.findChildViewById(rootView, id);
            if (thirdElementView == null) {
                break missingId;
            }
            InfoRowBinding thirdElement = InfoRowBinding.bind(thirdElementView);

            id = R.id.tvDrawHint;
            TextView drawHintText = ViewBindings.findChildViewById(rootView, id);
            if (drawHintText == null) {
                break missingId;
            }

            // The cast assumes the root itself is a ConstraintLayout; any other root type raises
            // ClassCastException here, after every child was found.
            return new DrawPanelBinding((ConstraintLayout) rootView, drawButton, drawLayout, firstElement,
                    secondElement, thirdElement, drawHintText);
        }

        // Example: if btnDraw and drawView are found but element1 is not, id still equals
        // R.id.element1, so the message carries that full resource name rather than a bare
        // integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
