/*
 * Binds a layout whose ConstraintLayout root holds one FrameLayout, exposed as
 * flutterViewContainer. inflate creates the layout and calls bind, and bind checks that this
 * single child exists, then wraps both views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class FlutterViewContainerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout flutterViewContainer;

    private FlutterViewContainerBinding(@NonNull ConstraintLayout rootView,
                                @NonNull FrameLayout flutterViewContainer) {
        this.rootView = rootView;
        this.flutterViewContainer = flutterViewContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FlutterViewContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation uses parent only for layout parameters; attaching is left to the following
        // addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.component_flutter_view_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return FlutterViewContainerBinding.bind(root);
    }

    @NonNull
    public static FlutterViewContainerBinding bind(@NonNull View rootView) {
        int id;

        // The field is named flutterViewContainer, but the lookup uses the id
        // flFlutterViewContainer; renaming either must keep the two in step.
        id = R.id.flFlutterViewContainer;
        FrameLayout flutterContainer = ViewBindings.findChildViewById(rootView, id);
        // With only one required child, there is a plain null check here instead of a labelled
        // block.
        if (flutterContainer == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must be a ConstraintLayout, or the cast throws ClassCastException.
        return new FlutterViewContainerBinding((ConstraintLayout) rootView, flutterContainer);
    }
}
