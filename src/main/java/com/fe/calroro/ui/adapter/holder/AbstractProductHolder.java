/*
 * Base holder for product rows. It looks up the shared product views, then subclasses call its
 * protected setters to fill the name, prices, image, rate text and icon visibility, and finally
 * call trackImpression to report the row. Each setter checks its view for null first, so a layout
 * that lacks any of these ids still binds without error. One ProductLabelFormatter lives as long
 * as the holder and reaches subclasses through getPriceHelper.
 */
package com.fe.calroro.ui.adapter.holder;

import com.bumptech.glide.Glide;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.ui.adapter.ProductLabelFormatter;
import com.fe.calroro.util.TrackerHelper;
import com.calroro.mobileapp.R;

import java.io.Serializable;

public abstract class AbstractProductHolder<Data> extends BaseHolder<Data> {

    private static final String TAG = AbstractProductHolder.class.getSimpleName();

    private final ProductLabelFormatter priceHelper = new ProductLabelFormatter();

    private ImageView productImage;
    private TextView nameText;
    private TextView frontPriceText;
    private TextView priceText;
    private TextView backPriceText;
    private TextView fcoinRateText;
    private ImageView fastIconView;
    private ImageView storeIconView;
    private View fCoinRebateView;
    private String screenName;

    public AbstractProductHolder(View itemView) {
        super(itemView);
    }

    /**
     * After the base recycle step, this cancels any pending Glide load on the product image and
     * frees its resource, so a reused row does not receive the previous product's picture.
     */
    @Override
    public void recycle() {
        super.recycle();
        if (productImage != null) {
            Glide.with(productImage).clear(productImage);
        }
    }

    /**
     * A lookup returns null when the inflated layout has no view with that id. Every setter below
     * allows for that.
     */
    @Override
    protected void findViews() {
        productImage = itemView.findViewById(R.id.img);
        nameText = itemView.findViewById(R.id.tvName);
        frontPriceText = itemView.findViewById(R.id.tvFrontPrice);
        priceText = itemView.findViewById(R.id.tvPrice);
        backPriceText = itemView.findViewById(R.id.tvBackPrice);
        fastIconView = itemView.findViewById(R.id.iv_fast_icon);
        storeIconView = itemView.findViewById(R.id.ivStore);
        fCoinRebateView = itemView.findViewById(R.id.view_f_coin_rebate);
        fcoinRateText = itemView.findViewById(R.id.text_fcoin_rate);
    }

    protected void setName(String name) {
        if (nameText != null) {
            nameText.setText(name);
        }
    }

    /**
     * If mainPrice is null, empty or "0" after trimming (for example " 0 "), all three price views
     * are hidden. Otherwise all three are shown and given their texts. The front and back labels
     * therefore never appear without a main price.
     */
    protected void bindPrices(String frontPrice, String mainPrice, String backPrice) {
        if (TextUtils.isEmpty(mainPrice) || "0".equals(mainPrice.trim())) {
            if (frontPriceText != null) {
                frontPriceText.setVisibility(View.GONE);
            }

            if (priceText != null) {
                priceText.setVisibility(View.GONE);
            }

            if (backPriceText != null) {
                backPriceText.setVisibility(View.GONE);
            }
        } else {
            if (frontPriceText != null) {
                frontPriceText.setVisibility(View.VISIBLE);
                frontPriceText.setText(frontPrice);
            }

            if (priceText != null) {
                priceText.setVisibility(View.VISIBLE);
                priceText.setText(mainPrice);
            }

            if (backPriceText != null) {
                backPriceText.setVisibility(View.VISIBLE);
                backPriceText.setText(backPrice);
            }
        }
    }

    /**
     * Passes default_ic_glide to ImageLoader as the placeholder. Nothing is loaded when the layout
     * has no img view.
     */
    protected void loadImage(String imageUrl) {
        if (productImage != null) {
            ImageLoader.getInstance().loadImageWithPlaceholder(imageUrl, R.drawable.default_ic_glide, productImage);
        }
    }

    protected void setFcoinRate(String fcoinRate) {
        if (fcoinRateText != null) {
            fcoinRateText.setText(fcoinRate);
        }
    }

    /**
     * setVisibility is called only when the value differs from the current one. The argument is
     * one of View.VISIBLE, INVISIBLE or GONE.
     */
    protected void setNameVisibility(int visibility) {
        if (null != nameText) {
            if (visibility != nameText.getVisibility()) {
                nameText.setVisibility(visibility);
            }
        }
    }

    protected void setFastIconVisibility(int visibility) {
        if (null != fastIconView) {
            if (visibility != fastIconView.getVisibility()) {
                fastIconView.setVisibility(visibility);
            }
        }
    }

    protected void setFcoinRebateVisibility(int visibility) {
        if (null != fCoinRebateView) {
            if (visibility != fCoinRebateView.getVisibility()) {
                fCoinRebateView.setVisibility(visibility);
            }
        }
    }

    /**
     * Reports an abnormal case through TrackerHelper, tagged with this base class's simple name
     * even when a subclass makes the call.
     */
    protected void logMessage(String label, String message) {
        TrackerHelper.trackAbnormalCaseWithScreen(TAG, label, message);
    }

    /**
     * Sends an Impression event whose Bundle holds the product under "product" and screenName
     * under "screenName". The product is cast to Serializable, so a Data type that does not
     * implement it throws ClassCastException here.
     */
    protected void trackImpression(Data product) {
        Bundle sourceBundle = new Bundle();
        sourceBundle.putSerializable("product", (Serializable) product);
        sourceBundle.putString("screenName", screenName);
        TrackingManager.getInstance().trackEvent(BaseTracker.Event.Impression.toString(), sourceBundle);
    }

    protected ProductLabelFormatter getPriceHelper() {
        return priceHelper;
    }

}
