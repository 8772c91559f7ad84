/*
 * Tests the HappyGo points and F-coin screens, both on their own and as opened from the checkout
 * step. On its own, open() builds HappyGoPointActivity from the contract's intent, and enter()
 * types an amount and taps submit. From checkout, askAtCheckout taps a points row and takes the
 * intent that row started. The test builds the points activity from that intent and submits an
 * amount. receiveResult then hands the result back to OrderFlowControlActivity, and the test polls
 * the flow's deal until the deduction shows.
 */
package com.fe.calroro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.calroro.mobileapp.R;
import com.fe.calroro.contract.HappyGoPointActivityContract;
import com.fe.calroro.contract.WelfarePointsActivityContract;
import com.fe.calroro.StandInServer;
import com.fe.calroro.model.HappyGoRule;
import com.fe.calroro.ui.activity.OrderFlowControlActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * F4: spending HappyGo points at checkout. The screen takes the subtotal, the balance, the bounds
 * and the rule (100 dollars per 400 points here) and returns the dollar amount to deduct.
 */
@RunWith(RobolectricTestRunner.class)
public class HappyGoPointActivityTest {
    /**
     * The contract builds the intent that carries an Input to HappyGoPointActivity.
     */
    private final HappyGoPointActivityContract contract = new HappyGoPointActivityContract();

    private ActivityController<HappyGoPointActivity> open() {
        // The tests below rely on 500 as the upper bound that input is cut to, and on the refusal
        // toast showing 100.
        HappyGoPointActivityContract.Input input = new HappyGoPointActivityContract.Input(
                1000, 4000, 500, 100, new HappyGoRule(100, null, null, 400));
        Intent intent = contract.createIntent(ApplicationProvider.getApplicationContext(), input);
        return Robolectric.buildActivity(HappyGoPointActivity.class, intent).setup();
    }

    private void enter(HappyGoPointActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.etInputHappygoPoint)).setText(text);
        // Nothing is checked while typing; the activity acts on the amount only when submit is
        // clicked.
        activity.findViewById(R.id.btnSubmit).performClick();
    }

    /** Checks the cart out and taps the named points row of the checkout step; returns the box it opens. */
    private static Intent askAtCheckout(OrderFlowControlActivity flow, String row) {
        OrderFlow.checkOut(flow);
        OrderFlow.until(() -> OrderFlow.find(flow.getWindow().getDecorView(), row) != null);
        OrderFlow.find(flow.getWindow().getDecorView(), row).performClick();
        // The row starts the points screen for a result, and the recorded intent carries its Input
        // under the "data" extra.
        return shadowOf(flow).getNextStartedActivity();
    }

    @Rule
    public final StandInServer server = new StandInServer();

    /** F4 from the checkout step: the box opens with the member's balance and rule, and the amount entered comes off the deal. */
    @Test
    @Config(qualifiers = "w480dp-h3000dp")
    public void pointsEnteredAtCheckoutComeOffTheDeal() {
        OrderFlowControlActivity flow = OrderFlow.openCart(server, "P1002", "P1005");
        Intent asked = askAtCheckout(flow, "select_happy_go_points_layout");
        HappyGoPointActivityContract.Input input = asked.getParcelableExtra("data");
        // With P1002 and P1005 in the cart, the Input carries totalPoint 1500 and a rule of 200
        // points.
        assertEquals(1500, input.getTotalPoint());
        assertEquals(200, (int) input.getRule().getPoints());

        HappyGoPointActivity activity = Robolectric.buildActivity(HappyGoPointActivity.class, asked).setup().get();
        // The 5 entered is recorded on the deal as 1000 points, five times the rule's 200.
        enter(activity, "5");
        // Delivers the points screen's result to the flow under the same intent that started it,
        // as Android would when the screen closes.
        shadowOf(flow).receiveResult(asked, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        OrderFlow.until(() -> flow.getProvider().getResult().getOrder().getHappyGoUsePoint() == 1000);
    }

    /** F4 with F-coins: the box opens with the member's coins, and the coins entered come off the deal. */
    @Test
    @Config(qualifiers = "w480dp-h3000dp")
    public void fCoinsEnteredAtCheckoutComeOffTheDeal() {
        OrderFlowControlActivity flow = OrderFlow.openCart(server, "P1002", "P1005");
        Intent asked = askAtCheckout(flow, "select_welfare_points_layout");
        WelfarePointsActivityContract.Input input = asked.getParcelableExtra("data");
        assertEquals(320, input.getTotalPoints());
        // Both limits must be at least 100 so that the 100 entered below is accepted; if not, the
        // Input's text is shown with the failure.
        assertTrue(input.toString(), input.getFCoinMaxCanUse() >= 100 && input.getUpperBound() >= 100);

        WelfarePointsActivity activity = Robolectric.buildActivity(WelfarePointsActivity.class, asked).setup().get();
        ((EditText) activity.findViewById(R.id.input_points)).setText("100");
        activity.findViewById(R.id.btnSubmit).performClick();
        // Runs anything the submit posted to the main thread before the result intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(flow).receiveResult(asked, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        // The 100 coins entered show up on the deal as a benefit of 100.
        OrderFlow.until(() -> flow.getProvider().getResult().getBenefit() == 100);
    }

    @Test
    public void anAmountOffTheRuleIsRefusedAndZeroCancels() {
        HappyGoPointActivity activity = open().get();
        // 250 is refused: the screen stays open and shows happygo_point_toast with 100.
        enter(activity, "250");
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.happygo_point_toast, 100), ShadowToast.getTextOfLatestToast());
        // Entering 0 closes the screen with RESULT_CANCELED instead of returning an amount.
        enter(activity, "0");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void amountsAboveTheUpperBoundAreCutToIt() {
        HappyGoPointActivity activity = open().get();
        EditText input = activity.findViewById(R.id.etInputHappygoPoint);
        // Setting 800 is rewritten to 500 straight away, with no submit, so the cut to the upper
        // bound happens as the text changes.
        input.setText("800");
        assertEquals("500", input.getText().toString());
    }
}
