/*
 * Checks that DeepLinkDispatcher.dispatchLocalUrl maps a link's "type" query value to the screen
 * it starts. open builds a fresh Robolectric activity, sets up the config and tracking singletons,
 * dispatches the link, and returns the intent that the activity's shadow recorded as started. Each
 * link in the test goes through its own activity.
 */
package com.fe.calroro.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.state.AppConfigManager;
import com.fe.calroro.ui.FCoinPointActivity;
import com.fe.calroro.ui.activity.OrderFlowControlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Type links of the older deep-link dispatcher open their screens through the factory.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkDispatcherTest {

    /**
     * Returns null when the dispatcher starts nothing, so a link that opens no screen fails at the
     * first getComponent call with a NullPointerException.
     */
    private Intent open(String url) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The older app set up its config store and trackers at start; without a config the links stay local.
        AppConfigManager.getInstance().init(activity.getApplicationContext());
        // Tracking is initialised before dispatch, like the config store, so both singletons are
        // ready when the dispatcher runs.
        TrackingManager.getInstance().init(activity.getApplicationContext());
        new DeepLinkDispatcher(activity).dispatchLocalUrl(url);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void typeLinksOpenTheFCoinPageAndTheCartSteps() {
        Intent fCoin = open("https://shop.example/app?type=12");
        assertEquals(FCoinPointActivity.class.getName(), fCoin.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from the expected id of 0.
        assertEquals(0, fCoin.getIntExtra("id", -1));

        Intent cart = open("https://shop.example/app?type=3");
        assertEquals(OrderFlowControlActivity.class.getName(), cart.getComponent().getClassName());
        // type=3 on its own enters the order flow at step 1.
        assertEquals(1, cart.getIntExtra("extra_entry_flow_step", -1));

        // Adding cartType=2 moves the entry step to 2, and the value is passed on as the string
        // "2", not as an int.
        Intent checkout = open("https://shop.example/app?type=3&cartType=2");
        assertEquals(2, checkout.getIntExtra("extra_entry_flow_step", -1));
        assertEquals("2", checkout.getStringExtra("cartType"));
    }
}
