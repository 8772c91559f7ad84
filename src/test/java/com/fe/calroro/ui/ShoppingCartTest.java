package com.fe.calroro.ui;

import static com.fe.calroro.ui.OrderFlow.find;
import static com.fe.calroro.ui.OrderFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fe.calroro.StandInServer;
import com.fe.calroro.state.UserSessionManager;
import com.fe.calroro.ui.activity.OrderFlowControlActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * F1: the cart tab against the shop server stand-in: it shows the member's items and recommendations,
 * a quantity change and a confirmed removal reach the server, a wrong discount code is refused in the
 * code box and the right one is taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h3000dp")
public class ShoppingCartTest {
    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void theCartIsEditedOnItsScreen() {
        OrderFlowControlActivity activity = OrderFlow.openCart(server, "P1002", "P1005");
        View screen = activity.getWindow().getDecorView();
        JsonArray cart = server.data().getAsJsonObject("member").getAsJsonArray("cart");
        // The list holds the window's height; its last row, the recommendations, shows once scrolled to.
        RecyclerView list = (RecyclerView) find(screen, "product_list");
        until(() -> {
            list.scrollBy(0, list.getHeight());
            RecyclerView recommended = (RecyclerView) find(screen, "rvProducts");
            return recommended != null && recommended.getAdapter().getItemCount() > 0;
        });
        list.scrollToPosition(0);
        until(() -> find(screen, "increase") != null);
        // Opening the cart records the screen; no dialog stands over it.
        assertNull(OrderFlow.dialog());

        find(screen, "increase").performClick();
        until(() -> cart.get(0).getAsJsonObject().get("quantity").getAsInt() == 2
                && "2".equals(((TextView) find(screen, "quantity_textview")).getText().toString()));
        assertFalse(activity.isFinishing());

        find(screen, "btn_delete").performClick();
        find(OrderFlow.dialog(), "btnRight").performClick();
        until(() -> cart.size() == 1);
        assertEquals("P1005", cart.get(0).getAsJsonObject().get("pid").getAsString());

        find(screen, "useDiscountCode").performClick();
        View codeBox = OrderFlow.topWindow();
        ((EditText) find(codeBox, "input")).setText("NOSUCHCODE");
        find(codeBox, "check_button").performClick();
        until(() -> "The discount code is not valid".equals(((TextView) find(codeBox, "error_message")).getText().toString()));
        ((EditText) find(codeBox, "input")).setText("WELCOME100");
        find(codeBox, "check_button").performClick();
        JsonArray claimed = server.data().getAsJsonObject("member").getAsJsonArray("claimedCampaigns");
        until(() -> claimed.size() == 1);
    }

    /** F2: the cart checked out on screen with the member's own consignee, paid by ATM transfer. */
    @Test
    public void theCartIsCheckedOutByAtmTransfer() {
        OrderFlowControlActivity activity = OrderFlow.openCart(server, "P1002");
        OrderFlow.checkOut(activity);
        View screen = activity.getWindow().getDecorView();
        // The line reads the price the item sells for (590, listed at 790), which is what the total sums.
        until(() -> "$ 590".equals(((TextView) find(screen, "total")).getText().toString()));
        assertEquals("$ 590", ((TextView) find(((ViewGroup) find(screen, "orders_amount_list")).getChildAt(1), "tvProductAmount")).getText().toString());
        OrderFlow.choosePayment(activity, 2);
        // The stand-in logs the checkout request before it records the deal, and its data already holds
        // deals, so the test waits for the new deal rather than for the request.
        JsonArray deals = server.data().getAsJsonArray("deals");
        int dealsBefore = deals.size();
        OrderFlow.submit(activity);
        until(() -> deals.size() > dealsBefore);
        JsonObject deal = deals.get(deals.size() - 1).getAsJsonObject();
        assertEquals("PAYTYPE_MATM_1", deal.get("payType").getAsString());
        assertEquals(server.data().getAsJsonObject("member").get("name").getAsString(), deal.get("receiverName").getAsString());
    }

    /**
     * F1: the cart screen rebuilt (as on rotation): when the session replays its status, as it does when a screen
     * starts as the app's first, the cart showing reloads and the one whose screen was closed is not reached.
     */
    @Test
    public void theCartIsRebuilt() {
        OrderFlowControlActivity activity = OrderFlow.openCart(server, "P1002");
        activity.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int asked = server.requests().size();
        UserSessionManager.getInstance().notifyCurrentStatus();
        until(() -> server.requests().subList(asked, server.requests().size()).stream()
                .anyMatch(r -> r.path().endsWith("cart/api/v3/all")));
    }
}
