/*
 * Camera screen built on the ZXing embedded CaptureActivity that reads one code at a time with a
 * custom layout. onResume binds the back, history and progress views, starts a spinning progress
 * image and arms a single decode that reports to barcodeResult(). That callback pauses the camera
 * and either resolves a Firebase Dynamic Link asynchronously or checks the text against the
 * UrlUtil host and scheme tests. Accepted text is returned to the caller with RESULT_OK and the
 * screen finishes; rejected text shows a dialog whose dismissal arms the next decode and resumes
 * the camera.
 */
package com.fe.calroro.function.custom;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.fe.calroro.App;
import com.fe.calroro.ui.QRActivity;
import com.fe.calroro.ui.QRHistoryActivity;
import com.fe.calroro.ui.customview.AlertDialog2;
import com.fe.calroro.util.UrlUtil;
import com.calroro.mobileapp.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

public class CustomCaptureActivity extends CaptureActivity implements BarcodeCallback {

    private final String tag = CustomCaptureActivity.class.getSimpleName();
    private DecoratedBarcodeView barcodeView;
    private Button backButton;
    private Button historyButton;
    private ImageView progressView;
    private Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // This overload only delegates to the superclass.
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected DecoratedBarcodeView initializeContent() {
        // The layout must contain the zxing_barcode_scanner view, because the superclass drives
        // scanning through the view returned here.
        setContentView(R.layout.activity_custom_capture);
        barcodeView = findViewById(R.id.zxing_barcode_scanner);
        return barcodeView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Views and listeners are bound again on every resume; this has to happen before
        // progressView is used below.
        bindViews();
        setupListeners();
        RotateAnimation rotateAnimation = (RotateAnimation)AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // The fixed 6000 ms duration overrides whatever duration the loaded animation resource
        // declares.
        rotateAnimation.setDuration(6000);
        progressView.startAnimation(rotateAnimation);
        // decodeSingle delivers only one result, which is why every path that keeps scanning must
        // call it again.
        barcodeView.decodeSingle(this);
        // showDialog() builds its dialog from this field, so it must be set before any result
        // arrives.
        activity = this;
        barcodeView.resume();
    }

    private void bindViews() {
        // The lookups search inside barcodeView, so these views must sit within that view's
        // hierarchy or they come back null.
        backButton = barcodeView.findViewById(R.id.btnBack);
        historyButton = barcodeView.findViewById(R.id.btnHistory);
        progressView = barcodeView.findViewById(R.id.ivProgress);
    }

    private void setupListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), QRHistoryActivity.class);
                intent.putExtra("com.fe.calroro.previousClass", QRActivity.class.getName());
                startActivity(intent);
                // Finishing here keeps the scanner from staying under the history screen.
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {

    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        // Pausing first stops the camera while the result is being handled. Empty text takes
        // neither branch below.
        barcodeView.pause();  // to pause

        String barcodeResult = result.getText();
        App.logInfo(tag, "barcodeResult:" + barcodeResult);
        if (!TextUtils.isEmpty(barcodeResult)) {
            if (UrlUtil.isAppPageLink(barcodeResult)) {
                handleDynamicLink(barcodeResult);
            } else {
                handleResult(isSupportedCode(barcodeResult), barcodeResult);
            }
        }
    }

    private boolean isSupportedCode(String scanResult) {
        // Any one of the four UrlUtil checks is enough, and they are evaluated left to right.
        return UrlUtil.isTrustedWebHost(scanResult) || UrlUtil.isTrustedEventHost(scanResult) ||
                UrlUtil.isAppScheme(scanResult) || UrlUtil.isAppPageLink(scanResult);
    }

    private void showDialog(String message, String btnTxt, View.OnClickListener listener, DialogInterface.OnDismissListener dismissListener) {
        try {
            AlertDialog2 dialog = new AlertDialog2(activity, R.style.AppDialog);
            dialog.setContent(message);
            if (listener == null)
                dialog.setRightButton(btnTxt, null);
            else
                dialog.setRightButton(btnTxt, listener);

            dialog.setOnDismissListener(dismissListener);

            // The dialog is not shown once the activity is finishing, and any exception raised
            // while building or showing it is recorded instead of propagating.
            if (!isFinishing())
                dialog.getDialog().show();
        } catch (Exception ex) {
            App.recordContextException(activity, ex);
        }

    }

    private void handleResult(boolean isSupportedCode, String scanResult) {
        App.logInfo(tag, "handleBarcodeResult, isValid: "+ isSupportedCode + ", scanResult: "+ scanResult);
        if (isSupportedCode) {
            Intent resultIntent = new Intent();
            // The accepted code goes back to the caller under the key "com.fe.calroro.data" with
            // RESULT_OK.
            resultIntent.putExtra("com.fe.calroro.data", scanResult);
            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            showDialog(getString(R.string.error_result_notmatch), getString(R.string.dialog_alert_button_confirm),
                    null, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Dismissing the error dialog arms a fresh single decode and restarts
                            // the camera, so the user can scan again.
                            barcodeView.decodeSingle(CustomCaptureActivity.this);
                            barcodeView.resume();
                        }
                    });
        }
    }

    private void handleDynamicLink(final String url) {
        // Passing this activity scopes the listener, so the Tasks API drops it when the activity
        // stops.
        FirebaseDynamicLinks.getInstance().getDynamicLink(Uri.parse(url)).addOnCompleteListener(this,
                new OnCompleteListener<PendingDynamicLinkData>() {
                    @Override
                    public void onComplete(Task<PendingDynamicLinkData> task) {
                        App.logInfo(tag, "handleFirebaseDynamicLink() onComplete, isSuccessful: " + task.isSuccessful());
                        String deepLinkUrl = null;
                        boolean isSupportedCode;

                        // getResult() on a failed task throws rather than returning null, so a
                        // failed task is treated as having no link data and reaches the else branch.
                        PendingDynamicLinkData pendingDynamicLinkData = task.isSuccessful() ? task.getResult() : null;
                        if (pendingDynamicLinkData != null) {
                            // A resolved link is accepted as is, without going through
                            // isSupportedCode().
                            deepLinkUrl = pendingDynamicLinkData.getLink().toString();
                            App.logInfo(tag, "handleFirebaseDynamicLink() deepLinkUrl: " + deepLinkUrl);
                            isSupportedCode = true;
                        }
                        else {
                            isSupportedCode = false;
                            // The unresolved original text is passed on only so the rejection is
                            // logged with it before the error dialog appears.
                            deepLinkUrl = url;
                        }
                        handleResult(isSupportedCode, deepLinkUrl);
                    }
                });
    }
}
