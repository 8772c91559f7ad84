/*
 * Binds the order history list screen: a tab strip, a recycler list, empty-state and sort-hint
 * texts, plus an arrival confirmation dialog and a loading overlay that are included layouts with
 * their own bindings. inflate creates the tree and delegates to bind, which resolves each view in
 * order and throws on the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding class for fragment_history_order_list.xml
 * Included layouts are bound through their own binding classes.
 */
public final class HistoryOrderListBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;

    /**
     * Nested binding for the included confirmation dialog, built from the view with id
     * dialogArrivalConfirmed.
     */
    @NonNull public final ConfirmDialogBinding arrivalDialog;
    @NonNull public final AiLoadingBinding loadingView;
    @NonNull public final RecyclerView rvList;
    @NonNull public final TabLayout tabLayout;
    @NonNull public final TextView tvEmpty;
    @NonNull public final TextView tvSortHint;

    private HistoryOrderListBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull ConfirmDialogBinding arrivalDialog,
                                    @NonNull AiLoadingBinding loadingView,
                                    @NonNull RecyclerView rvList,
                                    @NonNull TabLayout tabLayout,
                                    @NonNull TextView tvEmpty,
                                    @NonNull TextView tvSortHint) {
        this.rootView = rootView;
        this.arrivalDialog = arrivalDialog;
        this.loadingView = loadingView;
        this.rvList = rvList;
        this.tabLayout = tabLayout;
        this.tvEmpty = tvEmpty;
        this.tvSortHint = tvSortHint;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HistoryOrderListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout params only; attaching happens afterwards through addView, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_history_order_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HistoryOrderListBinding bind(@NonNull View rootView) {
        // Set before each lookup so the error after the block reports the id that failed, for
        // example R.id.tabLayout when the tab strip is absent.
        int id;
        missingId: {
            id = R.id.dialogArrivalConfirmed;
            View dialogView = ViewBindings.findChildViewById(rootView, id);
            if (dialogView == null) {
                break missingId;
            }
            // The included dialog is bound as soon as its container is found, before the later
            // lookups run.
            ConfirmDialogBinding arrivalDialog = ConfirmDialogBinding.bind(dialogView);

            id = R.id.loadingView;
            View loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }
            // A separate local name keeps the raw view apart from its binding; the binding, not
            // the view, goes into the loadingView field.
            AiLoadingBinding loadingBinding = AiLoadingBinding.bind(loadingView);

            id = R.id.rvList;
            RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
            if (rvList == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.tvEmpty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            id = R.id.tvSortHint;
            TextView tvSortHint = ViewBindings.findChildViewById(rootView, id);
            if (tvSortHint == null) {
                break missingId;
            }

            // The root cast assumes a ConstraintLayout; any other root type raises
            // ClassCastException even though every child was found.
            return new HistoryOrderListBinding((ConstraintLayout) rootView,
                arrivalDialog, loadingBinding, rvList, tabLayout, tvEmpty, tvSortHint);
        }
        // Reached only through a break, so id names the first required view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
