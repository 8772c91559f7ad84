/*
 * Binds a CMS-supplied product tile: name, front label, sale price and back label from
 * ProductLabelFormatter, plus image, rebate label and impression tracking. When the item has no
 * URL per the price helper, all four texts are blank, which also triggers a price-empty tracking
 * message. Every bind records an impression.
 */
package com.fe.calroro.ui.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.ui.adapter.ProductLabelFormatter;
import com.calroro.mobileapp.R;

public class CmsProductViewHolder extends AbstractProductHolder<CmsItemVO> {

	@Override
	public void bind(CmsItemVO items) {
		bindCmsProduct(items);
	}

	public CmsProductViewHolder(View itemView) {
		super(itemView);
	}

	public void bindCmsProduct(CmsItemVO cmsProduct) {
		ProductLabelFormatter formatter = getPriceHelper();
		Context context = getContext();
		// Channel type "1" hides the name; any other value, including null, shows it.
		int visible = "1".equals(cmsProduct.getChannelType()) ? View.GONE : View.VISIBLE;
		boolean isUrlEmpty = getPriceHelper().isUrlEmpty(cmsProduct);
		// name
		String name = isUrlEmpty ? "" : formatter.getItemName(cmsProduct);
		// front label
		String frontLabel = isUrlEmpty ? "" : formatter.getFrontLabelText(cmsProduct);
		// price
		String price = isUrlEmpty ? "" : formatter.getSaleDescText(context, cmsProduct);
		// back label
		String backLabel = isUrlEmpty ? "" : formatter.getBackLabelText(cmsProduct);
		// set name
		setName(name);
		setNameVisibility(visible);
		// set price
		bindPrices(frontLabel, price, backLabel);
		// set image
		loadImage(cmsProduct.getImg());
		// set f-coin
		bindRebate(cmsProduct);
		setFastIconVisibility(View.GONE);
		// An empty price, including the blank price used when the URL is empty, is logged as a
		// query error carrying the product id.
		if (TextUtils.isEmpty(price)) {
			logMessage("query_error", getContext().getString(R.string.tracking_exception_price_empty,
					String.valueOf(cmsProduct.getPid())));
		}
		trackImpression(cmsProduct);
	}

	private void bindRebate(CmsItemVO item) {
		String label = item.getVipRebateRate();
		// The rebate label is formatted and shown only when the item has a rebate rate; otherwise
		// the rebate view is hidden and the old text is left as is.
		boolean rebateVisible = !TextUtils.isEmpty(label);
		int visible = rebateVisible ? View.VISIBLE : View.GONE;
		if (rebateVisible) {
			String fCoin = getContext().getString(R.string.fCoin_rebate_format, label);
			setFcoinRate(fCoin);
		}
		setFcoinRebateVisibility(visible);
	}
}
