/*
 * Shows a cart's name as a clickable event row. setData casts its argument to CartDetail and calls
 * setCartDetail, which stores the cart in the base holder and then shows or hides the description
 * lines. The click listener passed to the constructor is attached to the whole event layout in
 * initViews, which the constructor runs after super has stored that listener.
 */
package com.fe.calroro.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.model.CartDetail;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

public class CartEventViewHolder extends BaseViewHolder {

    private TextView eventText1;
    private TextView eventText2;

    @Override
    public void setData(Object data) {
        setCartDetail((CartDetail) data);
    }

    public CartEventViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView, clickListener);
        initViews();
    }

    @Override
    protected void initViews() {
        View layout = getView().findViewById(R.id.view_catalog_event_layout);
        eventText1 = layout.findViewById(R.id.text_event_description1);
        eventText2 = layout.findViewById(R.id.text_event_description2);
        layout.setOnClickListener(getListener());
    }

    /**
     * The cart is stored through the base setData before binding, so the base holder keeps the
     * item even when it is null and binding is skipped.
     */
    public void setCartDetail(final CartDetail cart) {
        super.setData(cart);
        bindCartName(cart);
    }

    /**
     * A null cart returns early and leaves both text views with the text and visibility of an
     * earlier bind. The first line is shown only for a non-empty name, wrapped by
     * UiHelper.wrapInBrackets; otherwise it is set to GONE.
     */
    private void bindCartName(final CartDetail cart) {
        if (cart == null) return;
        String nameText1 = cart.getCartName();
        boolean showText1 = !TextUtils.isEmpty(nameText1);
        boolean showText2 = !TextUtils.isEmpty("");
        int visibility1 = showText1 ? View.VISIBLE : View.GONE;
        int visibility2 = showText2 ? View.VISIBLE : View.GONE;
        if (showText1) {
            nameText1 = UiHelper.wrapInBrackets(nameText1);
            eventText1.setText(nameText1);
        }
        if (showText2) {
            String nameText2 = UiHelper.wrapInBrackets("");
            eventText2.setText(nameText2);
        }
        eventText1.setVisibility(visibility1);
        eventText2.setVisibility(visibility2);
    }

}
