/*
 * Drives the after-sales screens against the test server through the MemberTestBase helpers. Most
 * tests log in, open an activity, click or type, and then check the server's recorded requests or
 * data, or a list adapter's item count. The expected counts of 1 and 2 come from the server's seed
 * data. Three tests build CommentAdapter, BarCodeAdapter or TicketAdapter rows directly with no-op
 * listeners, to check how one row binds edge-case data.
 */
package com.fe.calroro.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.calroro.mobileapp.R;
import com.fe.calroro.model.BarCodeItemData;
import com.fe.calroro.model.CampaignTicketTitle;
import com.fe.calroro.model.CommentsDetail;
import com.fe.calroro.model.ETicketResp;
import com.fe.calroro.ui.ChatPageActivity;
import com.fe.calroro.ui.ETicketActivity;
import com.fe.calroro.ui.HistoryDealListPageActivity;
import com.fe.calroro.ui.ReviewsListPageActivity;
import com.fe.calroro.ui.adapter.BarCodeAdapter;
import com.fe.calroro.ui.adapter.CommentAdapter;
import com.fe.calroro.ui.adapter.TicketAdapter;
import com.fe.calroro.ui.activity.MessageCenterActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** H1 the order list, H4 writing a review, H5 e-tickets, J1 chat, J2 message centre. */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesJobTest extends MemberTestBase {

    @Test
    public void reviewsAPurchase() {
        logIn();
        ReviewsListPageActivity reviews = open(ReviewsListPageActivity.class);
        // Opening the comments tab and then the first row's goCommentView brings up the review
        // form, which later lookups still find in the reviews activity.
        click(reviews, R.id.tvComments);
        RecyclerView list = reviews.findViewById(R.id.rvCommentList);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.goCommentView).performClick();
        // performClick on a row view skips the click helper, so settle is called here to let the
        // looper and the requests finish.
        host.settle();
        ((RatingBar) reviews.findViewById(R.id.rbRate)).setRating(4);
        type(reviews, R.id.etComment, "Fast delivery, works well");
        click(reviews, R.id.btnSubmit);
        // Only the last entry of the server's "reviews" array is checked, so earlier seeded
        // reviews do not matter; the typed text must land in its "description".
        JsonArray saved = server.data().getAsJsonArray("reviews");
        assertEquals("Fast delivery, works well", saved.get(saved.size() - 1).getAsJsonObject().get("description").getAsString());
    }

    @Test
    public void aReviewHeaderWithoutTextStillShows() {
        // The listener methods are empty because only binding is under test.
        CommentAdapter reviews = new CommentAdapter(new CommentAdapter.CommentListener() {
            public void onTitleClick() { }
            public void onMoreClick(CommentsDetail detail) { }
            public void onCommentClick(CommentsDetail detail) { }
        });
        // The title has zero counts and a null text.
        reviews.setTicketTitle(new CampaignTicketTitle(0, 0, null));
        // The parent is themed with AppTheme so that the row layout inflates with the app's theme
        // attributes.
        CommentAdapter.CommentViewHolder row = (CommentAdapter.CommentViewHolder) reviews.onCreateViewHolder(new FrameLayout(new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)), 0);
        // Binds a null item at position 0, which leaves the header to rely on the title set above.
        row.bind(null, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.titleView).getVisibility());
    }

    @Test
    public void listsTheOrdersWaitingForShipment() {
        logIn();
        // The historyTab extra picks the tab the list opens on.
        HistoryDealListPageActivity orders = open(HistoryDealListPageActivity.class, new Intent().putExtra("historyTab", "WAITING_FOR_SHIPMENT"));
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        // The tab name must appear in the body of a request whose path ends in deal/list, which
        // shows the filter is sent to the server.
        assertTrue(server.requests().stream().anyMatch(r -> r.path().endsWith("deal/list") && r.body().contains("WAITING_FOR_SHIPMENT")));
    }

    @Test
    public void listsTheMembersTickets() {
        logIn();
        ETicketActivity tickets = open(ETicketActivity.class);
        RecyclerView list = tickets.findViewById(R.id.rvTicket);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aTicketCodeTheBarcodeCannotHoldLeavesNoEarlierBarcode() {
        BarCodeAdapter codes = new BarCodeAdapter();
        BarCodeAdapter.BarCodeViewHolder row = (BarCodeAdapter.BarCodeViewHolder) codes.onCreateViewHolder(new FrameLayout(ApplicationProvider.getApplicationContext()), 0);
        // An ASCII code is bound first so that the row already holds a barcode image.
        row.bind(new BarCodeItemData("TK0001", "CODE_128"));
        // The second code contains non-ASCII characters, which CODE_128 cannot encode.
        row.bind(new BarCodeItemData("票券0002", "CODE_128"));
        // The drawable must still be a BitmapDrawable, but with a null bitmap, so nothing from the
        // first bind is left showing.
        assertNull(((BitmapDrawable) ((ImageView) row.itemView.findViewById(R.id.imgBarcode)).getDrawable()).getBitmap());
    }

    /**
     * Builds one themed TicketAdapter row whose listener callbacks do nothing.
     */
    private TicketAdapter.TicketViewHolder ticketRow() {
        TicketAdapter tickets = new TicketAdapter(new TicketAdapter.TicketListener() {
            public void onTicketClick(ETicketResp item) { }
            public void onVoucherClick(String barcodeUrl) { }
            public void onSeeAllClick() { }
            public void onProductClick(String productId) { }
        });
        return (TicketAdapter.TicketViewHolder) tickets.onCreateViewHolder(new FrameLayout(new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)), 0);
    }

    private static ETicketResp ticket(String barcodes) {
        // Gson reads this lenient JSON, with unquoted names and single quotes; passing "null"
        // leaves barcodeList null.
        return new Gson().fromJson("{barcodeList:" + barcodes + "}", ETicketResp.class);
    }

    @Test
    public void aTicketsBarcodeListFollowsEachTicketBound() {
        TicketAdapter.TicketViewHolder row = ticketRow();
        // A one-element array lets the anonymous observer add to a count that the test can read
        // afterwards.
        int[] inserted = {0};
        ((RecyclerView) row.itemView.findViewById(R.id.rvBarCode)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int start, int count) { inserted[0] += count; }
        });
        row.bind(ticket("[{code:'TK0001'},{code:'TK0002'}]"), 0);
        // Two codes in the first ticket give an inserted total of 2 on the nested barcode adapter.
        assertEquals(2, inserted[0]);
        row.bind(ticket("null"), 0);
        // settle lets any posted list update run before the nested adapter is counted.
        host.settle();
        // A ticket with a null barcode list must empty the nested list rather than keep the
        // previous ticket's two codes.
        assertEquals(0, ((RecyclerView) row.itemView.findViewById(R.id.rvBarCode)).getAdapter().getItemCount());
    }

    @Test
    public void chatsWithCustomerServiceAboutAnOrder() {
        logIn();
        // dealId and startConversation open a chat about that order.
        ChatPageActivity chat = open(ChatPageActivity.class, new Intent().putExtra("dealId", "D20240201001").putExtra("startConversation", true));
        type(chat, R.id.edChatInput, "Where is my parcel?");
        click(chat, R.id.btnSend);
        assertTrue(server.asked("POST", "conversation/send/multipart"));
        RecyclerView log = chat.findViewById(R.id.rvChatList);
        assertTrue(log.getAdapter().getItemCount() > 0);
        // After sending, the input field must be empty.
        assertEquals("", text(chat, R.id.edChatInput));
    }

    @Test
    public void messageCentreShowsTheGroupedMessages() {
        logIn();
        MessageCenterActivity centre = open(MessageCenterActivity.class);
        RecyclerView list = centre.findViewById(R.id.rvMessage);
        // The 2 rows are the grouped form of the server's messages.
        assertEquals(2, list.getAdapter().getItemCount());
        // Opening the centre also posts a mark-as-read request.
        assertTrue(server.asked("POST", "notification/set/read"));
    }
}
