/*
 * Holds a shopping-term row's layout, select icon and text, looked up once in the constructor from
 * rootView and exposed as public fields for callers to fill and listen on.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroro.mobileapp.R;

public class ShoppingTermViewHolder extends BaseViewHolder {

    public ImageView shoppingTermIcon;
    public ViewGroup shoppingTermLayout;
    public TextView shoppingTermText;

    public ShoppingTermViewHolder(View itemView) {
        super(itemView);
        // Being protected and called from the constructor, an override of findViews runs before
        // the subclass's own field initializers.
        findViews();
    }

    protected void findViews() {
        shoppingTermLayout = rootView.findViewById(R.id.shopping_term_layout);
        shoppingTermIcon = rootView.findViewById(R.id.select_shopping_term);
        shoppingTermText = rootView.findViewById(R.id.text_friday_shopping_term);
    }
}
