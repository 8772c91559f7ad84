/*
 * Shows the product summary: title, id, promotion tags, prices, collect button, convenience store
 * icon and a QR dialog. bind must run before any click, because it stores the detail, helper and
 * QR scanner that the click handlers and price code read. Collecting goes through one lazily
 * created ProductLoader that reports back through onResult. handleTrackingResult therefore serves
 * both the status query made in bind and the add or remove started from the collect button. The QR
 * dialog is cached in imageDialog and dropped on every bind.
 */
package com.fe.calroro.ui.viewholder;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.api.GetTrackingListTask;
import com.fe.calroro.contract.TrackingListContracts;
import com.fe.calroro.function.QrCodeFunction;
import com.fe.calroro.function.QrScanner;
import com.fe.calroro.helper.ProductHelper;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.CheckoutOrder;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.Products;
import com.fe.calroro.model.datatype.PayMethod;
import com.fe.calroro.presenter.ProductLoader;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.state.AppConfigManager;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.WebViewLoginActivity;
import com.fe.calroro.util.AppUtil;
import com.fe.calroro.util.DialogUtil;
import com.fe.calroro.util.UiHelper;
import com.fe.calroro.util.UrlUtil;
import com.calroro.mobileapp.R;

import java.util.Iterator;
import java.util.List;

public class ProductSummaryViewHolder extends BaseViewHolder implements View.OnClickListener, TrackingListContracts.TrackingListCallback<ApiList<Products>> {


    private TextView promotionText = null;
    private TextView titleText = null;
    private TextView priceText = null;
    private TextView specialPriceText = null;
    private TextView productIdText = null;
    private View copyIdButton = null;
    private RelativeLayout featureLayout = null;
    private Button collectButton = null;

    private View allowanceBox = null;
    private TextView allowanceText = null;
    private View discountBox = null;
    private TextView discountText = null;

    private ImageView cvsIcon = null;
    private ImageView qrCodeView = null;
    /**
     * Built on the first QR click after a bind and kept until the next bind dismisses it.
     */
    private Dialog imageDialog;

    /**
     * Supplied by bind; updatePrice uses it to check for cash payment and to format non-cash
     * prices.
     */
    private ProductHelper helper;
    private ProductDetail productDetail;
    /**
     * Created on first use by queryTracking or updateTracking and then reused, with this holder as
     * its callback.
     */
    private ProductLoader trackingPresenter;
    /**
     * Read in setTagText to decide whether the promotion text may show.
     */
    private AppConfigManager stateStore = AppConfigManager.getInstance();
    /**
     * Replaced by a new QrScanner on each bind; it encodes the bitmap for the QR dialog.
     */
    private QrCodeFunction qrFunction;

    public ProductSummaryViewHolder(View itemView) {
        super(itemView);
        initViews();
    }

