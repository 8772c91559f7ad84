package com.fe.calroro.ui;

import static com.fe.calroro.ui.OrderFlow.find;
import static com.fe.calroro.ui.OrderFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.fe.calroro.StandInServer;
import com.fe.calroro.ui.activity.OrderFlowControlActivity;
import com.fe.calroro.ui.activity.ShadowForwardActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** F3: paying the order submitted on the checkout step, and its result page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h3000dp")
public class CheckoutPaymentTest {
    @Rule
    public final StandInServer server = new StandInServer();

    /** Paid by LINE Pay: the result page hands the order through ShadowForwardActivity to the LINE app's payment link. */
    @Test
    public void aLinePayOrderIsHandedToLinePay() {
        OrderFlowControlActivity activity = OrderFlow.openCart(server, "P1002");
        OrderFlow.checkOut(activity);
        View screen = activity.getWindow().getDecorView();
        // The choice at position 3 must end up on the server as PAYTYPE_LINE_PAY, which the wait
        // below checks.
        OrderFlow.choosePayment(activity, 3);
        OrderFlow.submit(activity);
        JsonArray deals = server.data().getAsJsonArray("deals");
        // The lambda reads the last element of deals again on every poll, until the submitted
        // order appears with the LINE Pay type.
        until(() -> "PAYTYPE_LINE_PAY".equals(deals.get(deals.size() - 1).getAsJsonObject().get("payType").getAsString()));
        String dealId = deals.get(deals.size() - 1).getAsJsonObject().get("dealId").getAsString();

        until(() -> find(screen, "continue_button") != null);
        // Advances the main looper's clock by 1.3 seconds so that tasks posted with a delay up to
        // then run, and the intent to ShadowForwardActivity can be among those recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        Intent forward = shadowOf(activity).getNextStartedActivity();
        while (!forward.getComponent().getClassName().equals(ShadowForwardActivity.class.getName())) forward = shadowOf(activity).getNextStartedActivity();
        // The LINE app is registered before ShadowForwardActivity is built, because its link has
        // already been started by the time setup() returns, as the assert reads.
        installLine(activity);
        ShadowForwardActivity hand = Robolectric.buildActivity(ShadowForwardActivity.class, forward).setup().get();
        assertEquals("line://pay/payment/" + dealId, shadowOf(hand).getNextStartedActivity().getDataString());
    }

    /**
     * Paid by the card entered on the checkout step (its check code asked for): the order is placed, its
     * 3-D Secure page (WebviewCredit3dActivity) sends the browser on to the payment callback, and the result page shows.
     */
    @Test
    public void aCardOrderReachesTheResultPage() throws Exception {
        OrderFlowControlActivity activity = OrderFlow.openCart(server, "P1002");
        OrderFlow.checkOut(activity);
        View screen = activity.getWindow().getDecorView();
        OrderFlow.choosePayment(activity, 0);
        OrderFlow.submit(activity);
        // A card payment first asks for the card's check code in a dialog, so wait until that
        // dialog is showing.
        until(() -> OrderFlow.dialog() != null);
        ((EditText) find(OrderFlow.dialog(), "etInput")).setText("123");
        // btnRight confirms the code 123 typed into etInput.
        find(OrderFlow.dialog(), "btnRight").performClick();
        JsonArray deals = server.data().getAsJsonArray("deals");
        until(() -> "PAYTYPE_CARD_1".equals(deals.get(deals.size() - 1).getAsJsonObject().get("payType").getAsString()));
        JsonObject deal = deals.get(deals.size() - 1).getAsJsonObject();
        // The 3-D Secure page is started only once the order is placed, so the test waits for a
        // started activity before taking it.
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent secure = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewCredit3dActivity.class.getName(), secure.getComponent().getClassName());

        WebviewCredit3dActivity credit = Robolectric.buildActivity(WebviewCredit3dActivity.class, secure).setup().get();
        WebView web = (WebView) find(credit.getWindow().getDecorView(), "webView");
        // Robolectric's WebView loads nothing, so the test fetches the last URL it was given over
        // HTTP and reads the page itself.
        String page = new String(new URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The redirect target is taken from the url= attribute in the page, up to the closing
        // quote.
        Matcher on = Pattern.compile("url=([^\"]+)").matcher(page);
        assertTrue(on.find());
        // The URL is HTML-escaped in the page, so &amp; is turned back into & before the client is
        // told the browser started loading it. The client must then finish the activity, as the
        // next assert checks.
        shadowOf(web).getWebViewClient().onPageStarted(web, on.group(1).replace("&amp;", "&"), null);
        assertTrue(credit.isFinishing());
        // Passes WebviewCredit3dActivity's result code and data back to the flow as the answer to
        // the secure intent, as Android would when that activity returns.
        shadowOf(activity).receiveResult(secure, shadowOf(credit).getResultCode(), shadowOf(credit).getResultIntent());
        until(() -> find(screen, "continue_button") != null);
        // deal is the object taken above; its first item must now show WAITING_FOR_SHIPMENT.
        assertEquals("WAITING_FOR_SHIPMENT", deal.getAsJsonArray("items").get(0).getAsJsonObject().get("status").getAsString());
    }

    /** The LINE app is on the device: it opens line:// links. */
    private static void installLine(OrderFlowControlActivity activity) {
        ComponentName line = new ComponentName("jp.naver.line.android", "jp.naver.line.android.activity.SchemeActivity");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("line");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(line);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(line, links);
    }
}
