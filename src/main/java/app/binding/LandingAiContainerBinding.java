/*
 * Wraps a layout whose root is a FragmentContainerView and looks up no children, so the binding is
 * that one view under two names. inflate builds the tree and passes it to bind, which checks for
 * null and then casts.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;

/**
 * View binding for the fragment_landing_ai_container layout, whose root is the fragment container itself.
 */
public final class LandingAiContainerBinding implements ViewBinding {

    @NonNull
    private final FragmentContainerView root;

    @NonNull
    public final FragmentContainerView container;

    private LandingAiContainerBinding(@NonNull FragmentContainerView root, @NonNull FragmentContainerView container) {
        this.root = root;
        this.container = container;
    }

    @Override
    @NonNull
    public FragmentContainerView getRoot() {
        return root;
    }

    @NonNull
    public static LandingAiContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_landing_ai_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The explicit null check throws a NullPointerException with the message rootView. A root of
     * any other type fails the cast with ClassCastException.
     */
    @NonNull
    public static LandingAiContainerBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        FragmentContainerView container = (FragmentContainerView) rootView;
        // root and container are the same object, so getRoot() and container always return one
        // view.
        return new LandingAiContainerBinding((FragmentContainerView) rootView, container);
    }
}
