/*
 * Runs order, return, invoice and cancel flows against the test server from ServerTestBase, and
 * reads the results either from view-model LiveData through await or from screens built by
 * Robolectric. The server is a static ClassRule, so any change a test makes to its data stays
 * visible to later tests in this class. The view-model tests read the server data after a call to
 * confirm that the first request changed a status, then send the same request again and check that
 * the repeat is not reported as success. The screen tests recreate activities to confirm that
 * fragments and adapters keep their content, and they poll with UntilKt.until or a looper loop
 * wherever an answer arrives asynchronously.
 */
package com.fe.calroro.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.calroro.mobileapp.R;
import com.fe.calroro.SessionPrefs;
import com.fe.calroro.campaign.UntilKt;
import com.fe.calroro.loader.ReasonsFetcher;
import com.fe.calroro.loader.RefundDetailFetcher;
import com.fe.calroro.loader.ResultCallback;
import com.fe.calroro.model.Deals;
import com.fe.calroro.model.Invoice;
import com.fe.calroro.model.OrderDetail;
import com.fe.calroro.model.OrderRefundDetail;
import com.fe.calroro.model.Orders;
import com.fe.calroro.model.ReturnProduct;
import com.fe.calroro.model.SetReturnBody;
import com.fe.calroro.model.SetReturnDetail;
import com.fe.calroro.model2.OrdersData;
import com.fe.calroro.provider.OrderSeparateCache;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.ui.HistoryDealListPageActivity;
import com.fe.calroro.ui.OrderCancelActivity;
import com.fe.calroro.ui.OrderDetailActivity;
import com.fe.calroro.ui.OrderRefundActivity;
import com.fe.calroro.ui.ReturnPackageActivity;
import com.fe.calroro.ui.adapter.DealOrderAdapter;
import com.fe.calroro.ui.adapter.DealsAdapter;
import com.fe.calroro.ui.adapter.OrdersAdapter;
import com.fe.calroro.viewmodel.CancelReturnViewModel;
import com.fe.calroro.viewmodel.HistoryDealsListViewModel;
import com.fe.calroro.viewmodel.OrderReturnViewModel;
import com.fe.calroro.viewmodel.OrderReturnViewModel.ReturnInfo;
import com.fe.calroro.viewmodel.SingleUseValue;
import com.google.gson.Gson;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** H1 order detail and arrival, H2 a return, cancelling one and re-assigning its pickup, H3 the invoice PDF of an order, through the order view models; an order cancel that fails, on its screen, and one confirmed, on the order detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobTest extends ServerTestBase {

    @Test
    public void readsAShippedOrderAndMarksItsArrivalOnce() {
        HistoryDealsListViewModel vm = new HistoryDealsListViewModel();
        vm.loadDealDetail("D20240301002");
        // await runs the main looper for up to five seconds until loadDealDetail publishes;
        // consume() then reads the deal out of its SingleUseValue wrapper.
        Deals deal = await(vm.getDealDetailData()).consume();
        assertEquals("D20240301002", deal.getDealId());

        vm.postOrderArrival("D20240301002", "O20240301002-1", null);
        // The first SingleUseValue is kept so that the later wait can tell a newly posted answer
        // from this one by identity.
        SingleUseValue<Boolean> first = await(vm.getArrivalData());
        assertTrue(first.consume());
        // The test expects index 1 of the server's deals array to be this deal, and its first
        // item's status to read RECEIVED once the first arrival request has been handled.
        assertEquals("RECEIVED", server.data().getAsJsonArray("deals").get(1).getAsJsonObject()
                .getAsJsonArray("items").get(0).getAsJsonObject().get("status").getAsString());
        vm.postOrderArrival("D20240301002", "O20240301002-1", null);
        // The predicate v != first waits for a new posting. assertNotEquals(TRUE) accepts false or
        // null, so the repeated arrival only has to avoid reporting success.
        assertNotEquals(Boolean.TRUE, await(vm.getArrivalData(), v -> v != first).consume());
        // Exactly two arrival requests in the server log shows that the repeated call was also
        // sent to the server.
        assertEquals(2, server.requests().stream().filter(r -> r.path().endsWith("deal/item/arrival")).count());
    }

    @Test
    public void returnsADeliveredItemOnceAReasonIsGiven() {
        OrderReturnViewModel vm = new OrderReturnViewModel();
        List<ReturnProduct> item = List.of(new ReturnProduct(null, 1, "O20240201001-1", false));
        // The fourth argument, the return reason, is null here, so the view model answers with a
        // refusal and its message.
        vm.fetchReturnDeal("D20240201001", item, false, null, null, null, null);
        ReturnInfo refused = await(vm.getReturnResult());
        assertFalse(refused.isSuccess());
        assertEquals("Please choose a return reason", refused.getMessage());

        // The same request with reason "1" must succeed. The predicate r != refused skips the
        // ReturnInfo still held from the refusal.
        vm.fetchReturnDeal("D20240201001", item, false, "1", null, null, null);
        assertTrue(await(vm.getReturnResult(), r -> r != refused).isSuccess());
    }

    @Test
    public void cancelsAPendingReturnOnce() {
        HistoryDealsListViewModel list = new HistoryDealsListViewModel();
        list.loadDealDetail("R20240115001");
        // The deal is loaded first because the return body must name the item sequence and size id
        // of its order.
        Orders order = await(list.getDealDetailData()).consume().getOrderData().get(0);
        SetReturnBody body = new SetReturnBody("900001", "recall", "APP",
                List.of(new SetReturnDetail("R20240115001", order.getOrderItemSeq(), order.getSizeId(), null)));
        CancelReturnViewModel vm = new CancelReturnViewModel();
        vm.postSetReturn(body);
        SingleUseValue<HistoryDealsListViewModel.SetReturnResult> first = await(vm.getResult());
        // After a successful recall, the server's deal at index 2 is expected to show its first
        // item as RECEIVED.
        assertTrue(first.consume().isSuccess());
        assertEquals("RECEIVED", server.data().getAsJsonArray("deals").get(2).getAsJsonObject()
                .getAsJsonArray("items").get(0).getAsJsonObject().get("status").getAsString());
        // The identical body is posted again and must fail, because the return is no longer
        // pending.
        vm.postSetReturn(body);
        assertFalse(await(vm.getResult(), v -> v != first).consume().isSuccess());
    }

    @Test
    public void failedRefundRequestsAreReportedToTheirCallers() {
        MutableLiveData<Throwable> reasonsFailure = new MutableLiveData<>();
        MutableLiveData<Throwable> detailFailure = new MutableLiveData<>();
        // Each fetcher reports onError into its own LiveData through failureTo, so each failure
        // can be awaited separately. onBegin starts the reasons request, and onText with an order
        // id starts the detail request.
        new ReasonsFetcher(ApplicationProvider.getApplicationContext(), failureTo(reasonsFailure)).onBegin();
        new RefundDetailFetcher(ApplicationProvider.getApplicationContext(), failureTo(detailFailure)).onText("O20240201001-1");
        // The stand-in serves neither the refund reasons nor the refund detail, so both requests fail.
        assertNotNull(await(reasonsFailure));
        // await returns the current value, null, if five seconds pass without an error, and
        // assertNotNull then fails.
        assertNotNull(await(detailFailure));
    }

    @Test
    public void theReturnToCancelStaysListedWhenTheScreenIsRecreated() {
        // After recreation, the fragment tagged cancel_deal_fragment must be restored with its
        // single order row.
        View page = recreatedShowing(screen -> screen.bindDeals(deal("R20240115001", "O20240115001-1")), "cancel_deal_fragment");
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.rvProductList)).getAdapter().getItemCount());
    }

    @Test
    public void aDealsOrdersStayListedWhenTheScreenIsRecreated() {
        // showDealDetail must leave a history_order_item_fragment whose order list still holds its
        // one order after recreation.
        View page = recreatedShowing(screen -> screen.showDealDetail("D20240201001", deal("D20240201001", "O20240201001-1")), "history_order_item_fragment");
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.rvList)).getAdapter().getItemCount());
    }

    @Test
    public void theReturnFormKeepsItsDealWhenTheScreenIsRecreated() {
        // The return form's deal title must still name the deal after the screen is rebuilt.
        View page = recreatedShowing(screen -> screen.showOrderList(deal("D20240201001", "O20240201001-1"), false), "order_return_fragment");
        assertTrue(((TextView) page.findViewById(R.id.dealTitle)).getText().toString().contains("D20240201001"));
    }

    /** Shows a deal on the order list screen, recreates the screen (as a rotation does) and gives the view of the fragment with that tag. */
    private static View recreatedShowing(Consumer<HistoryDealListPageActivity> show, String tag) {
        // setup() moves the activity through create, start, resume and visible before show runs.
        ActivityController<HistoryDealListPageActivity> screen = Robolectric.buildActivity(HistoryDealListPageActivity.class).setup();
        show.accept(screen.get());
        // Idling lets work posted by show, such as fragment transactions, finish before
        // recreation; otherwise there might be no fragment to restore.
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() destroys the activity and builds a new one, so screen.get() after this call
        // returns the new instance.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // A missing fragment makes findFragmentByTag return null, and a fragment without a view
        // makes requireView throw; either way the test fails instead of returning.
        return screen.get().getSupportFragmentManager().findFragmentByTag(tag).requireView();
    }

    /**
     * Builds a callback that ignores success and stores any error in the given LiveData, which
     * await can then watch.
     */
    private static <T> ResultCallback<T> failureTo(MutableLiveData<Throwable> failure) {
        return new ResultCallback<T>() {
            public void onSuccess(T value) { }
            public void onError(Throwable e) { failure.setValue(e); }
        };
    }

    private static Deals deal(String dealId, String orderId) {
        // Gson parses this unquoted, single-quoted text leniently. For example, deal("D1","O1")
        // yields {dealId:'D1', orderData:[{orderId:'O1'}]}, a deal with one order. An id
        // containing a quote would break the JSON.
        return new Gson().fromJson("{dealId:'" + dealId + "', orderData:[{orderId:'" + orderId + "'}]}", Deals.class);
    }

    @Test
    public void aPickupReassignedAfterTheScreenIsRecreatedIsBookedForItsOrder() {
        Intent launch = new Intent(ApplicationProvider.getApplicationContext(), ReturnPackageActivity.class)
                .putExtra("dealId", "D20240201001").putExtra("supplierCode", "1002");
        ActivityController<ReturnPackageActivity> screen = Robolectric.buildActivity(ReturnPackageActivity.class, launch).setup();
        // Recreating before the items arrive checks that the rebuilt activity still loads and
        // fills the list.
        screen.recreate();
        RecyclerView items = screen.get().findViewById(R.id.rvContent);
        // until polls for up to 10000 ms until the item list has at least one row from the server.
        UntilKt.until("the return's items", 10_000, () -> items.getAdapter().getItemCount() > 0);
        screen.get().findViewById(R.id.tvKeepReturn).performClick();
        // Idling runs whatever the click posted before the second recreate, so the rebuilt screen
        // starts from that state.
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate();
        // The page is taken only after recreate, because the earlier instance has been destroyed.
        ReturnPackageActivity page = screen.get();
        ((TextView) page.findViewById(R.id.edit_name)).setText("Test Member");
        ((TextView) page.findViewById(R.id.edit_mobile_phone)).setText("0912345678");
        ((TextView) page.findViewById(R.id.edit_address)).setText("No. 5 Renai Rd.");
        // The city picker fills a dialog list from the server. The test waits until the list shows
        // entries and then picks the first one.
        page.findViewById(R.id.text_city).performClick();
        UntilKt.until("the cities", 10_000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).getCount() > 0);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 0, 0);
        // Reassign is sent with the name, phone, address and city entered above.
        page.findViewById(R.id.tvReassign).performClick();
        TextView result = page.findViewById(R.id.tvTitle);
        // Both the booked and the failed answer start with the same words.
        UntilKt.until("the answer", 10_000, () -> result.getText().toString().startsWith("已重新安排派收"));
        // startsWith alone would also match the failure text, so this exact comparison is what
        // tells a booking apart from a failure.
        assertEquals("已重新安排派收", result.getText().toString());
    }

    @Test
    public void theInvoicePdfOfAnOrderIsServedForIt() {
        HistoryDealsListViewModel vm = new HistoryDealsListViewModel();
        vm.postReceiptUrlPath("D20240201001");
        HistoryDealsListViewModel.InvoiceReceipt receipt = await(vm.getReceiptData()).consume();
        // The served receipt URL must contain the deal id, which ties the invoice PDF to this
        // order.
        assertTrue(receipt.getUrl().contains("D20240201001"));
    }

    @Test
    public void aFailedOrderCancelIsNotReportedAsDone() throws InterruptedException {
        OrderDetail order = new OrderDetail();
        order.setPaymentDealId("D20240301002");
        // The cancel screen gets an order that carries only a payment deal id, in the
        // com.fe.calroro.data extra.
        Intent launch = new Intent(ApplicationProvider.getApplicationContext(), OrderCancelActivity.class)
                .putExtra("com.fe.calroro.data", order).putExtra("dealId", "D20240301002");
        OrderCancelActivity screen = Robolectric.buildActivity(OrderCancelActivity.class, launch).setup().get();
        ((TextView) screen.findViewById(R.id.etCancelDetail)).setText("Ordered twice");
        ((TextView) screen.findViewById(R.id.btnCancelType)).setText("Ordered by mistake");
        // idleFor runs the main-looper tasks scheduled within the next 1100 ms before submit is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        screen.findViewById(R.id.btnSubmit).performClick();
        // The cancel request fails (the request manager serves no 1072); its dialog offers OK.
        for (int i = 0; i < 250 && (ShadowDialog.getLatestDialog() == null
                || ShadowDialog.getLatestDialog().findViewById(R.id.btnRight) == null); i++) {
            // The loop waits at most 250 × 20 ms, five seconds, for a dialog with a btnRight.
            // Sleeping gives background work time to answer, and idling delivers what it posted to
            // the main thread.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If no dialog appeared, getLatestDialog returns null here and the test ends with a
        // NullPointerException.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        // RESULT_CANCELED is the result an activity reports when setResult is never called, so a
        // failed cancel must leave the result untouched and the screen open.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void aConfirmedCancelClosesTheOrderDetailWithOk() {
        Intent launch = new Intent(ApplicationProvider.getApplicationContext(), OrderDetailActivity.class)
                .putExtra("dealId", "D20240301002");
        OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, launch).setup().get();
        // The cancel button starts another activity. The test then hands back RESULT_OK for that
        // started intent, as if the cancel had been confirmed.
        screen.findViewById(R.id.btnCancel).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);
        // The detail screen must react by finishing and passing RESULT_OK on to its own caller.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void theRefundFormsAreaPickerOffersTheCountiesOfTheMembersCity() {
        Gson gson = new Gson();
        Intent launch = new Intent(ApplicationProvider.getApplicationContext(), OrderRefundActivity.class)
                .putExtra("com.fe.calroro.data", gson.fromJson("{orderId:'O20240201001-1', products:[]}", OrdersData.class));
        OrderRefundActivity screen = Robolectric.buildActivity(OrderRefundActivity.class, launch).setup().get();
        // onValue gives the form a consignee in city id 2 with county id 201, and the area picker
        // lists counties of that city.
        screen.onValue(gson.fromJson("{consignee:{name:'Test Member', phones:[], address:{cityId:2, cityName:'New Taipei City',"
                + " countyId:201, countyName:'Banqiao District', address:'No. 5 Renai Rd.'}}}", OrderRefundDetail.class));
        screen.findViewById(R.id.btnArea).performClick();
        UntilKt.until("the counties", 10_000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).getCount() > 0);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 0, 0);
        // Picking the first county must write its name onto the area button.
        assertEquals("Banqiao District", ((TextView) screen.findViewById(R.id.btnArea)).getText().toString());
    }

    @Test
    public void anOrganizationAccountSeesNoRewardOnTheOrderDetail() {
        Context app = ApplicationProvider.getApplicationContext();
        TrackingManager.getInstance().init(app);
        Intent launch = new Intent(app, OrderDetailActivity.class).putExtra("dealId", "D20240301002");
        OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, launch).setup().get();
        // The session of an organization account carries its ORGANIZATION cookie.
        SessionPrefs.setIntPref(app, "cookiesValuePairNum", 1);
        SessionPrefs.setStringPref(app, "cookiesname0", "ORGANIZATION");
        SessionPrefs.setStringPref(app, "cookiesvalue0", "ORG1");
        OrderDetail order = new OrderDetail();
        order.setRewardMessage("本次累積12點");
        // The order offers 12 reward points, so only the account type can explain a hidden reward
        // box.
        order.setRewardPoints(12);
        order.setInvoiceType(Invoice.InvoiceType.TWO_COPIES);
        // The order is delivered with code 1059 only after the cookies are stored, so the screen
        // checks the reward box against the organization session.
        OrderSeparateCache.getInstance(screen).notifyFinish(1059, order);
        assertEquals(View.GONE, screen.findViewById(R.id.rewardBox).getVisibility());
    }

    @Test
    public void aReusedOrderRowActsOnlyOnItsOwnOrder() {
        List<String> calls = new ArrayList<>();
        // The proxy records each listener call as its method name plus its first argument, so any
        // click that reaches the listener lands in calls.
        OrdersAdapter.OrderActionListener listener = (OrdersAdapter.OrderActionListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {OrdersAdapter.OrderActionListener.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + " " + args[0]);
                    return null;
                });
        // The row is built with a themed parent so that its layout inflates with the app style.
        // The second constructor argument answers false for every id.
        OrdersAdapter.OrderViewHolder row = (OrdersAdapter.OrderViewHolder) new OrdersAdapter(listener, id -> false)
                .onCreateViewHolder(new FrameLayout(new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)), 0);
        Gson gson = new Gson();
        // The first order is unconfirmed and its memo carries a serial number. That would make its
        // confirm and e-ticket views actionable.
        row.bind(gson.fromJson("{dealId:'D20240301002', orderId:'O20240301002-1', arrivalConfirmed:false,"
                + " isIntangible:true, memo:[{sn:'SN20240301'}]}", Orders.class), 0);
        // Binding a second order to the same holder imitates RecyclerView reuse. This order is
        // already confirmed, and its memo holds only a comment.
        row.bind(gson.fromJson("{dealId:'D20240201001', orderId:'O20240201001-1', arrivalConfirmed:true,"
                + " isIntangible:true, memo:[{comment:'Sent by mail'}]}", Orders.class), 0);
        row.itemView.findViewById(R.id.mainProductView).findViewById(R.id.tvOrderConfirm).performClick();
        row.itemView.findViewById(R.id.productStatusView).findViewById(R.id.eTicketView).performClick();
        // Neither click may reach the listener, so the handlers from the first bind must not
        // survive the rebind.
        assertEquals(List.of(), calls);
    }

    @Test
    public void theLastOrderOfADealHasNoSpaceBelowIt() {
        // A proxy that returns null for every call serves as the deal listener, since the test
        // checks layout only.
        DealOrderAdapter deals = new DealOrderAdapter((DealsAdapter.OnDealActionListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {DealsAdapter.OnDealActionListener.class}, (proxy, method, args) -> null));
        RecyclerView.ViewHolder card = deals.onCreateViewHolder(new FrameLayout(new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)), 0);
        // Two PRD products, each in its own cart batch, and the card's nested list is expected to
        // show two rows.
        deals.submitList(List.of(new Gson().fromJson("{dealId:'D20240201001', productData:[{orderId:'O1', productType:'PRD',"
                + " cartBatchId:'B1'}, {orderId:'O2', productType:'PRD', cartBatchId:'B2'}]}", Deals.class)));
        deals.onBindViewHolder(card, 0);
        // A nested RecyclerView creates its child views only during measure and layout. Here the
        // width is fixed at exactly 720 px, and the height is left unspecified so that every row
        // fits.
        card.itemView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        card.itemView.layout(0, 0, 720, card.itemView.getMeasuredHeight());
        RecyclerView orders = card.itemView.findViewById(R.id.rvOrders);
        assertEquals(2, orders.getChildCount());
        // The bottom decoration inset of the second and last row must be 0.
        assertEquals(0, orders.getLayoutManager().getBottomDecorationHeight(orders.getChildAt(1)));
    }

    @Test
    public void aReusedDealCardShowsNothingOfTheDealBefore() {
        DealsAdapter deals = new DealsAdapter(new RecyclerView.RecycledViewPool(), (DealsAdapter.OnDealActionListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {DealsAdapter.OnDealActionListener.class}, (proxy, method, args) -> null));
        DealsAdapter.DealViewHolder card = (DealsAdapter.DealViewHolder) deals.onCreateViewHolder(
                new FrameLayout(new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)), 0);
        Gson gson = new Gson();
        // The card is first bound to a return deal that has a product row, then rebound as a
        // reused card would be.
        card.bind(gson.fromJson("{dealId:'R20240301002', tabStatus:'RETURN', productData:[{orderId:'O1', productType:'PRD', cartBatchId:'B1'}]}", Deals.class));
        card.bind(gson.fromJson("{dealId:'D20240201001', tabStatus:'RECEIVED', orderData:[]}", Deals.class));
        // After the rebind to a received deal with no orders, no rows from the return deal may
        // remain.
        assertEquals(0, ((RecyclerView) card.itemView.findViewById(R.id.rvOrders)).getAdapter().getItemCount());
        // The cancel-return action shown for the earlier return deal must be hidden on the
        // received deal.
        assertEquals(View.GONE, card.itemView.findViewById(R.id.tvCancelReturnDeal).getVisibility());
    }
}
