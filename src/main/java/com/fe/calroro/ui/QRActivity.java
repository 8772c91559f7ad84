/*
 * Runs a barcode scan screen: the presenter and scanner are created in afterInit during
 * super.onCreate(), then onCreate launches the capture activity, whose result returns through
 * onActivityResult. A scanned link that UrlUtil accepts is kept in scanUrl and passed to
 * dispatchAction. Later page events deliver either a product detail or a category. For a category,
 * loadNewArrivals makes a further request and handleProductList takes the first product of a
 * loaded list. doSaveScanRecord then writes a ScanRecord holding scanUrl to ScanHistoryDao.
 * Unmatched results show a toast and call scanner.release(), and ScanDialogState writes the shared
 * dialog field so onResume and onSuccess can hold back the release while a dialog is showing.
 */
package com.fe.calroro.ui;

import androidx.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.App;
import com.fe.calroro.cache.ScanHistoryDao;
import com.fe.calroro.function.GoogleAnalyticsFunction;
import com.fe.calroro.function.QrCodeFunction;
import com.fe.calroro.function.QrScanner;
import com.fe.calroro.function.custom.CustomCaptureActivity;
import com.fe.calroro.model.CartDetail;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.ProductList;
import com.fe.calroro.model.Products;
import com.fe.calroro.model.ScanRecord;
import com.fe.calroro.presenter.BasePresenter;
import com.fe.calroro.presenter.ProductPresenter;
import com.fe.calroro.provider.CartProvider;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.state.ActionDialogObserver;
import com.fe.calroro.state.AsyncCallback;
import com.fe.calroro.ui.customview.AlertDialog2;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.util.AppUtil;
import com.fe.calroro.util.DialogUtil;
import com.fe.calroro.util.UrlUtil;
import com.calroro.mobileapp.R;

import java.util.List;

public class QRActivity extends BaseActivity {

    /**
     * Created in afterInit; the listeners inside ScanDialogState check it for null before calling
     * it.
     */
    private QrCodeFunction scanner;
    /**
     * Assigned by ScanDialogState each time it builds a dialog, so isDialogShowing can tell
     * whether one of its dialogs is on screen.
     */
    private AlertDialog2 dialog = null;
    /**
     * Created lazily by createStateListener; while it is null, canScanQrCode returns false.
     */
    private ScanDialogState dialogState = null;
    private CartProvider productProvider;

    @Override
    protected BasePresenter getTracker() {
        // Delegates to getProductPresenter, which reads super.getTracker() directly, so these two
        // overrides never call each other in a loop.
        return getProductPresenter();
    }

    protected ProductPresenter getProductPresenter() {
        // Casts the presenter set in afterInit; any other presenter type held by the base class
        // would throw ClassCastException here.
        return (ProductPresenter) super.getTracker();
    }

