package com.fe.calroro.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.calroro.mobileapp.R;
import com.fe.calroro.ui.ChatPageActivity;
import com.fe.calroro.ui.ETicketActivity;
import com.fe.calroro.ui.ReviewsListPageActivity;
import com.fe.calroro.ui.activity.MessageCenterActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** H4 reviews, H5 e-tickets, J1 chat, J2 message centre. */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesJobTest extends MemberTestBase {

    @Test
    public void listsReviewablePurchases() {
        logIn();
        ReviewsListPageActivity reviews = open(ReviewsListPageActivity.class);
        assertTrue(server.asked("GET", "review/product/reviewable"));
        RecyclerView list = reviews.findViewById(R.id.rvCommentList);
        assertTrue(list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void listsTheMembersTickets() {
        logIn();
        ETicketActivity tickets = open(ETicketActivity.class);
        RecyclerView list = tickets.findViewById(R.id.rvTicket);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void chatsWithCustomerServiceAboutAnOrder() {
        logIn();
        ChatPageActivity chat = open(ChatPageActivity.class, new Intent().putExtra("dealId", "D20240201001").putExtra("startConversation", true));
        type(chat, R.id.edChatInput, "Where is my parcel?");
        click(chat, R.id.btnSend);
        assertTrue(server.asked("POST", "conversation/send/multipart"));
        RecyclerView log = chat.findViewById(R.id.rvChatList);
        assertTrue(log.getAdapter().getItemCount() > 0);
        assertEquals("", text(chat, R.id.edChatInput));
    }

    @Test
    public void messageCentreShowsTheGroupedMessages() {
        logIn();
        MessageCenterActivity centre = open(MessageCenterActivity.class);
        RecyclerView list = centre.findViewById(R.id.rvMessage);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(server.asked("POST", "notification/set/read"));
    }
}
