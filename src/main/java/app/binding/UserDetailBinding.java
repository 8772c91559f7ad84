/*
 * Inflates or wraps the activity_user_detail layout, combining plain child views with two nested
 * bindings. bind checks five ids in order and throws as soon as one is missing. It hands the
 * detailView and toolBar roots to MemberProfileFormBinding.bind and ToolbarHeaderBinding.bind. The
 * resulting instance exposes those nested bindings as fields beside the plain views, all drawn
 * from one tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the activity_user_detail layout.
 *
 * <ul>
 *   <li>{@link #toolBar}</li>
 *   <li>{@link #statusBarBg}</li>
 *   <li>{@link #navBarBg}</li>
 *   <li>{@link #detailHeader}</li>
 * </ul>
 */
public final class UserDetailBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    /**
     * Built from the view with id R.id.detailView; bind looks up no id named detailHeader.
     */
    @NonNull
    public final MemberProfileFormBinding detailHeader;

    @NonNull
    public final ConstraintLayout mainView;

    @NonNull
    public final View navBarBg;

    @NonNull
    public final View statusBarBg;

    /**
     * Nested binding that ToolbarHeaderBinding.bind creates from the child with id R.id.toolBar.
     */
    @NonNull
    public final ToolbarHeaderBinding toolBar;

    private UserDetailBinding(
            @NonNull ConstraintLayout root,
            @NonNull MemberProfileFormBinding detailHeader,
            @NonNull ConstraintLayout mainView,
            @NonNull View navBarBg,
            @NonNull View statusBarBg,
            @NonNull ToolbarHeaderBinding toolBar) {
        this.root = root;
        this.detailHeader = detailHeader;
        this.mainView = mainView;
        this.navBarBg = navBarBg;
        this.statusBarBg = statusBarBg;
        this.toolBar = toolBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Delegates with a null parent and no attach, which leaves the root detached.
     */
    @NonNull
    public static UserDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserDetailBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is used here only for layout parameters. Attaching happens in the explicit
        // addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_user_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserDetailBinding bind(@NonNull View rootView) {
        // Each check throws directly instead of breaking out of a labeled block. id is reused, so
        // each message names the view just looked up.
        int id = R.id.detailView;
        View detailViewRoot = ViewBindings.findChildViewById(rootView, id);
        if (detailViewRoot == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The nested bind runs before mainView is looked up, so anything it throws surfaces ahead
        // of a missing mainView.
        MemberProfileFormBinding detailViewBinding = MemberProfileFormBinding.bind(detailViewRoot);

        id = R.id.mainView;
        ConstraintLayout mainView = ViewBindings.findChildViewById(rootView, id);
        if (mainView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.navBarBg;
        View navBarBg = ViewBindings.findChildViewById(rootView, id);
        if (navBarBg == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.statusBarBg;
        View statusBarBg = ViewBindings.findChildViewById(rootView, id);
        if (statusBarBg == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.toolBar;
        View toolBarRoot = ViewBindings.findChildViewById(rootView, id);
        if (toolBarRoot == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The toolbar's nested bind runs last, after all four plain checks have passed.
        ToolbarHeaderBinding toolBarBinding = ToolbarHeaderBinding.bind(toolBarRoot);

        // The nested bindings are stored rather than their root views, and the root is cast to
        // ConstraintLayout only here.
        return new UserDetailBinding((ConstraintLayout) rootView, detailViewBinding, mainView,
                navBarBg, statusBarBg, toolBarBinding);
    }
}
