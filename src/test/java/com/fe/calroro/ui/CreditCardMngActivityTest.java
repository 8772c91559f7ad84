/*
 * Stores an auth token in EncryptedPrefs, opens CreditCardMngActivity against the StandInServer
 * rule, and waits until one card row is shown in the field container. It then enters edit mode,
 * ticks that row's delete box and taps the bottom row. Then it polls until the server has seen the
 * delete for EC1, the container is empty and the empty text shows. The server's cards array must
 * end empty, and the list call must have been made.
 */
package com.fe.calroro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import com.calroro.mobileapp.R;
import com.fe.calroro.EncryptedPrefs;
import com.fe.calroro.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The older saved-card screen: it lists the member's cards, and in edit mode deletes the cards
 * ticked and lists what is left.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditCardMngActivityTest {
    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void savedCardIsListedAndDeletedInEditMode() {
        // The token is stored before the activity is built, so it is in place when the activity
        // loads the cards.
        EncryptedPrefs.setAuthToken(ApplicationProvider.getApplicationContext(), "seed-token-900001");
        CreditCardMngActivity activity = Robolectric.buildActivity(CreditCardMngActivity.class).setup().get();
        FrameLayout field = activity.findViewById(R.id.field);
        // field holds one child view per listed card, and this member has one card.
        OrderFlow.until(() -> field.getChildCount() == 1);

        activity.findViewById(R.id.btnEdit).performClick();
        // tvSelectDelete is part of the card's row, so it is looked up inside that child rather
        // than in the activity.
        field.getChildAt(0).findViewById(R.id.tvSelectDelete).performClick();
        activity.findViewById(R.id.rowBottom).performClick();

        // A single wait covers the delete request, the removed row and the empty text, since the
        // list changes only after the server answers.
        OrderFlow.until(() -> server.asked("POST", "creditcard/api/delete/EC1") && field.getChildCount() == 0
                && activity.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
        assertEquals(0, server.data().getAsJsonObject("member").getAsJsonArray("cards").size());
        assertTrue(server.asked("POST", "creditcard/api/list"));
    }
}
