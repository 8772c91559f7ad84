/*
 * Exposes the one RecyclerView of the main-site layout as a typed field. inflate creates the
 * layout and passes it to bind, which either finds rvMainSite beneath the root or throws a
 * NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class MainSiteBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final RecyclerView rvMainSite;

    private MainSiteBinding(ConstraintLayout rootView, RecyclerView rvMainSite) {
        this.rootView = rootView;
        this.rvMainSite = rvMainSite;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MainSiteBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent without attaching gives the view the parent's layout parameters.
        // Attaching happens only through addView when asked.
        View root = inflater.inflate(R.layout.layout_main_site, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainSiteBinding bind(View rootView) {
        int id;
        missingId: {
            RecyclerView rvMainSite = ViewBindings.findChildViewById(rootView, R.id.rvMainSite);
            if (rvMainSite != null) {
                // The root is cast only after the child is found, so a root that is not a
                // ConstraintLayout fails with ClassCastException here.
                return new MainSiteBinding((ConstraintLayout) rootView, rvMainSite);
            }
            // Reached only when rvMainSite was not found, so the message always names it.
            id = R.id.rvMainSite;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