    @Override
    protected String getScreenName() {
        return "條碼掃描";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qrscan);
        getProductPresenter().initialize();
        // Open the capture screen; the scan result comes back in onActivityResult().
        scanner.launchScanner(CustomCaptureActivity.class);
        scanner.showToast(getString(R.string.qrscan_progress));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Worked case: with no state listener created yet and no dialog open, the flag is true and
        // the scanner is released; while dialogState reports loading or a dialog is showing, the
        // release is held back.
        boolean isScanQrCode = !canScanQrCode() && !isDialogShowing();
        App.logInfo(tag, "onResume(), canScanQrCode: " + isScanQrCode);
        if (isScanQrCode) {
            scanner.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (RESULT_OK == resultCode) {
            Bundle extras = (intent != null) ? intent.getExtras() : null;
            // A null intent, missing extras or a code rejected by handleScanResult all count as
            // unmatched; only RESULT_OK reaches this check, and any other result code closes the
            // screen.
            boolean isScanSuccess = extras != null && handleScanResult(extras);
            if (!isScanSuccess) {
                showNotMatched();
            }
        } else {
            App.logInfo(tag, "No scan result response, finish QRActivity blank transition page automatically.");
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getProductPresenter().onStop();
    }

    @Override
    protected void afterInit() {
        super.afterInit();

        setPresenter(new ProductPresenter(this));
        // scanner is created here, so onCreate can call launchScanner only after super.onCreate()
        // has run afterInit().
        scanner = new QrScanner(this);
        // The cast assumes the presenter's catalog provider is a CartProvider, which
        // loadNewArrivals relies on.
        productProvider = (CartProvider) getProductPresenter().getCatalogProvider();
    }

    @Override
    public void onPageEvent(int id, Object o) {
        switch (id) {
            // product or category detail of the scanned code loaded
            case 78:
                dismissLoadingDialog();
                // A product detail takes priority: if the bundle holds both entries, only the
                // product is handled.
                if (hasProductDetail((Bundle) o)) {
                    handleProductDetail((Bundle) o);
                } else if (hasCategoryDetail((Bundle) o)) {
                    loadNewArrivals((Bundle) o);
                } else {
                    super.onPageEvent(id, o);
                }
                break;
            // new arrivals of the scanned category loaded
            case 90: {
                handleProductList(((ProductList) o).getList());
                break;
            }
            // no product to record
            case 91:
                App.logDebug(tag, "Save Promotion Product to record fail.");
                break;
            default:
                super.onPageEvent(id, o);
        }
    }

    @Override
    protected void handleWebUrl(Bundle bundle) {
        // Web links are not handled on this screen, so they are reported and treated exactly
        // like an error result.
        onErrorResult(bundle);
    }

    @Override
    protected void onErrorResult(Bundle bundle) {
        // The tracked content is this localized warning text, not a URL, despite the variable
        // name.
        String url = getString(R.string.warning_product_info_abnormal);
        Bundle b = new Bundle();
        b.putString("action", "open_error");
        b.putString("content", url);
        TrackingManager.getInstance().trackEvent(BaseTracker.Event.AbnormalCornerCase.toString(), b);
        showNotMatched();
    }

    private void loadNewArrivals(Bundle bundle) {
        String sid = bundle.getString("sid");
        String cid = bundle.getString("cid");
        // Passes the sid and cid strings parsed by AppUtil.parseIntSafe, together with the fixed
        // tag NEW_ARRIVAL and the arguments 1 and 20 as they stand.
        productProvider.addToCartWithSpecs(
                AppUtil.parseIntSafe(sid),
                AppUtil.parseIntSafe(cid),
                null,
                "NEW_ARRIVAL",
                1, 20);
    }


    private void handleProductDetail(Bundle bundle) {
        ProductDetail productDetail = (ProductDetail) bundle.getSerializable("productDetail");
        doSaveScanRecord(productDetail);
    }

    // Records the first product of the loaded list.
    private void handleProductList(List<Products> productsList) {
        if (productsList == null || productsList.isEmpty()) {
            onPageEvent(91, null);
            return;
        }
        // Only the first entry is used; any later entries are ignored.
        Products product = productsList.get(0);
        ProductDetail productDetail = getProductHelper().toProductDetail(product);
        doSaveScanRecord(productDetail);
    }

    private void doSaveScanRecord(ProductDetail p) {
        if (p == null) {
            App.logDebug(tag, "doSaveScanRecord() with Empty ProductDetail");
            return;
        }
        int sellStatus = p.getSellStatus();
        // only products with sell status 0 or 1 are recorded
        if (0 != sellStatus
                && 1 != sellStatus) {
            App.logInfo(tag, "This product is discontinue selling, no need to record.");
        } else {
            ScanRecord record = new ScanRecord();
            record.setScanTime(System.currentTimeMillis());
            // scanUrl holds the text stored by handleScanResult for the scan that led to this
            // detail.
            record.setValue(scanUrl);
            record.setSid(p.getSid());
            record.setCid(p.getCid());
            record.setPid(p.getPid());
            record.setName(p.getName());
            record.setSpecialPrice(p.getSpecialPrice());
            record.setListPrice(p.getListPrice());
            record.setPromotion(p.getPromotion());
            record.setUrl(p.getImageUrl());
            record.setSellStatus(p.getSellStatus());

            // A save result of -1 selects the error toast; any other value shows the success
            // toast.
            long saveResult = ScanHistoryDao.getInstance(getApplicationContext()).save(record);
            showToastRes(-1L == saveResult ? R.string.qr_save_error : R.string.qr_save_finish);
        }
        // Runs whether or not a record was saved, for example with sell status 2, but not for a
        // null detail, which returned above.
        sendScanEvent();
    }

    private boolean hasScanResult(Bundle b) {
        boolean has = false;
        // A missing key and an empty string both yield false.
        if (b != null && b.containsKey("com.fe.calroro.data")) {
            String result = b.getString("com.fe.calroro.data");
            App.logInfo(tag, "result:" + result);
            has = !TextUtils.isEmpty(result);
        }
        return has;
    }

    private boolean hasProductDetail(Bundle bundle) {
        // instanceof is false for null, so a bundle without this entry counts as having no
        // product.
        return bundle.getSerializable("productDetail") instanceof ProductDetail;
    }

    private boolean hasCategoryDetail(Bundle bundle) {
        return bundle.getSerializable("categoryDetail") instanceof CartDetail;
    }

    private boolean canScanQrCode() {
        // True only while a state listener exists and reports loading.
        return (dialogState != null) && dialogState.isLoading();
    }

    private boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }


