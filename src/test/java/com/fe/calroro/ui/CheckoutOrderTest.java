package com.fe.calroro.ui;

import static com.fe.calroro.ui.OrderFlow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

import com.fe.calroro.EncryptedPrefs;
import com.fe.calroro.StandInServer;
import com.fe.calroro.model.CheckoutResultPayType;
import com.fe.calroro.model.NewPayType;
import com.fe.calroro.model.PaymentInfoItem.PaymentType;
import com.fe.calroro.model.SelectBuyerResult;
import com.fe.calroro.state.CheckoutDealData;
import com.fe.calroro.viewmodel.CheckoutFragmentViewModel;
import com.fe.calroro.viewmodel.CheckoutResultViewModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * F2/F3: submitting the order from the checkout view model and reading its result: the order the
 * server then holds is the one submitted, paid by ATM transfer, for the buyer given; a card payment
 * first opens its 3-D Secure page, the order paid, with its checkout-success prize.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutOrderTest {
    @Rule
    public final StandInServer server = new StandInServer();

    @Before
    public void fillCart() {
        // On a device the checkout's reply comes on the main thread, after the deal data the
        // view model posted before sending; here the reply comes on the HTTP thread, so posts
        // are applied at once, keeping that order.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override public void executeOnDiskIO(Runnable runnable) { runnable.run(); }
            @Override public void postToMainThread(Runnable runnable) { runnable.run(); }
            @Override public boolean isMainThread() { return true; }
        });
        EncryptedPrefs.setDefaultSite("{\"siteId\":\"1\"}");
        JsonArray cart = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("itemId", "I1");
        item.addProperty("pid", "P1002");
        item.addProperty("specId", "P1002");
        item.addProperty("quantity", 2);
        item.addProperty("cartType", 1);
        cart.add(item);
        server.data().getAsJsonObject("member").add("cart", cart);
    }

    @After
    public void mainThreadAgain() {
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    @Test
    public void theSubmittedOrderIsTheOneTheServerHolds() throws Exception {
        CheckoutFragmentViewModel.UiState.FinishState finish = (CheckoutFragmentViewModel.UiState.FinishState) checkOut(PaymentType.PAYTYPE_MATM_1);
        assertEquals(CheckoutResultPayType.ATM.ordinal(), (int) finish.getResult().getPayType());
        JsonArray deals = server.data().getAsJsonArray("deals");
        JsonObject deal = deals.get(deals.size() - 1).getAsJsonObject();
        assertEquals(finish.getDealId(), deal.get("dealId").getAsString());
        assertEquals("Lin Mei", deal.get("receiverName").getAsString());
        assertEquals("PAYTYPE_MATM_1", deal.get("payType").getAsString());
        assertTrue(server.data().getAsJsonObject("member").getAsJsonArray("cart").isEmpty());
    }

    @Test
    public void aCardPaymentFirstOpensItsSecurePage() throws Exception {
        CheckoutFragmentViewModel.UiState.ProcessState secure = (CheckoutFragmentViewModel.UiState.ProcessState) checkOut(PaymentType.PAYTYPE_CARD_1);
        JsonArray deals = server.data().getAsJsonArray("deals");
        JsonObject deal = deals.get(deals.size() - 1).getAsJsonObject();
        assertEquals(server.url() + "/payment/3d/" + deal.get("dealId").getAsString(), secure.getUrl());
        assertEquals("WAITING_FOR_SHIPMENT", deal.getAsJsonArray("items").get(0).getAsJsonObject().get("status").getAsString());

        CheckoutResultViewModel result = new CheckoutResultViewModel();
        result.postCollectionCheckoutSuccess("PAYTYPE_CARD_1");
        assertTrue(await(result.getCollectionResult(), null).getTitle().startsWith("You got sticker"));
    }

    @Test
    public void aCheckoutThatCannotBeBuiltEndsInAnError() {
        CheckoutDealData dealData = new CheckoutDealData().setPaymentCode("1");
        dealData.getDealOrderMap().put("O1", null);
        CheckoutFragmentViewModel vm = new CheckoutFragmentViewModel();
        vm.postCartCheckout(dealData, new SelectBuyerResult("Lin Mei", "0912345678", "mei@example.com"), 1180, 0, false);
        assertTrue(await(vm.getUiStateData(), null) instanceof CheckoutFragmentViewModel.UiState.ErrorState);
        assertFalse(server.asked("POST", "cart/api/checkout"));
    }

    /** Submits the cart's checkout with the given payment type and waits for the state it ends in. */
    private static CheckoutFragmentViewModel.UiState checkOut(PaymentType type) throws Exception {
        CheckoutDealData dealData = new CheckoutDealData().setPaymentCode("1");
        NewPayType payType = new NewPayType();
        payType.setPaymentType(type);
        dealData.newPayType = payType;
        dealData.getOrder().setPaymentType(type);
        dealData.getOrder().setNewPayType(payType);

        CheckoutFragmentViewModel vm = new CheckoutFragmentViewModel();
        vm.postCartCheckout(dealData, new SelectBuyerResult("Lin Mei", "0912345678", "mei@example.com"), 1180, 0, false);
        return await(vm.getUiStateData(), null);
    }
}
