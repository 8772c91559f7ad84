/*
 * Gives typed access to fragment_wallet_list. inflate builds the tree, and bind finds ten required
 * children by id, among them an AppBarLayout, a CoordinatorLayout, a RecyclerView and an
 * EmptyView, then passes them to the private constructor. No included layout is wrapped, so every
 * field is a view taken straight from the tree. All fields are final, and bind throws on the first
 * id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fe.calroro.ui.customview.EmptyView;
import com.calroro.mobileapp.R;
import com.google.android.material.appbar.AppBarLayout;

public final class WalletListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final TextView btnSetupAccount;

    @NonNull
    public final TextView btnWithdraw;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final EmptyView emptyView;

    @NonNull
    public final RecyclerView rvTransactions;

    @NonNull
    public final LinearLayout sectionHeader;

    @NonNull
    public final TextView tvBalance;

    @NonNull
    public final TextView tvStatus;

    @NonNull
    public final CardView walletCard;

    /**
     * btnSetupAccount, btnWithdraw, tvBalance and tvStatus are all TextViews, so only the argument
     * order in bind keeps each in the right field.
     */
    private WalletListBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBarLayout,
            @NonNull TextView btnSetupAccount, @NonNull TextView btnWithdraw,
            @NonNull CoordinatorLayout coordinatorLayout, @NonNull EmptyView emptyView,
            @NonNull RecyclerView rvTransactions, @NonNull LinearLayout sectionHeader,
            @NonNull TextView tvBalance, @NonNull TextView tvStatus, @NonNull CardView walletCard) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.btnSetupAccount = btnSetupAccount;
        this.btnWithdraw = btnWithdraw;
        this.coordinatorLayout = coordinatorLayout;
        this.emptyView = emptyView;
        this.rvTransactions = rvTransactions;
        this.sectionHeader = sectionHeader;
        this.tvBalance = tvBalance;
        this.tvStatus = tvStatus;
        this.walletCard = walletCard;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WalletListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached so bind gets the new root; attachToParent true with a null parent
        // throws at addView.
        View root = inflater.inflate(R.layout.fragment_wallet_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WalletListBinding bind(@NonNull View rootView) {
        // id is updated before every lookup and read only on the failure path.
        int id;
        missingId: {
            // The field is appBarLayout but the id is appbar_layout; bind searches by the id.
            id = R.id.appbar_layout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.btnSetupAccount;
            TextView btnSetupAccount = ViewBindings.findChildViewById(rootView, id);
            if (btnSetupAccount == null) {
                break missingId;
            }

            id = R.id.btnWithdraw;
            TextView btnWithdraw = ViewBindings.findChildViewById(rootView, id);
            if (btnWithdraw == null) {
                break missingId;
            }

            id = R.id.coordinator_layout;
            CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
            if (coordinatorLayout == null) {
                break missingId;
            }

            id = R.id.emptyView;
            // findChildViewById returns its result as the requested type, so a view of another
            // class under this id shows up as ClassCastException here rather than as a
            // missing-view error.
            EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.rvTransactions;
            RecyclerView rvTransactions = ViewBindings.findChildViewById(rootView, id);
            if (rvTransactions == null) {
                break missingId;
            }

            id = R.id.sectionHeader;
            LinearLayout sectionHeader = ViewBindings.findChildViewById(rootView, id);
            if (sectionHeader == null) {
                break missingId;
            }

            id = R.id.tvBalance;
            TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
            if (tvBalance == null) {
                break missingId;
            }

            id = R.id.tvStatus;
            TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            id = R.id.walletCard;
            CardView walletCard = ViewBindings.findChildViewById(rootView, id);
            if (walletCard == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; this cast is the last check, after all ten
            // lookups.
            return new WalletListBinding((ConstraintLayout) rootView, appBarLayout, btnSetupAccount, btnWithdraw,
                    coordinatorLayout, emptyView, rvTransactions, sectionHeader, tvBalance, tvStatus,
                    walletCard);
        }
        // For example, a layout lacking walletCard passes nine lookups, breaks on the tenth, and
        // reports the resource name for id/walletCard.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
