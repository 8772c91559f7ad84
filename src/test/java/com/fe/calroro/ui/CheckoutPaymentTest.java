package com.fe.calroro.ui;

import static com.fe.calroro.ui.OrderFlow.find;
import static com.fe.calroro.ui.OrderFlow.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fe.calroro.StandInServer;
import com.fe.calroro.ui.activity.OrderFlowControlActivity;
import com.fe.calroro.ui.activity.ShadowForwardActivity;
import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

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
        find(((ViewGroup) find(screen, "payment_recyclerView")).getChildAt(3), "payment_layout").performClick();
        find(screen, "btnSubmit").performClick();
        JsonArray deals = server.data().getAsJsonArray("deals");
        until(() -> "PAYTYPE_LINE_PAY".equals(deals.get(deals.size() - 1).getAsJsonObject().get("payType").getAsString()));
        String dealId = deals.get(deals.size() - 1).getAsJsonObject().get("dealId").getAsString();

        until(() -> find(screen, "continue_button") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        Intent forward = shadowOf(activity).getNextStartedActivity();
        while (!forward.getComponent().getClassName().equals(ShadowForwardActivity.class.getName())) forward = shadowOf(activity).getNextStartedActivity();
        installLine(activity);
        ShadowForwardActivity hand = Robolectric.buildActivity(ShadowForwardActivity.class, forward).setup().get();
        assertEquals("line://pay/payment/" + dealId, shadowOf(hand).getNextStartedActivity().getDataString());
    }

    /** Paid by the card entered on the checkout step (its check code asked for): the order is placed and its result page shows. */
    @Test
    public void aCardOrderReachesTheResultPage() {
        OrderFlowControlActivity activity = OrderFlow.openCart(server, "P1002");
        OrderFlow.checkOut(activity);
        View screen = activity.getWindow().getDecorView();
        find(((ViewGroup) find(screen, "payment_recyclerView")).getChildAt(0), "payment_layout").performClick();
        until(() -> find(((ViewGroup) find(screen, "payment_recyclerView")).getChildAt(0), "select_payment_method_button").isSelected());
        find(screen, "btnSubmit").performClick();
        until(() -> OrderFlow.dialog() != null);
        ((EditText) find(OrderFlow.dialog(), "etInput")).setText("123");
        find(OrderFlow.dialog(), "btnRight").performClick();
        JsonArray deals = server.data().getAsJsonArray("deals");
        until(() -> "PAYTYPE_CARD_1".equals(deals.get(deals.size() - 1).getAsJsonObject().get("payType").getAsString()));
        until(() -> find(screen, "continue_button") != null);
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
