/*
 * Holds typed references to the views of the bank-account item layout, so callers can reach them
 * without repeated lookups. A caller either inflates the layout through inflate, which then hands
 * the new view to bind, or passes an existing view straight to bind. bind checks each required
 * child in a fixed order and builds the holder only when every child is present. Otherwise it
 * throws a NullPointerException naming the first id that was not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;
import com.google.android.material.card.MaterialCardView;

public final class BankAccountItemBinding implements ViewBinding {
    private final MaterialCardView rootView;

    /**
     * Points at the same object as rootView, because bind takes the root itself as this card
     * rather than searching for a child.
     */
    public final MaterialCardView itemCard;

    public final MaterialCardView cardDefaultBadge;

    public final TextView tvAccountNumber;

    public final TextView tvBankName;

    public final TextView tvDelete;

    public final TextView tvSetDefault;

    private BankAccountItemBinding(MaterialCardView rootView, MaterialCardView itemCard,
            MaterialCardView cardDefaultBadge, TextView tvAccountNumber, TextView tvBankName,
            TextView tvDelete, TextView tvSetDefault) {
        this.rootView = rootView;
        this.itemCard = itemCard;
        this.cardDefaultBadge = cardDefaultBadge;
        this.tvAccountNumber = tvAccountNumber;
        this.tvBankName = tvBankName;
        this.tvDelete = tvDelete;
        this.tvSetDefault = tvSetDefault;
    }

    @Override
    public MaterialCardView getRoot() {
        return rootView;
    }

    public static BankAccountItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed so it can supply layout parameters, but the view is not attached
        // here. It is added by hand only when asked, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_wallet_bank_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BankAccountItemBinding bind(View rootView) {
        // Holds the id of the view being looked up at each step, so the exception reports the
        // first missing view. For example, with tvBankName absent the message ends in the resource
        // name of tvBankName.
        int id;
        missingId: {
            // The root is cast rather than searched for, so a root that is not a MaterialCardView
            // fails with ClassCastException before any child check.
            MaterialCardView itemCard = (MaterialCardView) rootView;

            id = R.id.cardDefaultBadge;
            MaterialCardView cardDefaultBadge = ViewBindings.findChildViewById(rootView, id);
            if (cardDefaultBadge != null) {
                id = R.id.tvAccountNumber;
                TextView tvAccountNumber = ViewBindings.findChildViewById(rootView, id);
                if (tvAccountNumber != null) {
                    id = R.id.tvBankName;
                    TextView tvBankName = ViewBindings.findChildViewById(rootView, id);
                    if (tvBankName != null) {
                        id = R.id.tvDelete;
                        TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
                        if (tvDelete != null) {
                            id = R.id.tvSetDefault;
                            TextView tvSetDefault = ViewBindings.findChildViewById(rootView, id);
                            if (tvSetDefault != null) {
                                return new BankAccountItemBinding((MaterialCardView) rootView, itemCard, cardDefaultBadge, tvAccountNumber, tvBankName, tvDelete, tvSetDefault);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
