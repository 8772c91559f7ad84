/*
 * Short-lived activity that routes a single incoming intent. onCreate builds the DeepLinkRouter
 * and LinePayProvider, then checks three cases in order. A payment-result deep link goes to the
 * router, and an intent with a "url" extra is opened in an external viewer. Anything else is read
 * as a serialized "data" extra holding a checkout result to hand on. Callers start it through
 * launch, whose Bundle decides the branch.
 */
package com.fe.calroro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.fe.calroro.App;
import com.fe.calroro.helper.DeepLinkRouter;
import com.fe.calroro.model.CartCheckoutResult;
import com.fe.calroro.provider.LinePayProvider;
import com.fe.calroro.provider.ProviderListener;
import com.fe.calroro.util.AppRestarter;
import com.fe.calroro.util.UrlUtils;
import com.calroro.mobileapp.R;

import java.io.Serializable;

public class ShadowForwardActivity extends AppCompatActivity {
  private static final String TAG = ShadowForwardActivity.class.getSimpleName();

  private DeepLinkRouter deepLinkHelper;
  private ProviderListener linePayProvider;


  /**
   * Urls that UrlUtils.isLinePayUrl accepts are handed to the provider built in onCreate; any
   * other url is opened through AppRestarter.openUrl.
   */
  private void forwardToThirdPartyApp(CartCheckoutResult checkoutResult) {
    final String url = checkoutResult.getPaymentUrl();
    final boolean isLinepay = UrlUtils.isLinePayUrl(url);
    App.logDebug(TAG, "forwardToThirdPartyApp()");
    App.logDebug(TAG, "  thirdPartyPayInfo:" + checkoutResult.getExpression());
    App.logDebug(TAG, "forwardToThirdPartyApp(), url: " + url + ", isLinePay: " + isLinepay);

    if (isLinepay) {
      linePayProvider.onFailure(checkoutResult);
      linePayProvider.onSuccess(url);
    } else {
      AppRestarter.openUrl(this, url);
    }
  }

  private Serializable getSerializableData(Intent intent) {
    Serializable result = null;
    Bundle args = intent.getExtras();

    if (args != null) {
      result = args.getSerializable("data");
    }

    return result;
  }

  /**
   * @return true if the intent data is a payment result deep link.
   */
  private boolean isPaymentCallback(Intent intent) {
    // True only when the data URI has the payment deep-link scheme from resources and its path
    // contains "checkout/results"; any non-null URI is logged either way.
    boolean result = false;
    Uri uri = intent.getData();

    if (uri != null) {
      if (UrlUtils.isScheme(uri, getString(R.string.DEEPLINK_PAYMENT_SCHEME)) &&
          uri.getPath().contains("checkout/results")) {
        result = true;
      }

      App.logDebug(TAG, " PaymentCallBack:" + uri.toString());
    }

    return result;
  }

  /**
   * Checks only for the "url" key, while openUrl also needs "requestCode", so an intent with a url
   * but no request code takes the url branch and opens nothing.
   */
  private boolean hasUrlExtra(Intent intent) {
    boolean result = false;
    Bundle extras = intent.getExtras();

    if (extras != null) {
      result = extras.containsKey("url");
    }

    return result;
  }

  /**
   * Only a CartCheckoutResult is forwarded; null or any other type is logged and skipped, and the
   * activity finishes in both cases.
   */
  private void launchThirdApp(Serializable data) {
    App.logDebug(TAG, "launchThirdApp()");
    if (data instanceof CartCheckoutResult) {
      forwardToThirdPartyApp((CartCheckoutResult) data);
    } else {
      App.logDebug(TAG, "No available data >> skip");
    }
    finish();
  }

  /**
   * Opens the url carried in the intent extras with an external viewer.
   */
  private void openUrl(Intent intent) {

    if (intent != null) {
      Bundle extras = intent.getExtras();
      if (extras != null
              && extras.containsKey("url")
              && extras.containsKey("requestCode")) {

        final String urlStr = extras.getString("url");
        final Uri uri = Uri.parse(urlStr);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
        App.logInfo(TAG, "openUrl() url:" + urlStr);
      } else {
        App.logVerbose(TAG, "openUrl >> Don't have url or requestCode.");
      }
    }
  }

  private void handleDeepLink(Intent intent) {
    // An absent or empty data URI returns here without calling finish.
    if (intent.getData() == null || TextUtils.isEmpty(intent.getData().toString())) {
      return;
    }

    // The URI text is decoded before the router sees it.
    String link = UrlUtils.decodeUrl(intent.getData().toString());
    deepLinkHelper.handleCheckoutResult(link);

    finish();
  }

  /**
   * Copies args into the intent extras, so its keys ("url" with "requestCode", or "data") decide
   * which branch onCreate takes.
   */
  public static void launch(Activity context, int requestCode, Bundle args) {
    final Intent intent = new Intent(context, ShadowForwardActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtras(args);
    context.startActivityForResult(intent, requestCode);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both helpers are created before dispatch because the deep-link and payment branches use
    // them.
    deepLinkHelper = new DeepLinkRouter(this);
    linePayProvider = new LinePayProvider(this);


    final Intent intent = getIntent();

    if (isPaymentCallback(intent)) {
      handleDeepLink(intent);
    } else if (hasUrlExtra(intent)) {
      openUrl(intent);
    } else {
      Serializable data = getSerializableData(intent);
      launchThirdApp(data);
    }

  }


}
