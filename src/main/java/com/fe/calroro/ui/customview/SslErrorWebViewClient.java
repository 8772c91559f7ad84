/*
 * Asks the user, through a site alert dialog, what to do with a WebView TLS certificate error, and
 * remembers one accepted certificate with its host. onReceivedSslError proceeds at once when the
 * error's certificate and host match the remembered pair; otherwise it raises one dialog at a
 * time, whose right button stores the pair and proceeds and whose left button cancels and calls
 * the onCancelled hook. The callback and the click listener share the dialogShown flag and the
 * stored pair, and dismiss releases the dialog and context.
 */
package com.fe.calroro.ui.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fe.calroro.util.DialogHelper;
import com.calroro.mobileapp.R;

import java.security.cert.X509Certificate;
import java.util.Arrays;

public abstract class SslErrorWebViewClient extends WebViewClient {
    private Dialog dialog;
    private SslCertificate acceptedCertificate;
    private String acceptedHost;
    private boolean dialogShown = false;
    private Context context;

    public SslErrorWebViewClient(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        if (isAccepted(error)) {
            handler.proceed();
        } else if (!isActivityFinishing() && !dialogShown) {
            dialogShown = true;
            final SslError sslError = error;

            dialog = DialogHelper.showSiteAlertDialog(this.context, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    if (id == R.id.btnLeft) {
                        dialogShown = false;
                        handler.cancel();
                        onCancelled();
                    } else if (id == R.id.btnRight) {
                        dialogShown = false;
                        // A new acceptance replaces the previous pair, so only the latest
                        // certificate and host are matched later.
                        acceptedCertificate = sslError.getCertificate();
                        acceptedHost = getHost(sslError);
                        handler.proceed();
                    }
                }
            });
        }
    }

    protected void onCancelled() {}

    private boolean isAccepted(SslError error) {
        SslCertificate certificate = error.getCertificate();
        // The host match uses TextUtils.equals, so two null hosts count as equal.
        if (acceptedCertificate == null || certificate == null || !TextUtils.equals(acceptedHost, getHost(error))) {
            return false;
        }
        // From API 29 the X509 forms are compared; if either is unavailable, or on older versions,
        // the saved Bundle states are compared instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            X509Certificate accepted = acceptedCertificate.getX509Certificate();
            X509Certificate current = certificate.getX509Certificate();
            if (accepted != null && current != null) {
                return accepted.equals(current);
            }
        }
        return sameCertificate(acceptedCertificate, certificate);
    }

    private static boolean sameCertificate(SslCertificate a, SslCertificate b) {
        Bundle first = SslCertificate.saveState(a);
        Bundle second = SslCertificate.saveState(b);
        if (first == null || second == null || !first.keySet().equals(second.keySet())) {
            return false;
        }
        for (String key : first.keySet()) {
            Object u = first.get(key);
            Object v = second.get(key);
            // Byte arrays from the Bundle are compared by content, since equals on arrays only
            // checks identity.
            if (u instanceof byte[] && v instanceof byte[]) {
                if (!Arrays.equals((byte[]) u, (byte[]) v)) {
                    return false;
                }
            } else if (u == null ? v != null : !u.equals(v)) {
                return false;
            }
        }
        return true;
    }

    private static String getHost(SslError error) {
        String url = error.getUrl();
        return url == null ? null : Uri.parse(url).getHost();
    }

    private boolean isActivityFinishing() {
        return context instanceof Activity ? ((Activity)context).isFinishing() : false;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }

        // After this the context is null, so isActivityFinishing returns false.
        this.context = null;
    }
}
