/*
 * Inflates or wraps the fragment_wallet_bank_manger layout and keeps typed references to an
 * add-account card, an EmptyView, the accounts list and a hint text. inflate builds the tree and
 * hands it to bind, which checks the four children in order. bind throws for the first missing id;
 * otherwise it casts the root to ConstraintLayout and builds the instance.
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

import com.fe.calroro.ui.customview.EmptyView;
import com.calroro.mobileapp.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the fragment_wallet_bank_manger layout.
 *
 * <ul>
 *   <li>{@link #btnAddAccount}</li>
 *   <li>{@link #emptyView}</li>
 *   <li>{@link #rvBankAccounts}</li>
 *   <li>{@link #tvHint}</li>
 * </ul>
 */
public final class WalletBankManagerBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final MaterialCardView btnAddAccount;

    @NonNull
    public final EmptyView emptyView;

    @NonNull
    public final RecyclerView rvBankAccounts;

    @NonNull
    public final TextView tvHint;

    private WalletBankManagerBinding(
            @NonNull ConstraintLayout root,
            @NonNull MaterialCardView btnAddAccount,
            @NonNull EmptyView emptyView,
            @NonNull RecyclerView rvBankAccounts,
            @NonNull TextView tvHint) {
        this.root = root;
        this.btnAddAccount = btnAddAccount;
        this.emptyView = emptyView;
        this.rvBankAccounts = rvBankAccounts;
        this.tvHint = tvHint;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Only the three-argument form exists. parent must be non-null whenever attachToParent is
     * true, since addView is called on it.
     */
    @NonNull
    public static WalletBankManagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_wallet_bank_manger, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after the optional addView, so a failed lookup leaves the root attached.
        return bind(root);
    }

    @NonNull
    public static WalletBankManagerBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block whose only exits are the return inside it and the breaks, which all lead
        // to the throw.
        missingId:
        {
            id = R.id.btnAddAccount;
            MaterialCardView btnAddAccount = ViewBindings.findChildViewById(rootView, id);
            if (btnAddAccount == null) {
                break missingId;
            }

            id = R.id.emptyView;
            // The view found under R.id.emptyView must be an EmptyView, or the assignment throws
            // ClassCastException instead of reporting a missing view.
            EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.rvBankAccounts;
            RecyclerView rvBankAccounts = ViewBindings.findChildViewById(rootView, id);
            if (rvBankAccounts == null) {
                break missingId;
            }

            id = R.id.tvHint;
            TextView tvHint = ViewBindings.findChildViewById(rootView, id);
            if (tvHint == null) {
                break missingId;
            }

            // Reached only when all four lookups succeeded.
            return new WalletBankManagerBinding((ConstraintLayout) rootView, btnAddAccount,
                    emptyView, rvBankAccounts, tvHint);
        }
        // id holds the last id assigned before the break. For example, if the card and EmptyView
        // were found but the list was not, id is R.id.rvBankAccounts.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
