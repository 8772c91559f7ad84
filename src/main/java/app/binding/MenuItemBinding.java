/*
 * Wraps the menu item layout, holding a card, an icon and a title as typed fields. inflate creates
 * the layout and delegates to bind. bind looks up card_view, ivIcon and tvTitle in that order and
 * builds the holder only when all three exist, otherwise throwing with the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class MenuItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final CardView cardView;

    public final ImageView ivIcon;

    public final TextView tvTitle;

    private MenuItemBinding(ConstraintLayout rootView, CardView cardView, ImageView ivIcon,
            TextView tvTitle) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.ivIcon = ivIcon;
        this.tvTitle = tvTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MenuItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated against the parent for layout parameters but not attached. Attaching happens
        // below and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.view_menu_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MenuItemBinding bind(View rootView) {
        int id;
        missingId: {
            // Searched first by passing its id directly, so the else branch must record card_view
            // in id for the message.
            CardView cardView = ViewBindings.findChildViewById(rootView, R.id.card_view);
            if (cardView != null) {
                id = R.id.ivIcon;
                ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
                if (ivIcon != null) {
                    id = R.id.tvTitle;
                    TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                    if (tvTitle != null) {
                        return new MenuItemBinding((ConstraintLayout) rootView, cardView, ivIcon,
                                tvTitle);
                    }
                }
            } else {
                id = R.id.card_view;
            }
        }
        // For example, with ivIcon absent, id holds ivIcon here and tvTitle is never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
