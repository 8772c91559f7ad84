/*
 * Gives typed access to activity_wallet. The one-argument inflate delegates with no parent; the
 * full inflate builds the tree and calls bind. bind finds ten required children by id and wraps
 * the include under loadingView in an AiLoadingBinding. Besides the fragment container, the result
 * exposes a separate FrameLayout under bottom_drawer_container along with the toolbar views. Every
 * reference is final and set once, and bind throws on the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class WalletBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout bottomDrawerContainer;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    /**
     * headerDivider, navBar and statusBar are all plain Views; their positions in the constructor
     * call are the only thing that tells them apart.
     */
    @NonNull
    public final View headerDivider;

    /**
     * Holds the binding built from the include, not the raw view under R.id.loadingView.
     */
    @NonNull
    public final AiLoadingBinding loadingView;

    @NonNull
    public final ConstraintLayout mainView;

    @NonNull
    public final View navBar;

    @NonNull
    public final TextView pageTitle;

    @NonNull
    public final View statusBar;

    @NonNull
    public final ConstraintLayout toolBar;

    /**
     * This signature puts pageTitle before statusBar and toolBar, while bind looks pageTitle up
     * last; the call in bind follows the signature.
     */
    private WalletBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout bottomDrawerContainer, @NonNull ImageView btnBack,
            @NonNull FragmentContainerView fragmentContainer, @NonNull View headerDivider,
            @NonNull AiLoadingBinding loadingView, @NonNull ConstraintLayout mainView,
            @NonNull View navBar, @NonNull TextView pageTitle, @NonNull View statusBar,
            @NonNull ConstraintLayout toolBar) {
        this.rootView = rootView;
        this.bottomDrawerContainer = bottomDrawerContainer;
        this.btnBack = btnBack;
        this.fragmentContainer = fragmentContainer;
        this.headerDivider = headerDivider;
        this.loadingView = loadingView;
        this.mainView = mainView;
        this.navBar = navBar;
        this.pageTitle = pageTitle;
        this.statusBar = statusBar;
        this.toolBar = toolBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WalletBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes null and false, so the root gets no container-derived layout params and the
        // addView branch is skipped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WalletBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates detached so the returned value is the new root; parent, when given, only
        // supplies layout params until addView.
        View root = inflater.inflate(R.layout.activity_wallet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WalletBinding bind(@NonNull View rootView) {
        // id records each lookup so the message names the first absent view.
        int id;
        missingId: {
            id = R.id.bottom_drawer_container;
            FrameLayout bottomDrawerContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomDrawerContainer == null) {
                break missingId;
            }

            id = R.id.btnBack;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.fragmentContainerView;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.headerDivider;
            View headerDivider = ViewBindings.findChildViewById(rootView, id);
            if (headerDivider == null) {
                break missingId;
            }

            id = R.id.loadingView;
            View loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }
            // Bound at once; an exception thrown by AiLoadingBinding.bind skips the remaining
            // lookups and the missing-id message.
            AiLoadingBinding loadingViewBinding = AiLoadingBinding.bind(loadingView);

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

            id = R.id.tvPageTitle;
            TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
            if (pageTitle == null) {
                break missingId;
            }

            // The ConstraintLayout cast runs after all ten lookups, so a wrong root type is
            // reported only once every child exists.
            return new WalletBinding((ConstraintLayout) rootView, bottomDrawerContainer, btnBack,
                    fragmentContainer, headerDivider, loadingViewBinding, mainView, navBar, pageTitle,
                    statusBar, toolBar);
        }
        // If only tvPageTitle is missing, all nine earlier lookups succeed and the message names
        // id/tvPageTitle.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
