package com.fe.calroro.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.calroro.mobileapp.R;
import com.fe.calroro.ui.ETicketActivity;
import com.fe.calroro.ui.TicketExchangeActivity;
import com.fe.calroro.ui.activity.PointBindingActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** G6 point binding and H6 redeeming a virtual product, on their screens. */
@RunWith(RobolectricTestRunner.class)
public class PointsAndTicketsJobTest extends MemberTestBase {

    @Test
    public void pointBindingShowsTheUnboundHappyGoEntry() {
        logIn();
        // A member who has bound no HappyGo account holds no HG points.
        server.data().getAsJsonObject("member").getAsJsonObject("points").remove("HG");
        PointBindingActivity points = open(PointBindingActivity.class);
        assertTrue(server.asked("POST", "ec/api/member/coin"));
        assertEquals(View.VISIBLE, points.findViewById(R.id.hgBindingView).getVisibility());
    }

    @Test
    public void redeemsAVirtualProduct() {
        logIn();
        TicketExchangeActivity exchange = open(TicketExchangeActivity.class, new Intent().putExtra("data", "TK-0001"));
        click(exchange, R.id.btnSubmit);
        assertEquals("USED", server.data().getAsJsonArray("tickets").get(0).getAsJsonObject().get("status").getAsString());
        // The redeemed ticket leaves the member's list of unredeemed tickets.
        RecyclerView unredeemed = open(ETicketActivity.class).findViewById(R.id.rvTicket);
        assertEquals(0, unredeemed.getAdapter().getItemCount());
    }
}
