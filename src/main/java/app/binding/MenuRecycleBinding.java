/*
 * Exposes the RecyclerView of the menu list layout as a typed field. inflate creates the layout
 * and passes it to bind, which either finds rvMenu beneath the root or throws a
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

public final class MenuRecycleBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final RecyclerView rvMenu;

    private MenuRecycleBinding(ConstraintLayout rootView, RecyclerView rvMenu) {
        this.rootView = rootView;
        this.rvMenu = rvMenu;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MenuRecycleBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout parameters at this point. The view is added to it below,
        // and only when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_menu_recycle_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MenuRecycleBinding bind(View rootView) {
        int id;
        missingId: {
            RecyclerView rvMenu = ViewBindings.findChildViewById(rootView, R.id.rvMenu);
            if (rvMenu != null) {
                // The root is cast after the child lookup succeeds, so a root of another type
                // fails with ClassCastException here.
                return new MenuRecycleBinding((ConstraintLayout) rootView, rvMenu);
            }
            // Only reached when rvMenu was not found, so the message always names it.
            id = R.id.rvMenu;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
