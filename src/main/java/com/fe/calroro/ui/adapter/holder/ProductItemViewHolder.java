/*
 * Binds one CMS product card: image, name, struck-through market price, group-buy price, discount,
 * sales count, countdown timer and tag. A tap on the card goes to onClick, which forwards it to
 * the listener given through setClickListener. The bound item and the screen name are stored as
 * tags on the card. Each complete bind also sends an Impression tracking event, a missing sale
 * price is reported as an abnormal case, and recycle clears the image's Glide request.
 */
package com.fe.calroro.ui.adapter.holder;

import com.bumptech.glide.Glide;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.ui.viewholder.CountdownViewHolder;
import com.fe.calroro.util.TrackerHelper;
import com.calroro.mobileapp.R;

public class ProductItemViewHolder extends BaseHolder<Object> implements View.OnClickListener {

    private static final String TAG = ProductItemViewHolder.class.getSimpleName();
    private View.OnClickListener clickListener;
    private ImageView productImage;
    private TextView discountView;
    private TextView nameView;
    private TextView oldPriceView;
    private CountdownViewHolder timerHolder;
    private TextView groupBuyTitleView;
    private TextView groupBuyPriceView;
    private TextView groupBuySaleView;
    private TextView tagView;

    /**
     * Read during each bind, so setScreenName must be called before bindItem for the name to reach
     * the card tag and the Impression event.
     */
    private String screenName;

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * 錨點點擊事件名稱
     */
    public void setScreenName(String pName) {
        this.screenName = pName;
    }

    @Override
    public void bind(Object data) {
        bindItem((CmsItemVO) data);
    }

    public ProductItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void findViews() {
        productImage = itemView.findViewById(R.id.product_img);
        discountView = itemView.findViewById(R.id.discount);
        nameView = itemView.findViewById(R.id.product_name);
        oldPriceView = itemView.findViewById(R.id.product_old_price);
        groupBuyTitleView = itemView.findViewById(R.id.product_group_buy_title);
        groupBuyPriceView = itemView.findViewById(R.id.product_group_buy_price);
        groupBuySaleView = itemView.findViewById(R.id.product_group_buy_sale);
        tagView = itemView.findViewById(R.id.product_tag);
        // The holder is its own listener on the card, so a listener set later through
        // setClickListener is used without registering again.
        itemView.setOnClickListener(this);
        timerHolder = new CountdownViewHolder(itemView.findViewById(R.id.timer));
    }

    @Override
    public void recycle() {
        super.recycle();
        Glide.with(productImage).clear(productImage);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the tap is ignored.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public void bindItem(CmsItemVO cmsItemVO) {
        // A null item returns at once and leaves the card showing whatever it was last bound to.
        if (cmsItemVO == null) {
            return;
        }
        // An item without a name blanks the name and the image and leaves the card without an item,
        // so a tap opens nothing. Prices, timer and tags are not written and no Impression event is
        // sent.
        if (TextUtils.isEmpty(cmsItemVO.getItemName())) {
            nameView.setText("");
            Glide.with(productImage).clear(productImage);
            itemView.setTag(R.id.product_image, null);
            return;
        }
        ImageLoader.getInstance().loadImageWithPlaceholder(cmsItemVO.getImg(), R.drawable.default_ic_glide, productImage);
        nameView.setText(cmsItemVO.getItemName());
        oldPriceView.setText(String.valueOf(cmsItemVO.getMarketPrice()));
        // OR-ing keeps the existing paint flags and adds strike-through; repeating it on each bind
        // leaves the flags the same.
        oldPriceView.setPaintFlags(oldPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        String price = cmsItemVO.getSaleDesc();
        int visibility;
        // A sale price that is empty or trims to "0" hides both group-buy views and logs the
        // product id, and the price view's old text is left as it was. For example, " 0 " counts
        // as missing, while "0.0" is shown.
        if (TextUtils.isEmpty(price) || "0".equals(price.trim())) {
            visibility = View.GONE;
            String message = getContext().getString(R.string.tracking_exception_price_empty,
                    String.valueOf(cmsItemVO.getPid()));
            TrackerHelper.trackAbnormalCaseWithScreen(TAG, "query_error", message);
        } else {
            visibility = View.VISIBLE;
            groupBuyPriceView.setText(String.valueOf(cmsItemVO.getSaleDesc()));
        }
        groupBuyTitleView.setVisibility(visibility);
        groupBuyPriceView.setVisibility(visibility);

        discountView.setText(String.valueOf(cmsItemVO.getDiscountNum()));
        groupBuySaleView.setText(getContext().getString(R.string.already_sales, cmsItemVO.getSalesNum()));

        Bundle bundle = new Bundle();
        bundle.putLong("endTime", cmsItemVO.getEndTime());
        timerHolder.showCountdown(bundle);

        // With a missing or empty tag the tag view is made INVISIBLE rather than GONE, so it still
        // holds its space in the layout.
        tagView.setVisibility(TextUtils.isEmpty(cmsItemVO.getTag()) ? View.INVISIBLE : View.VISIBLE);
        tagView.setText(cmsItemVO.getTag());

        // The item and the screen name go under the product_image and product_name ids on the card
        // view, which onClick passes on. The nameless-item branch above clears only the item tag.
        itemView.setTag(R.id.product_image, cmsItemVO);
        itemView.setTag(R.id.product_name, screenName);
        //埋Impression
        Bundle impressionBundle = new Bundle();
        impressionBundle.putSerializable("product", cmsItemVO);
        impressionBundle.putString("screenName", screenName);
        // Sent on every complete bind, so a row that is rebound after scrolling back into view
        // produces another Impression.
        TrackingManager.getInstance().trackEvent(BaseTracker.Event.Impression.toString(), impressionBundle);
    }
}