    @Override
    protected void initViews() {
        allowanceBox = getView().findViewById(R.id.tagBox1);
        allowanceText = getView().findViewById(R.id.tvPromotionTagContent);

        discountBox = getView().findViewById(R.id.tagBox2);
        discountText = getView().findViewById(R.id.tvSaletagContent);

        promotionText = getView().findViewById(R.id.tvPromotion);
        titleText = getView().findViewById(R.id.tvProductTitle);
        priceText = getView().findViewById(R.id.tvPrice);
        productIdText = getView().findViewById(R.id.tvProductId);
        specialPriceText = getView().findViewById(R.id.tvSpecialPrice);
        copyIdButton = getView().findViewById(R.id.btnCopyProductId);
        collectButton = getView().findViewById(R.id.btnCollect);
        cvsIcon = getView().findViewById(R.id.ivCvs);
        qrCodeView = getView().findViewById(R.id.ivQrCode);
        featureLayout = getView().findViewById(R.id.rlFeature);

        copyIdButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        qrCodeView.setOnClickListener(this);

        // Both tag boxes start hidden; bind shows them per product.
        allowanceBox.setVisibility(View.GONE);
        discountBox.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCopyProductId:
                // The toast is shown before the copy, even when no detail is bound yet.
                Toast.makeText(getContext(), getString(R.string.wording_product_id_copy), Toast.LENGTH_SHORT).show();
                if (getProductDetail() != null) {
                    // The clipboard call gets the formatted product id wording and the bare pid as
                    // a string.
                    AppUtil.copyToClipboard(getContext(), getFormattedString(R.string.wording_product_id, getProductDetail().getPid()), String.valueOf(getProductDetail().getPid()));
                }
                break;
            case R.id.btnCollect:
                // A logged-out user gets a login prompt, with this holder passed as its listener,
                // instead of a tracking call.
                if (!UserInfoManager.getInstance().isLoggedIn()) {
                    DialogUtil.createDialogBuilderWithListeners(getContext(), getString(R.string.text_trackinglogin),
                            getString(R.string.text_pleaselogin_ok), this, getString(R.string.text_pleaselogin_cancel), null, null);


                } else {
                    // The button's selected state tells updateTracking whether the product is
                    // already collected.
                    updateTracking(getProductDetail(), v.isSelected());
                }
                break;
            // btnRight is not wired in initViews; this holder is handed to the login prompt above
            // as a listener, and a click with this id starts the web login.
            case R.id.btnRight:
                WebViewLoginActivity.startLogin(getContext());
                break;
            case R.id.ivQrCode:
                // UrlUtil turns the bound detail's sid, cid and pid into the QR text; an empty
                // result shows no dialog.
                String uri = buildQrContent(getProductDetail().getSid(), getProductDetail().getCid(), getProductDetail().getPid());
                if (!TextUtils.isEmpty(uri)) {
                    showQrDialog(uri);
                }
                break;
        }
    }

    @Override
    public void onResult(ApiList<Products> result) {
        // Both the status query from bind and the add or remove calls from the collect button
        // arrive here.
        handleTrackingResult(result);
    }


    public void bind(ProductDetail productDetail, ProductHelper helper, Activity activity) {
        // The detail must be non-null, since its fields are read throughout bind without a check.
        this.helper = helper;
        this.productDetail = productDetail;
        // A new scanner is made on every bind, and an already built QR dialog is dropped so it is
        // rebuilt for this product.
        qrFunction = new QrScanner(activity);
        if (imageDialog != null) {
            imageDialog.dismiss();
            imageDialog = null;
        }

        // The allowance and discount boxes are hidden and the list price shown again on every
        // bind, then set for this product.
        allowanceBox.setVisibility(View.GONE);
        discountBox.setVisibility(View.GONE);
        priceText.setVisibility(View.VISIBLE);
        // The allowance and discount boxes are independent; when both flags are set, both show the
        // same discount message.
        if (productDetail.isAllowance()) {
            allowanceBox.setVisibility(View.VISIBLE);

            allowanceText.setText(productDetail.getDiscountMessage());
        }

        if (productDetail.isDiscount()) {
            discountBox.setVisibility(View.VISIBLE);
            discountText.setText(productDetail.getDiscountMessage());
        }
        setTagText(promotionText, productDetail.getPromotion());

        titleText.setText(productDetail.getName());
        productIdText.setText(getFormattedString(R.string.wording_product_id,productDetail.getPid()));

        // The list price line is hidden when the list price is below the special price or the pay
        // methods lack PayMethod.CASH. Example: list 100 and special 120 hides it even when cash
        // is accepted.
        if( productDetail.getListPrice()< productDetail.getSpecialPrice() || -1 == productDetail.getPayMethodList().indexOf(PayMethod.CASH) ) {
            priceText.setVisibility(View.GONE);
        }

        // updatePrice only sets text, so the visibility chosen above stands.
        updatePrice(productDetail);
        // Sends a request only when logged in; the collect button's state is set later, in
        // onResult.
        queryTracking(getProductDetail());
        updateCvsAndQr();
    }

    public void setCollected(boolean enabled) {
        // Selected means collected; onClick reads it back to choose between add and remove.
        collectButton.setSelected(enabled);
    }

    private void setTagText(TextView view, String text) {
        // Tags are suppressed while the app config reports an active period, whatever their text.
        boolean isActivePeriod = stateStore.isInActivePeriod();
        boolean isValid = !TextUtils.isEmpty(text) && !isActivePeriod;
        int visibility = isValid ? View.VISIBLE : View.GONE;

        // Text is set only when the tag is shown; a hidden tag keeps its old text.
        if (isValid) {
            view.setText(text);
        }
        view.setVisibility(visibility);
    }
    private void updatePrice(ProductDetail productDetail) {

        String specialPrice = "";
        String listPrice = "";

        // With cash payment, both the special and suggested prices are formatted from the detail.
        // Otherwise the helper builds the displayed text and priceText is left untouched.
        if (getHelper().containsCashPayMethod(productDetail.getPayMethodList())) {
            specialPrice = getFormattedString(R.string.price_special, productDetail.getSpecialPrice());
            listPrice = getFormattedString(R.string.price_suggested, productDetail.getListPrice());
            priceText.setText(listPrice);

        }else{
            specialPrice = getHelper().getPriceText(getContext(), productDetail);
        }
        specialPriceText.setText(specialPrice);


    }


    private ProductHelper getHelper() {
        return helper;
    }
    private ProductDetail getProductDetail() {
        return productDetail;
    }


    private void updateTracking(ProductDetail productDetail, boolean sourceSelectioin) {

        // Returns without a request for a null detail or a logged-out user.
        if (productDetail == null) {
            return;
        }

        if (!UserInfoManager.getInstance().isLoggedIn()) {
            return;
        }

        if (trackingPresenter == null) {
            trackingPresenter = new ProductLoader(this);
            trackingPresenter.setContext(getContext());
        }

        // Not yet collected: add to the tracking list, otherwise remove it
        if (!sourceSelectioin) {
            // The presenter receives the shelf id as a string, not the pid.
            trackingPresenter.search(String.valueOf(productDetail.getShelfId()));
        } else {
            trackingPresenter.loadMore(String.valueOf(productDetail.getShelfId()));
        }
    }

    private void queryTracking(ProductDetail productDetail) {

        if (productDetail == null) {
            return;
        }

        if (!UserInfoManager.getInstance().isLoggedIn()) {
            return;
        }

        if (trackingPresenter == null) {
            trackingPresenter = new ProductLoader(this);
            trackingPresenter.setContext(getContext());
        }

        // refresh is the call used for the state lookup at bind time; its reply comes back through
        // onResult.
        trackingPresenter.refresh(String.valueOf(productDetail.getShelfId()));
    }

    private void updateCvsAndQr() {

        // Store 711 transport shows its icon. Any other transport clears the icon, removes the QR
        // view's margins and narrows the feature area to 38 dp.
        if (getProductDetail().getTransportCode() == CheckoutOrder.Transport.STORE_711) {
            cvsIcon.setBackgroundResource(R.drawable.ic_711);
        } else {
            cvsIcon.setBackground(null);
            // The casts assume the QR view and feature layout sit inside a RelativeLayout; any
            // other parent type throws ClassCastException.
            RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) qrCodeView.getLayoutParams();
            l.setMargins(0, 0, 0, 0);
            qrCodeView.setLayoutParams(l);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) featureLayout.getLayoutParams();
            params.width = AppUtil.dpToPx(getContext(), 38.0F);
            featureLayout.setLayoutParams(params);
        }
    }

    private String buildQrContent(int sid, int cid, int pid) {

        return UrlUtil.getProductQrCodeText(sid, cid, pid, getContext());
    }

    private void showQrDialog(String uri) {

        if (uri != null) {
            // The dialog and its QR bitmap are built once per bind and reused; later calls only
            // show it again.
            if (imageDialog == null) {
                imageDialog = new Dialog(getContext(), R.style.dialog_translucent);
                imageDialog.setContentView(R.layout.dialog_image);
                imageDialog.setCanceledOnTouchOutside(true);
                imageDialog.setCancelable(true);

                ImageView dialog_hole_image = imageDialog.findViewById(R.id.dialog_image);
                LinearLayout dialog_title_layout = imageDialog.findViewById(R.id.dialog_message);

                // If encoding throws, the stack trace is printed and the dialog is still shown,
                // without a bitmap and without tap-to-dismiss on the title area.
                try {

                    dialog_hole_image.setImageBitmap(qrFunction.encodeQrCode(uri));

                    dialog_title_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageDialog.dismiss();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Avoids calling show on a dialog that is already on screen.
            if (!imageDialog.isShowing()) {
                imageDialog.show();
            }
        }

    }



    private void handleTrackingResult(ApiList<Products> result) {

        // A null result is ignored and leaves the button as it was.
        if (result == null) {
            return;
        }

        int i = result.getStatus();
        List<Products> productsList = result.getList();

        // status 1: success, status 0: failure with a message
        if ( UiHelper.hasInvalidPid(productsList) ) {
            // When UiHelper.hasInvalidPid reports true, only a status of 1 has an effect: the
            // first list item's tracked flag sets the button, with no toast.
            if ( 1 == i ) {
                setCollected(result.getList(0).isTracked() );
            }
        } else if (1 == i) {
            // Otherwise, for status 1, the product counts as collected if its shelf id appears in
            // the returned list, and the toast reports add or remove success to match.
            boolean selection = isTrackedInList(productsList);
            setCollected(selection);
            if (selection) {
                Toast.makeText(getContext(), getString(R.string.text_collection_add_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), getString(R.string.text_collection_remove_success), Toast.LENGTH_SHORT).show();
            }
        } else if ( i == 0 ) {
            Toast.makeText(getContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
        } else if (GetTrackingListTask.ERROR_CODE.TRACKING_NULL.getErrorCode() == i) {
            DialogUtil.createDialogBuilder(getContext(),
                    getString(R.string.dialog_alert_product_tracking_null_finish),
                    getString(R.string.dialog_alert_button_confirm));
        } else if (GetTrackingListTask.ERROR_CODE.TRACKING_FULL.getErrorCode() == i) {
            DialogUtil.createDialogBuilder(getContext(),
                    getString(R.string.dialog_alert_product_tracking_full_finish),
                    getString(R.string.dialog_alert_button_confirm));
        } else if (GetTrackingListTask.ERROR_CODE.TRACKING_EXISTED.getErrorCode() == i) {
            DialogUtil.createDialogBuilder(getContext(),
                    getString(R.string.dialog_alert_product_tracking_existed_finish),
                    getString(R.string.dialog_alert_button_confirm));
        } else {
            // Example: a status of 7, if it matches none of the codes above, sends action
            // add_error with content Tracking API Return Status:7.
            Bundle b = new Bundle();
            b.putString("action","add_error");
            b.putString("content","Tracking API Return Status:"+String.valueOf(i));
            TrackingManager.getInstance().trackEvent(BaseTracker.Event.AbnormalCornerCase.toString(),b);
        }
    }



    private boolean isTrackedInList(List<Products> productsList){
        // A detail with shelf id 0 is never reported as tracked. Example: shelf id 42 with a
        // returned list holding shelf ids 10 and 42 returns true on the second item.
        if(getProductDetail().getShelfId()!=0){
            Iterator<Products> iterator = productsList.iterator();
            while (iterator.hasNext()) {
                Products products = iterator.next();
                // Compares the shelf ids; the zero check above guards only the detail's side.
                if(getProductDetail().getShelfId()==products.getShelfId()){
                    return true;
                }
            }
        }
        return false;
    }
}
