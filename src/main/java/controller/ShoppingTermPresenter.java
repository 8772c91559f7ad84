/*
 * Binds the checkout's shopping-terms row to a CheckoutDealData and routes every click on it
 * through handleTermClick, which sorts clicks by view id. bind stores the deal and shows its
 * agreement on the icon; clear drops the deal and unselects the icon, so row taps do nothing until
 * the next bind. The term links open WebviewActivity with the term's title and the URL that
 * UrlFactory gives for it.
 */
package controller;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calroro.mobileapp.R;
import com.fe.calroro.api.UrlFactory;
import com.fe.calroro.state.CheckoutDealData;
import com.fe.calroro.ui.WebviewActivity;
import com.fe.calroro.ui.viewholder.ShoppingTermViewHolder;

import app.checkout.ViewHolderBinder;

/**
 * The checkout's shopping-term row: tapping the row accepts or withdraws the shopping terms on the
 * deal data, tapping a term's name opens that term's page.
 */
public class ShoppingTermPresenter extends ViewHolderBinder {
    private CheckoutDealData dealData;

    public ShoppingTermPresenter(ShoppingTermViewHolder viewHolder, View.OnClickListener clickListener) {
        super(viewHolder);
        viewHolder.shoppingTermLayout.setOnClickListener(clickListener);
        viewHolder.shoppingTermText.setOnClickListener(clickListener);
        // The two member term links may be absent from this layout, so setListener skips a view
        // that findViewById returns as null.
        setListener(viewHolder.getView().findViewById(R.id.text_friday_member_service_term), clickListener);
        setListener(viewHolder.getView().findViewById(R.id.text_friday_member_privacy_term), clickListener);
    }

    private static void setListener(View view, View.OnClickListener clickListener) {
        if (view != null) view.setOnClickListener(clickListener);
    }

    public void bind(CheckoutDealData dealData) {
        this.dealData = dealData;
        ((ShoppingTermViewHolder) viewHolder).shoppingTermIcon.setSelected(dealData.userAgreement);
    }

    public void clear() {
        dealData = null;
        ((ShoppingTermViewHolder) viewHolder).shoppingTermIcon.setSelected(false);
    }

    public void handleTermClick(View v) {
        int id = v.getId();
        // Toggles the agreement and mirrors it on the icon: a userAgreement of false becomes true
        // and the icon turns selected.
        if (id == R.id.shopping_term_layout) {
            if (dealData == null) return;
            dealData.setUserAgreement(!dealData.userAgreement);
            ((ShoppingTermViewHolder) viewHolder).shoppingTermIcon.setSelected(dealData.userAgreement);
        } else if (id == R.id.text_friday_member_service_term) {
            openWebPage(v.getContext(), R.string.friday_shopping_service_term, UrlFactory.Target.ServiceRules);
        } else if (id == R.id.text_friday_member_privacy_term) {
            openWebPage(v.getContext(), R.string.friday_shopping_privacy_term, UrlFactory.Target.PrivacyRules);
        } else if (id == R.id.text_friday_shopping_term) {
            openWebPage(v.getContext(), R.string.friday_shopping_term, UrlFactory.Target.ShoppingRules);
        }
    }

    /**
     * Opens the in-app web page; the extras carry the resolved title string and the URL for the
     * target.
     */
    private static void openWebPage(Context context, int titleRes, UrlFactory.Target target) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("com.fe.calroro.pagename", context.getString(titleRes));
        intent.putExtra("com.fe.calroro.weburl", UrlFactory.getUrl(target));
        context.startActivity(intent);
    }
}