    protected AsyncCallback.Callback2 createStateListener() {
        // Returns the same ScanDialogState on every call, so the instance handed out here is the
        // one canScanQrCode and the dialog checks read.
        if (dialogState == null) {
            dialogState = new ScanDialogState(getContext());
        }
        return dialogState;
    }

    /**
     * Written by handleScanResult and read by doSaveScanRecord, it carries the last scanned text
     * across the asynchronous page events between them.
     */
    private String scanUrl;

    private class ScanDialogState extends ActionDialogObserver {
        /**
         * Shared by both dialogs: pressing the button it is attached to calls scanner.release().
         */
        private View.OnClickListener rescanListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scanner != null) scanner.release();
            }
        };

        private ScanDialogState(Context ctx) {
            super(ctx);
        }

        @Override
        protected AlertDialog2 createSimpleDialog(String detail) {
            String caption = context.getResources().getString(R.string.dialog_alert_button_confirm);
            // Stored in the outer dialog field so isDialogShowing, and through it onResume and
            // onSuccess, see this dialog.
            dialog = DialogUtil.buildAndShowDialog(context, detail, caption,
                    rescanListener, null, null, null, false);
            return dialog;
        }

        @Override
        protected AlertDialog2 createConfirmDialog(String detail) {
            String title = QRActivity.this.getResources().getString(R.string.fet_subscription_error_btn_confirm);
            String cancle = QRActivity.this.getResources().getString(R.string.dialog_alert_btn_cancel);
            // The confirm button uses dialListener from ActionDialogObserver, and the cancel
            // button uses rescanListener.
            dialog = DialogUtil.buildAndShowDialog(context, detail, title,
                    dialListener, cancle, rescanListener, null, false);
            return dialog;
        }

        @Override
        public void onSuccess() {
            super.onSuccess();
            boolean isDialogShowing = isDialogShowing();
            Lifecycle.State activityState = getLifecycle().getCurrentState();
            App.logInfo(tag, "onFinish(), activityState:" + activityState + ", isDialogShowing: " + isDialogShowing);
            // Releases only when the activity is resumed, no dialog covers it and the scanner
            // exists.
            if ((Lifecycle.State.RESUMED == activityState) && !isDialogShowing && (scanner != null)) {
                scanner.release();
            }
        }
    }

    /*
    return true: the scanned link is handled by the app
           false: no usable scan result
     */
    private boolean handleScanResult(Bundle extras) {
        if (hasScanResult(extras)) {
            scanUrl = extras.getString("com.fe.calroro.data");
            // Example: text that is neither a supported link nor a trusted event host falls
            // through to false, and onActivityResult then shows the not-matched toast.
            final boolean isAppRedirect = UrlUtil.isSupportedLink(scanUrl) || UrlUtil.isTrustedEventHost(scanUrl);
            App.logInfo(tag, "scan url " + scanUrl + ", isAppRedirect: " + isAppRedirect);
            if (isAppRedirect) {
                dispatchAction(scanUrl);
                return true;
            }
        }
        return false;
    }

    private void showNotMatched() {
        showToastRes(R.string.error_result_notmatch);
        scanner.release();
    }

    private void sendScanEvent() {
        // A new GoogleAnalyticsFunction is built for each event, using the application context.
        GoogleAnalyticsFunction analytics = new GoogleAnalyticsFunction(getApplicationContext());
        analytics.sendEventDefault(getString(R.string.qrcode_scan_category_id),
                getString(R.string.qrcode_scan_action_id),
                getString(R.string.qrcode_scan_product_label_id));
    }

}
