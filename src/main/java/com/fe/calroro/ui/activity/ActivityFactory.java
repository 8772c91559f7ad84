/*
 * Builds Intents for the app's pages from a Target value, and supplies static helpers that pack
 * the Bundles those pages read. getLaunchIntent passes no data to getLaunchIntentWithData, which
 * maps each Target to an activity class. For some targets it copies a Bundle or typed extra onto
 * the Intent, and for others it adds clear-top/single-top flags when the Context is an Activity.
 * The nested helper classes are abstract and have only static methods. Each helper returns a new
 * Bundle whose keys are fixed in its code.
 */
package com.fe.calroro.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;

import app.ui.attrs.LoginSession;

import com.fe.calroro.App;
import com.fe.calroro.model.CartDetail;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model2.Deal;
import com.fe.calroro.ui.CreditCardManageActivity;
import com.fe.calroro.ui.CvsManageActivity;
import com.fe.calroro.ui.FCoinPointActivity;
import com.fe.calroro.ui.HomePageActivity;
import com.fe.calroro.ui.MemberPageActivity;
import com.fe.calroro.ui.ProductTrackerActivity;
import com.fe.calroro.ui.QRActivity;
import com.fe.calroro.ui.StoreWebMapActivity;
import com.fe.calroro.ui.UserDetailActivity;
import com.fe.calroro.ui.VoucherActivity;
import com.fe.calroro.ui.WebViewFetnetLoginActivity;
import com.fe.calroro.ui.WebViewLoginActivity;
import com.fe.calroro.ui.WebviewActivity;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class ActivityFactory {

    private static final String TAG = ActivityFactory.class.getSimpleName();

    // If the target activity is already in the task, the activities above it are finished and the
    // existing instance receives the Intent in onNewIntent instead of a new one being created;
    // setFlags replaces any flags already on the Intent.
    public static int getLaunchFlags(){
        return Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
    }

    // ComboView, PromotionView, StoreMenu, CategoryHome and Search have no case in
    // getLaunchIntentWithData, so callers must null-check before starting the Intent for them.
    public enum Target {
        ProductView,
        ComboView, PromotionView, StoreMenu, CategoryHome, Search, FCoin,
        UserDetail, CreditCardManage, CvsManage, Web, StoreWeb,
        Home, MemberCenter, ShoppingCart, BrowseHistory, CollectionList,
        Voucher, MemberCouponList, Login, QRCodeScanView, Fetnet
    }

    // With null data, the targets that read a Bundle get no extras; ShoppingCart still gets its
    // fixed step extra.
    public static Intent getLaunchIntent(@NonNull Context ctx, Target target) {
        return getLaunchIntentWithData(ctx, target, null);
    }

    // A Target without a case gives null. data is applied only when it is a Bundle, and only for
    // the targets that read it; FCoin takes an Integer, the points page id, and Fetnet a String, the
    // login page address. Other types are ignored.
    public static Intent getLaunchIntentWithData(@NonNull Context ctx, Target target, Object data) {
        App.logDebug(TAG, "getLaunchIntent() " + target);
        new LoginSession();

        Intent result = null;
        // Switching on a null enum throws NullPointerException, so target must be non-null even
        // though only ctx is annotated.
        switch (target) {
            case UserDetail:
                result = new Intent(ctx, UserDetailActivity.class);
                break;

            case CreditCardManage:
                result = new Intent(ctx, CreditCardManageActivity.class);
                if (data instanceof Bundle) {
                    result.putExtras((Bundle) data);
                }
                break;

            case CvsManage:
                result = new Intent(ctx, CvsManageActivity.class);
                if (data instanceof Bundle) {
                    result.putExtras((Bundle) data);
                }
                break;

            case ProductView:
                result = new Intent(ctx, ProductActivity.class);
                break;

            // FCoinPointActivity reads the page id under "id", as the member page passes it.
            case FCoin:
                result = new Intent(ctx, FCoinPointActivity.class);
                if (data instanceof Integer) {
                    result.putExtra("id", (Integer) data);
                }
                break;

            case Web:
                result = new Intent(ctx, WebviewActivity.class);
                // With a non-Activity Context the Intent carries no flags at all, so a caller
                // starting it from such a Context has to add any flags it needs itself.
                if (ctx instanceof Activity) {
                    result.setFlags(getLaunchFlags());
                }
                break;

            case StoreWeb:
                result = new Intent(ctx, StoreWebMapActivity.class);
                if (data instanceof Bundle) {
                    result.putExtras((Bundle) data);
                }
                break;

            case Home:
                result = new Intent(ctx, HomePageActivity.class);
                if (ctx instanceof Activity) {
                    result.setFlags(getLaunchFlags());
                }
                if (data instanceof Bundle) {
                    result.putExtras((Bundle) data);
                }
                break;

            case BrowseHistory:
            // Both targets open the same activity; which list it shows comes from the
            // "browseFunction" string in the Bundle built by BrowseHistoryBundle or
            // FavoriteBundle, so without data that key is absent.
            case CollectionList:
                result = new Intent(ctx, ProductTrackerActivity.class);
                if (data instanceof Bundle) {
                    result.putExtras((Bundle) data);
                }
                break;

            case MemberCenter:
                result = new Intent(ctx, MemberPageActivity.class);
                if (ctx instanceof Activity) {
                    result.setFlags(getLaunchFlags());
                }
                break;

            case ShoppingCart:
                // data is not applied for this target; OrderFlowControlActivity reads the step
                // extra with a default of 1.
                result = new Intent(ctx, OrderFlowControlActivity.class);
                if (ctx instanceof Activity) {
                    result.setFlags(getLaunchFlags());
                }
                // start the order flow at the cart step
                result.putExtra("extra_entry_flow_step", 1);
                break;

            case Voucher:
                result = new Intent(ctx, VoucherActivity.class);
                break;

            case MemberCouponList:
                result = new Intent(ctx, MemberCampaignListActivity.class);
                break;

            case Login:
                result = new Intent(ctx, WebViewLoginActivity.class);
                break;

            case QRCodeScanView:
                result = new Intent(ctx, QRActivity.class);
                break;

            // The member presenter's event 196 carries the login page address as a String.
            case Fetnet:
                result = new Intent(ctx, WebViewFetnetLoginActivity.class);
                if (data instanceof String) {
                    result.putExtra("url", (String) data);
                }
                break;
        }
        return result;
    }

    public abstract static class ProductBundle {

        /**
         * Every value is stored as a String, unlike ProductListArgs, which stores ints under the
         * same "sid"/"cid" keys, so readers must use getString; e.g. shopId 12 becomes "12", and
         * saleUrl goes under "pid" unchanged.
         */
        public static Bundle createProductBundle(String saleUrl, int mbrId, int shopId) {
            Bundle bundle = new Bundle();
            bundle.putString("sid", String.valueOf(shopId));
            bundle.putString("cid", String.valueOf(mbrId));
            bundle.putString("pid", saleUrl);
            return bundle;
        }
    }

    // The detail page bundles of DetailBundleBuilder: a product, or a promotion category (cart).
    public abstract static class OrderArgs {

        public static <T extends Serializable> Bundle create(int sid, int cid, int pid, String productName,
                                                             ProductDetail productDetail, Deal.Order order,
                                                             ArrayList<T> similarProducts, CartDetail cartDetail) {
            // Each argument goes to its own builder setter as given, and build() produces the
            // Bundle.
            return new DetailBundleBuilder<T>().setSid(sid).setCid(cid).setPid(pid).setProductName(productName)
                    .setProductDetail(productDetail).setOrder(order).setSimilarProducts(similarProducts)
                    .setCartDetail(cartDetail).build();
        }
    }

    public abstract static class CartDetailArgs {

        public static Bundle create(int sid, int cid, int pid, int level, CartDetail cartDetail, String title) {
            // No similar-products list is set here, so the builder is used without a type
            // argument.
            return new DetailBundleBuilder().setSid(sid).setCid(cid).setPid(pid).setLevel(level)
                    .setCartDetail(cartDetail).setTitle(title).build();
        }
    }

    /**
     * The ids of a category home page as CategoryHomePageFragment reads them (ints; the tier
     * under "level").
     */
    public abstract static class ProductListArgs {

        /**
         * All ids are stored as ints, so a reader must use getInt; cTier 2 is read back as
         * getInt("level") == 2.
         */
        public static Bundle create(int mid, int sid, int cid, int cTier, boolean isBottom) {
            Bundle bundle = new Bundle();
            bundle.putInt("mid", mid);
            bundle.putInt("sid", sid);
            bundle.putInt("cid", cid);
            bundle.putInt("level", cTier);
            bundle.putBoolean("isBottom", isBottom);
            return bundle;
        }
    }

    public abstract static class BrowseHistoryBundle {

        /**
         * Member id under "id" plus the BROWSE_HISTORY enum name; it differs from FavoriteBundle
         * only in the "browseFunction" value.
         */
        public static Bundle createBrowseHistoryBundle(int mbrId) {
            Bundle bundle = new Bundle();
            bundle.putInt("id", mbrId);
            bundle.putString("browseFunction", ProductTrackerActivity.BROWSE_FUNCTION.BROWSE_HISTORY.toString());
            return bundle;
        }
    }

    public abstract static class FavoriteBundle {

        /**
         * Same "id" key as BrowseHistoryBundle; the FAVORITE enum name tells
         * ProductTrackerActivity which list to show.
         */
        public static Bundle createFavoriteBundle(int mbrId) {
            Bundle bundle = new Bundle();
            bundle.putInt("id", mbrId);
            bundle.putString("browseFunction", ProductTrackerActivity.BROWSE_FUNCTION.FAVORITE.toString());
            return bundle;
        }
    }
}
