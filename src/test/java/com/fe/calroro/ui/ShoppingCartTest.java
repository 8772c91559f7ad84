package com.fe.calroro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.fe.calroro.EncryptedPrefs;
import com.fe.calroro.StandInServer;
import com.fe.calroro.viewmodel.ShoppingCartFragmentViewModel;
import com.fe.calroro.viewmodel.ShoppingCartFragmentViewModel.CartActionResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * F1: reviewing and editing the cart against the shop server stand-in: the cart lists what the
 * member put in it, a quantity change and a removal reach the server, a wrong discount code is
 * refused and the right one is taken.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest {
    @Rule
    public final StandInServer server = new StandInServer();
    private JsonArray cart;

    @Before
    public void fillCart() {
        // The store the member shops in, as the home page keeps it.
        EncryptedPrefs.setDefaultSite("{\"siteId\":\"1\"}");
        cart = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("itemId", "I1");
        item.addProperty("pid", "P1002");
        item.addProperty("specId", "P1002");
        item.addProperty("quantity", 1);
        item.addProperty("cartType", 1);
        cart.add(item);
        server.data().getAsJsonObject("member").add("cart", cart);
    }

    /** Waits for the view model's background request to post its answer. */
    static <T> T await(LiveData<T> live, T old) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = live.getValue();
            if (value != null && value != old) return value;
            Thread.sleep(20);
        }
        throw new AssertionError("no answer");
    }

    @Test
    public void quantityAndRemovalReachTheServer() throws Exception {
        ShoppingCartFragmentViewModel vm = new ShoppingCartFragmentViewModel();
        vm.fetchShoppingCartList();
        ShoppingCartFragmentViewModel.CartListResponse list = await(vm.getCartListLiveData(), null);
        assertFalse(list.getResult().isEmpty());

        vm.updateCartItem("I1", 3, "P1002");
        CartActionResult updated = await(vm.getActionResultLiveData(), null);
        assertEquals(new CartActionResult.Update(true, null), updated);
        assertEquals(3, cart.get(0).getAsJsonObject().get("quantity").getAsInt());

        vm.removeCartItem("I1");
        assertEquals(new CartActionResult.Deleted(true, null), await(vm.getActionResultLiveData(), updated));
        assertEquals(0, cart.size());
    }

    @Test
    public void aWrongDiscountCodeIsRefusedAndTheRightOneTaken() throws Exception {
        ShoppingCartFragmentViewModel vm = new ShoppingCartFragmentViewModel();
        vm.postDrawDiscountCode("NOSUCHCODE", "1");
        ShoppingCartFragmentViewModel.CartDrawDiscountCode wrong = await(vm.getDiscountCodeLiveData(), null);
        assertEquals("1", wrong.getResult().getResultCode());
        vm.postDrawDiscountCode("WELCOME100", "1");
        assertTrue("0".equals(await(vm.getDiscountCodeLiveData(), wrong).getResult().getResultCode()));
    }
}
