/*
 * Checks the small rules that the order and return screens use: tab-status parsing, delivery
 * status colours, return type strings, returnable quantities fetched from the test server through
 * OrderReturnViewModel, and how DealAmountAdapter rows format amounts. Each test builds its inputs
 * inline, with Gson or constructors, and asserts on a returned value or on the bound text.
 */
package com.fe.calroro.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.calroro.mobileapp.R;
import com.fe.calroro.model.DealAmountDetail;
import com.fe.calroro.model.DealOrderTabStatusType;
import com.fe.calroro.model.Orders;
import com.fe.calroro.model.ReturnType;
import com.fe.calroro.ui.adapter.DealAmountAdapter;
import com.fe.calroro.ui.adapter.StatusColors;
import com.fe.calroro.viewmodel.OrderReturnViewModel;
import com.google.gson.Gson;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the order and return screens rest on: tab status, return type, returnable quantities, amount rows. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest extends ServerTestBase {

    @Test
    public void tabStatusNamesFallBackToAll() {
        assertEquals(DealOrderTabStatusType.RECEIVED, DealOrderTabStatusType.Companion.toDealOrderTabStatus("RECEIVED"));
        assertEquals(DealOrderTabStatusType.REFUND_RETURN, DealOrderTabStatusType.Companion.toDealOrderTabStatus("REFUND_RETURN"));
        // Matching is case-sensitive, so lower-case "received" falls back to ALL instead of
        // RECEIVED.
        assertEquals(DealOrderTabStatusType.ALL, DealOrderTabStatusType.Companion.toDealOrderTabStatus("received"));
    }

    @Test
    public void deliveryStatusColours() {
        assertEquals(Color.parseColor("#90B772"), StatusColors.INSTANCE.getStatusColor("2"));
        // A null status code maps to the red colour.
        assertEquals(Color.parseColor("#F34F59"), StatusColors.INSTANCE.getStatusColor(null));
    }

    @Test
    public void wholeOrPartialReturn() {
        assertEquals("all", ReturnType.Companion.getReturnType(true));
        assertEquals("partial", ReturnType.Companion.getReturnType(false));
    }

    @Test
    public void returnableQuantitiesComeFromTheServerAndUnknownLinesKeepTheirQuantity() {
        Gson gson = new Gson();
        // Three order lines with quantities 2, 1 and 4. The server is expected to know only the
        // first two products.
        List<Orders> orders = Arrays.asList(
                gson.fromJson("{productId:'P1007', orderItemSeq:'1', quantity:2}", Orders.class),
                gson.fromJson("{productId:'P1009', orderItemSeq:'2', quantity:1}", Orders.class),
                gson.fromJson("{productId:'P0000', orderItemSeq:'9', quantity:4}", Orders.class));
        OrderReturnViewModel vm = new OrderReturnViewModel();
        vm.fetchValidQuantity("D20240201001", orders);
        // await waits up to five seconds for the view model to publish the lines with their valid
        // quantities filled in.
        List<Orders> valid = await(vm.getValidOrders());
        assertEquals(Integer.valueOf(2), valid.get(0).getValidQuantity());
        assertEquals(Boolean.TRUE, valid.get(0).getCanPartialReturn());
        assertEquals(Boolean.FALSE, valid.get(1).getCanPartialReturn());
        // P0000 gets no answer from the server, so its selected return quantity stays at its
        // ordered quantity of 4.
        assertEquals(Integer.valueOf(4), valid.get(2).getSelectedReturnQty());
        assertEquals(Boolean.TRUE, vm.getCanPartialReturn().getValue());
    }

    @Test
    public void amountRowsShowWholeAmountsWithThousandsAndSkipOthers() {
        FrameLayout parent = new FrameLayout(ApplicationProvider.getApplicationContext());
        DealAmountAdapter adapter = new DealAmountAdapter();
        RecyclerView.ViewHolder total = adapter.onCreateViewHolder(parent, 0);
        ((DealAmountAdapter.DealAmountViewHolder) total).bind(new DealAmountDetail("Refund", "12800"), true);
        // "12800" bound as a total row must show with a thousands separator, as 12,800.
        assertTrue(text(total, R.id.tvData).contains("12,800"));

        RecyclerView.ViewHolder odd = adapter.onCreateViewHolder(parent, 0);
        ((DealAmountAdapter.DealAmountViewHolder) odd).bind(new DealAmountDetail("Coupon", "12.5"), false);
        // "12.5" is not a whole amount, so its row must not show it at all.
        assertFalse(text(odd, R.id.tvData).contains("12"));
    }

    private static String text(RecyclerView.ViewHolder holder, int id) {
        // Reads the text of the TextView with the given id inside the holder's item view.
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
