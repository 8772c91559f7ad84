/*
 * Builds a typed holder for the activity_return_package layout, either by inflating it or by
 * binding a tree that already exists. Both inflate overloads end in bind, which finds seven
 * children by id in a fixed order and passes them with the root to the private constructor. The
 * first missing child aborts with a NullPointerException naming its resource. The one-argument
 * inflate uses no parent and attaches nothing. One child is a FragmentContainerView, which this
 * class only exposes.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReturnPackageBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView btnBack;

    /**
     * Exposed only as a view; placing or replacing fragments in it is left to the code holding
     * this binding.
     */
    @NonNull
    public final FragmentContainerView fragmentContainerView;

    @NonNull
    public final ConstraintLayout mainView;

    @NonNull
    public final View navBarBg;

    @NonNull
    public final View statusBarBg;

    @NonNull
    public final RelativeLayout toolBar;

    @NonNull
    public final TextView tvPageTitle;

    private ReturnPackageBinding2(@NonNull ConstraintLayout rootView,
            @NonNull TextView btnBack,
            @NonNull FragmentContainerView fragmentContainerView,
            @NonNull ConstraintLayout mainView,
            @NonNull View navBarBg,
            @NonNull View statusBarBg,
            @NonNull RelativeLayout toolBar,
            @NonNull TextView tvPageTitle) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.fragmentContainerView = fragmentContainerView;
        this.mainView = mainView;
        this.navBarBg = navBarBg;
        this.statusBarBg = statusBarBg;
        this.toolBar = toolBar;
        this.tvPageTitle = tvPageTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Same as calling the three-argument form with a null parent and attachToParent false, so the
     * root gets no parent layout parameters.
     */
    @NonNull
    public static ReturnPackageBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReturnPackageBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here. Attaching is done below by addView,
        // which needs parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_return_package, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReturnPackageBinding2 bind(@NonNull View rootView) {
        // Each lookup records its id so a failed one can be reported by name.
        int id;
        missingId: {
            id = R.id.btnBack;
            TextView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.fragmentContainerView;
            FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainerView == null) {
                break missingId;
            }

            id = R.id.mainView;
            ConstraintLayout mainView = ViewBindings.findChildViewById(rootView, id);
            if (mainView == null) {
                break missingId;
            }

            id = R.id.navBarBg;
            View navBarBg = ViewBindings.findChildViewById(rootView, id);
            if (navBarBg == null) {
                break missingId;
            }

            id = R.id.statusBarBg;
            View statusBarBg = ViewBindings.findChildViewById(rootView, id);
            if (statusBarBg == null) {
                break missingId;
            }

            id = R.id.toolBar;
            RelativeLayout toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            id = R.id.tvPageTitle;
            TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPageTitle == null) {
                break missingId;
            }

            // Runs only when all seven lookups succeeded. The root itself must be a
            // ConstraintLayout, or this cast throws ClassCastException.
            return new ReturnPackageBinding2((ConstraintLayout) rootView, btnBack,
                    fragmentContainerView, mainView, navBarBg, statusBarBg, toolBar, tvPageTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
