/*
 * Handles a toolbar with home, category, cart, share, browse-history, favorite and member-center
 * buttons, opening the matching screens, and keeps a cart-count badge on its cart icon. The
 * constructor runs initViews and then always subscribes cartObserver, so unregisterCartObserver
 * should be called when the holder is dropped. A tap on the toolbar root itself falls to the
 * default branch of onClick and hides the toolbar with a fade-out. The share button does nothing
 * until setShareContent supplies a bundle. Favorite needs a logged-in user; otherwise a login
 * dialog appears whose button starts WebViewLoginActivity.
 */
package com.fe.calroro.ui.viewholder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ec.essential.provider.IShoppingCartProvide;
import com.fe.calroro.App;
import com.fe.calroro.api.data.ShoppingCartVO;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.provider.ShoppingCartManager;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.ProductTrackerActivity;
import com.fe.calroro.ui.WebViewLoginActivity;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.fe.calroro.ui.activity.OrderFlowControlActivity;
import com.fe.calroro.util.AppUtil;
import com.fe.calroro.util.DialogUtil;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;
import com.readystatesoftware.viewbadger.BadgeView;

public class ToolbarViewHolder extends BaseViewHolder implements View.OnClickListener{
    private String logTag = ToolbarViewHolder.class.getSimpleName();

    private ShoppingCartManager cartManager;
    private BadgeView cartBadge;
    private View cartIcon;

    /**
     * Null until setShareContent gets a non-null bundle. A later null argument is ignored, so the
     * previous content is kept.
     */
    private Bundle shareContent;

    public ToolbarViewHolder(View itemView) {
        super(itemView);
        initViews();
        // Unlike the other cart holders, there is no null check here, so the manager is always set
        // and unregister needs none.
        cartManager = ShoppingCartManager.getInstance(getContext());
        cartManager.addObserver(cartObserver);
    }

    @Override
    protected void initViews() {
        View v = getView();

        if (null != v) {
            View btnHome = v.findViewById(R.id.btn_home);
            View btnCategory = v.findViewById(R.id.btn_category);
            View btnShoppingCart = v.findViewById(R.id.btn_shopping_cart);
            View btnShare = v.findViewById(R.id.btn_share);
            View btnBrowseHistory = v.findViewById(R.id.btn_browse_history);
            View btnFavotire = v.findViewById(R.id.btn_favorite);
            View btnMemberCenter = v.findViewById(R.id.btn_member_center);

            cartIcon = v.findViewById(R.id.icon_shopping_cart);

            // All seven buttons are expected in the layout; these calls are not guarded against a
            // missing view.
            btnHome.setOnClickListener(this);
            btnCategory.setOnClickListener(this);
            btnShoppingCart.setOnClickListener(this);
            btnShare.setOnClickListener(this);
            btnBrowseHistory.setOnClickListener(this);
            btnFavotire.setOnClickListener(this);
            btnMemberCenter.setOnClickListener(this);
            // Taps that land on the root view itself reach the default branch and hide the
            // toolbar.
            v.setOnClickListener(this);
        }
    }

    public void unregisterCartObserver() {
        cartManager.removeObserver(cartObserver);
    }


    /**
     * Sets the visibility first and then runs the fade for the new state. The
     * missing-share-content check runs for any requested visibility, including hiding.
     */
    public void updateVisibility(int visibility) {
        View v = getView();
        if (v != null) {
            v.setVisibility(visibility);

            if (visibility == View.VISIBLE) {
                UiHelper.fadeIn(v);
            } else {
                UiHelper.fadeOut(v);
            }
        }

        if (shareContent == null) {
            App.logError(logTag, "Should set ShareContent Before Visible.");
        }
    }

    public void setShareContent(Bundle shareContent) {
        if (shareContent != null) {
            this.shareContent = shareContent;
        }
    }

    public boolean isVisibleState() {
        // Assumes the root view is present; there is no null guard here.
        return getView().getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.btn_category:
                intent = ActivityFactory.getLaunchIntent(getContext(), ActivityFactory.Target.StoreMenu);
                getContext().startActivity(intent);
                break;
            case R.id.btn_browse_history:
                intent = new Intent(getContext(), ProductTrackerActivity.class);
                intent.putExtra("browseFunction", ProductTrackerActivity.BROWSE_FUNCTION.BROWSE_HISTORY.toString());
                getContext().startActivity(intent);
                break;
            case R.id.btn_favorite:
                // A logged-out user gets only the dialog, and ProductTrackerActivity is not
                // started.
                if(!UserInfoManager.getInstance().isLoggedIn()){
                    DialogUtil.showLoginDialog(getContext(), loginClickListener);
                }else{
                    intent = new Intent(getContext(), ProductTrackerActivity.class);
                    intent.putExtra("browseFunction", ProductTrackerActivity.BROWSE_FUNCTION.FAVORITE.toString());
                    getContext().startActivity(intent);
                }
                break;
            case R.id.btn_member_center:
                intent = ActivityFactory.getLaunchIntent(getContext(), ActivityFactory.Target.MemberCenter);
                getContext().startActivity(intent);
                break;
            case R.id.btn_shopping_cart:
                intent = new Intent(getContext(), OrderFlowControlActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.btn_home:
                intent = ActivityFactory.getLaunchIntent(getContext(), ActivityFactory.Target.Home);
                getContext().startActivity(intent);
                break;
            case R.id.btn_share:
                if (shareContent != null) {
                    Bundle b = shareContent;

                    // TITLE : Share Content Title
                    String shareTitle = b.getString(Intent.EXTRA_TITLE);

                    // TEXT : Share Content Text
                    String shareText = b.getString(Intent.EXTRA_TEXT);

                    // SUBJECT : Share Content Subject
                    String shareTitle2 = b.getString(Intent.EXTRA_SUBJECT);

                    // Arguments go in the order subject, text, title, and any key missing from the
                    // bundle arrives as null.
                    AppUtil.shareText(getContext(), shareTitle2, shareText, shareTitle);
                }
                break;
            default:
                // Reached by the root view's own listener, since every button id has its own case.
                updateVisibility(View.GONE);
                break;
        }
    }

    // starts login from the login dialog shown by the Favorite button
    private final View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WebViewLoginActivity.startLogin(getContext());
        }
    };

    /**
     * Only onCartChanged acts, and cart errors are ignored without logging.
     */
    private final IShoppingCartProvide.IManageObserver cartObserver = new IShoppingCartProvide.IManageObserver<ProductDetail, ShoppingCartVO>() {
        @Override
        public void onItemAdded(ProductDetail productDetail, String errorInfo) {

        }

        @Override
        public void onItemUpdated(String s, String errorInfo) {
        }

        @Override
        public void onBucketChanged(String vendor, ShoppingCartVO bucket) {
        }

        @Override
        public void onCartChanged() {
            ShoppingCartManager cm = ShoppingCartManager.getInstance(getContext());
            // Skips the update while no count has arrived yet.
            if (cm.getCartCount()!= null) {
                int count = cm.getCartCount().getAllCartCount();
                // The badge sits on cartIcon, and the returned instance is kept for reuse.
                cartBadge = UiHelper.updateBadge(getContext(), count, cartBadge, cartIcon);

                App.logInfo(logTag, " ShoppingCart counts:" + count);
            }
        }

        @Override
        public void onCartResult(int resultType, Object extra) {
        }

        @Override
        public void onCartError(Error errorType, Object ex) {

        }
    };

}
