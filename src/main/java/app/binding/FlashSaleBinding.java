/*
 * Gives typed access to the activity_flash_sale layout. The one-argument inflate delegates with no
 * parent; the three-argument one builds the tree and calls bind. bind resolves eight required
 * children by id and turns the logo_bar include into a SearchViewBinding. The result holds a
 * FrameLayout and a FragmentContainerView as separate containers, each found under its own id, and
 * bind throws if any of the eight is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class FlashSaleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView backIcon;

    @NonNull
    public final FrameLayout flutterContainer;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final SearchViewBinding logoBar;

    @NonNull
    public final ConstraintLayout mainView;

    /**
     * navBar and statusBar are plain Views found under navBarBg and statusBarBg; since they share
     * a type, they could be swapped in the constructor call without a compile error.
     */
    @NonNull
    public final View navBar;

    @NonNull
    public final View statusBar;

    @NonNull
    public final ConstraintLayout toolBar;

    /**
     * Parameter order differs from field order; the call in bind follows this order, starting with
     * flutterContainer.
     */
    private FlashSaleBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flutterContainer,
            @NonNull FragmentContainerView fragmentContainer, @NonNull ImageView backIcon,
            @NonNull SearchViewBinding logoBar, @NonNull ConstraintLayout mainView, @NonNull View navBar,
            @NonNull View statusBar, @NonNull ConstraintLayout toolBar) {
        this.rootView = rootView;
        this.flutterContainer = flutterContainer;
        this.fragmentContainer = fragmentContainer;
        this.backIcon = backIcon;
        this.logoBar = logoBar;
        this.mainView = mainView;
        this.navBar = navBar;
        this.statusBar = statusBar;
        this.toolBar = toolBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FlashSaleBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and the attach branch
        // never runs, so this form cannot fail at addView.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FlashSaleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates detached; attaching by hand keeps the returned view the root rather than
        // parent.
        View root = inflater.inflate(R.layout.activity_flash_sale, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FlashSaleBinding bind(@NonNull View rootView) {
        // id tracks the current lookup for the error message after the block.
        int id;
        missingId: {
            id = R.id.flutter_fragment_view_container;
            FrameLayout flutterContainer = ViewBindings.findChildViewById(rootView, id);
            if (flutterContainer == null) {
                break missingId;
            }

            id = R.id.fragmentContainerView;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.imgBackWithSearch;
            ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) {
                break missingId;
            }

            id = R.id.logo_bar;
            View logoBar = ViewBindings.findChildViewById(rootView, id);
            if (logoBar == null) {
                break missingId;
            }
            // Bound immediately after lookup; an exception from SearchViewBinding.bind bypasses
            // the missing-id message.
            SearchViewBinding logoBarBinding = SearchViewBinding.bind(logoBar);

            id = R.id.mainView;
            ConstraintLayout mainView = ViewBindings.findChildViewById(rootView, id);
            if (mainView == null) {
                break missingId;
            }

            id = R.id.navBarBg;
            View navBar = ViewBindings.findChildViewById(rootView, id);
            if (navBar == null) {
                break missingId;
            }

            id = R.id.statusBarBg;
            View statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }

            id = R.id.toolBar;
            ConstraintLayout toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            return new FlashSaleBinding((ConstraintLayout) rootView, flutterContainer, fragmentContainer,
                    backIcon, logoBarBinding, mainView, navBar, statusBar, toolBar);
        }
        // Only reached by break. If, say, toolBar is missing after the other seven were found, the
        // message ends with the name for id/toolBar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
