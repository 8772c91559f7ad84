package com.fe.calroro.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.fe.calroro.model.Deals;
import com.fe.calroro.model.Orders;
import com.fe.calroro.model.ReturnProduct;
import com.fe.calroro.model.SetReturnBody;
import com.fe.calroro.model.SetReturnDetail;
import com.fe.calroro.viewmodel.CancelReturnViewModel;
import com.fe.calroro.viewmodel.HistoryDealsListViewModel;
import com.fe.calroro.viewmodel.OrderReturnViewModel;
import com.fe.calroro.viewmodel.OrderReturnViewModel.ReturnInfo;
import com.fe.calroro.viewmodel.SingleUseValue;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** H1 order detail and arrival, H2 a return and cancelling one, H3 the invoice PDF of an order, through the order view models. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobTest extends ServerTestBase {

    @Test
    public void readsAShippedOrderAndMarksItsArrivalOnce() {
        HistoryDealsListViewModel vm = new HistoryDealsListViewModel();
        vm.loadDealDetail("D20240301002");
        Deals deal = await(vm.getDealDetailData()).consume();
        assertEquals("D20240301002", deal.getDealId());

        vm.postOrderArrival("D20240301002", "O20240301002-1", null);
        SingleUseValue<Boolean> first = await(vm.getArrivalData());
        assertTrue(first.consume());
        assertEquals("RECEIVED", server.data().getAsJsonArray("deals").get(1).getAsJsonObject()
                .getAsJsonArray("items").get(0).getAsJsonObject().get("status").getAsString());
        vm.postOrderArrival("D20240301002", "O20240301002-1", null);
        assertNotEquals(Boolean.TRUE, await(vm.getArrivalData(), v -> v != first).consume());
        assertEquals(2, server.requests().stream().filter(r -> r.path().endsWith("deal/item/arrival")).count());
    }

    @Test
    public void returnsADeliveredItemOnceAReasonIsGiven() {
        OrderReturnViewModel vm = new OrderReturnViewModel();
        List<ReturnProduct> item = List.of(new ReturnProduct(null, 1, "O20240201001-1", false));
        vm.fetchReturnDeal("D20240201001", item, false, null, null, null, null);
        ReturnInfo refused = await(vm.getReturnResult());
        assertFalse(refused.isSuccess());
        assertEquals("Please choose a return reason", refused.getMessage());

        vm.fetchReturnDeal("D20240201001", item, false, "1", null, null, null);
        assertTrue(await(vm.getReturnResult(), r -> r != refused).isSuccess());
    }

    @Test
    public void cancelsAPendingReturnOnce() {
        HistoryDealsListViewModel list = new HistoryDealsListViewModel();
        list.loadDealDetail("R20240115001");
        Orders order = await(list.getDealDetailData()).consume().getOrderData().get(0);
        SetReturnBody body = new SetReturnBody("900001", "recall", "APP",
                List.of(new SetReturnDetail("R20240115001", order.getOrderItemSeq(), order.getSizeId(), null)));
        CancelReturnViewModel vm = new CancelReturnViewModel();
        vm.postSetReturn(body);
        SingleUseValue<HistoryDealsListViewModel.SetReturnResult> first = await(vm.getResult());
        assertTrue(first.consume().isSuccess());
        assertEquals("RECEIVED", server.data().getAsJsonArray("deals").get(2).getAsJsonObject()
                .getAsJsonArray("items").get(0).getAsJsonObject().get("status").getAsString());
        vm.postSetReturn(body);
        assertFalse(await(vm.getResult(), v -> v != first).consume().isSuccess());
    }

    @Test
    public void theInvoicePdfOfAnOrderIsServedForIt() {
        HistoryDealsListViewModel vm = new HistoryDealsListViewModel();
        vm.postReceiptUrlPath("D20240201001");
        HistoryDealsListViewModel.InvoiceReceipt receipt = await(vm.getReceiptData()).consume();
        assertTrue(receipt.getUrl().contains("D20240201001"));
    }
}
