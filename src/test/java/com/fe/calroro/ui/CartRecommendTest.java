/*
 * Opens the cart with P1002 through OrderFlow and polls until the recommendation row and at least
 * one product in its grid are drawn. It then clicks the first product and reads the next intent
 * Robolectric recorded as started.
 */
package com.fe.calroro.ui;

import static com.fe.calroro.ui.OrderFlow.find;
import static com.fe.calroro.ui.OrderFlow.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.StandInServer;
import com.fe.calroro.ui.activity.OrderFlowControlActivity;
import com.fe.calroro.ui.activity.ProductActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** F1: a product the cart recommends opens its product page when tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h3000dp")
public class CartRecommendTest {
    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void aRecommendedProductOpensItsPage() {
        OrderFlowControlActivity activity = OrderFlow.openCart(server, "P1002");
        View screen = activity.getWindow().getDecorView();
        // Both the row, found by tvDraw, and a child in its grid must exist before clicking, since
        // the products appear only after the screen has opened. Clicking earlier would find no
        // child to tap.
        until(() -> find(screen, "tvDraw") != null && grid(screen).getChildCount() > 0);

        grid(screen).getChildAt(0).performClick();

        // Robolectric records started activities instead of launching them, so the intent the
        // click produced is read from the activity's shadow.
        assertEquals(ProductActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The product grid of the recommendation row (the row whose views include tvDraw). */
    private static ViewGroup grid(View screen) {
        // Searching from tvDraw's parent keeps the rvProducts lookup within that one row. The cast
        // is needed because getParent returns a ViewParent.
        return (ViewGroup) find((View) find(screen, "tvDraw").getParent(), "rvProducts");
    }
}
