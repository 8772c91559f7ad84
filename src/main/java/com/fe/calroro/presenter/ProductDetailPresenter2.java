/*
 * Extends the shopping cart presenter with product detail and product list replies from the
 * ApiProvider the parent exposes through getProductProvider. initialize and onStop run the
 * parent's step first, then add or remove this class's listener. The listener routes token 1007 to
 * the first batch entry's detail, and token 1079 to either a purchase limit event or the product
 * list.
 */
package com.fe.calroro.presenter;

import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.data.ProductDetailBatchResponse;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.ProductList;
import com.fe.calroro.model.PurchaseLimitInfo;
import com.fe.calroro.provider.ApiProvider;
import com.fe.calroro.provider.callback.ProviderListener;
import com.fe.calroro.ui.PageHost;

import java.util.List;

public class ProductDetailPresenter2 extends ShoppingCartPresenter2 {

    private ApiProvider provider;
    private final ProviderListener listener = new ProviderListener() {

        @Override
        public void onFinish(int token, Object data) {

            switch (token) {

                case 1007:

                    @SuppressWarnings("unchecked")
                    List<ProductDetailBatchResponse> batchDetails = (List<ProductDetailBatchResponse>) data;

                    // An empty batch and a first entry without a detail both send event 40 with
                    // null; entries after the first are never read.
                    if (batchDetails.isEmpty()) {
                        sendEventWithData(40, null);
                        break;
                    }

                    ProductDetailBatchResponse entry = batchDetails.get(0);
                    ProductDetail detail = entry.getProductDetail();

                    if (detail != null) {
                        sendEventWithData(31, detail);
                    } else {
                        sendEventWithData(40, null);
                    }

                    break;

                case 1079: {

                    // The data is cast without a type check, so a 1079 reply has to carry a
                    // ProductList.
                    if (1079 == token) {

                        final ProductList productList = (ProductList) data;
                        final PurchaseLimitInfo purchaseLimitInfo = productList.getPurchaseLimitInfo();

                        // purchase limit exceeded
                        if (isLimitExceeded(purchaseLimitInfo)) {
                            sendEventWithData(301, purchaseLimitInfo);
                            // This break leaves the switch, so event 88 is not sent when the limit
                            // is exceeded.
                            break;
                        }

                        sendEventWithData(88, productList);
                    }
                }

                break;
            }
        }

        @Override
        public void onFail(int token, ApiException e) {

            switch (token) {

                case 1007:

                    sendEventWithData(40, e);
                    break;

                case 1079:

                    sendEventWithData(89, e);
                    break;
            }
        }
    };

    public ProductDetailPresenter2(PageHost result) {
        super(result);
        // The cast requires the parent's provider to be an ApiProvider, whose addListener and
        // removeListener this class uses.
        provider = (ApiProvider) getProductProvider();
    }

    @Override
    public void initialize() {
        super.initialize();
        provider.addListener(listener);
    }

    @Override
    public void onStop() {
        super.onStop();
        provider.removeListener(listener);
    }

    /**
     * Checks whether given limit info instance is present and invalid, meaning the user has
     * exceeded the purchase limit.
     *
     * @param limitInfo purchase limit information
     */
    private boolean isLimitExceeded(PurchaseLimitInfo limitInfo) {

        return limitInfo != null && !limitInfo.isValidate();
    }
}
