/*
 * Answers WebView certificate errors by asking the user through a dialog and remembering the one
 * host and certificate they accepted. When a later error matches that remembered pair exactly, the
 * load goes on without asking again. Choosing the left button cancels the load and calls the
 * overridable onSslDialogCancelled hook. Choosing the right button stores the pair and proceeds.
 * Subclasses must extend it, and dismissDialog closes any open prompt, for example when the screen
 * goes away.
 */
package com.fe.calroro.ui.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.util.Base64;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fe.calroro.util.DialogUtil;
import com.calroro.mobileapp.R;

public abstract class SslWarningClient extends WebViewClient {
    private Dialog dialog;
    private Context context;
    /**
     * Only the last accepted pair is kept; accepting a new site replaces it.
     */
    private String acceptedHost;
    /**
     * Base64 text of the encoded certificate, so that equals() can compare it as a string.
     */
    private String acceptedCertificate;
    private boolean dialogShown = false;

    public SslWarningClient(Context context) {
        this.context = context;
    }

    public void dismissDialog() {
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
        if (isAccepted(error)) {
            handler.proceed();
            return;
        }

        // No dialog is opened on a finishing Activity, and the flag stops a second one from
        // opening while one is already up.
        if (!isContextFinishing() && !dialogShown) {
            dialogShown = true;
            dialog = DialogUtil.showReadSiteDialog(context, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btnLeft:
                            // The flag is cleared on either button so that a later error can
                            // prompt again.
                            dialogShown = false;
                            handler.cancel();
                            onSslDialogCancelled();
                            break;

                        case R.id.btnRight:
                            dialogShown = false;
                            acceptedHost = hostOf(error);
                            acceptedCertificate = certificateOf(error);
                            handler.proceed();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Empty by default; subclasses override it to react after the user refuses a site.
     */
    protected void onSslDialogCancelled() {

    }

    private boolean isAccepted(SslError error) {
        // Both the host and the certificate must match and be non-null, so an error with no URL or
        // no certificate is never auto-accepted.
        return acceptedHost != null && acceptedHost.equals(hostOf(error))
                && acceptedCertificate != null && acceptedCertificate.equals(certificateOf(error));
    }

    private static String hostOf(SslError error) {
        String url = error.getUrl();
        return url == null ? null : Uri.parse(url).getHost();
    }

    private static String certificateOf(SslError error) {
        SslCertificate certificate = error.getCertificate();
        if (certificate == null)
            return null;
        // Reads the certificate's encoded bytes from the Bundle that saveState returns; a missing
        // entry yields null.
        byte[] encoded = SslCertificate.saveState(certificate).getByteArray("x509-certificate");
        return encoded == null ? null : Base64.encodeToString(encoded, Base64.NO_WRAP);
    }

    private boolean isContextFinishing() {
        // Contexts that are not Activities are treated as never finishing.
        return context instanceof Activity ? ((Activity) context).isFinishing() : false;
    }
}
