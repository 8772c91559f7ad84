package com.fe.calroro.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.test.core.app.ApplicationProvider;

import com.fe.calroro.EncryptedPrefs;
import com.fe.calroro.StandInServer;
import com.fe.calroro.member.HostKeyStore;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.fe.calroro.ui.activity.OrderFlowControlActivity;
import com.fe.calroro.model.MemberInfoDetail;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BooleanSupplier;

import tasks.TaskRunner;

/** The order flow as the cart tab opens it, for the signed-in test member, and ways to read its screens. */
final class OrderFlow {
    private OrderFlow() {}

    /** Puts the products in the member's cart on the server and opens the cart as ActivityFactory does. */
    static OrderFlowControlActivity openCart(StandInServer server, String... pids) {
        HostKeyStore.install();
        EncryptedPrefs.setDefaultSite("{\"siteId\":\"1\"}");
        EncryptedPrefs.setAuthToken(ApplicationProvider.getApplicationContext(), "seed-token-900001");
        // Signing in also keeps the member's detail, which the checkout reads the member id from.
        JsonObject detail = new JsonObject();
        detail.add("memberId", server.data().getAsJsonObject("member").get("memberId"));
        EncryptedPrefs.saveMemberDetail(new Gson().fromJson(detail, MemberInfoDetail.class));
        JsonArray cart = new JsonArray();
        for (String pid : pids) {
            JsonObject item = new JsonObject();
            item.addProperty("itemId", "I" + pid);
            item.addProperty("pid", pid);
            item.addProperty("specId", pid);
            item.addProperty("quantity", 1);
            item.addProperty("cartType", 1);
            cart.add(item);
        }
        server.data().getAsJsonObject("member").add("cart", cart);
        OrderFlowControlActivity activity = Robolectric.buildActivity(OrderFlowControlActivity.class,
                ActivityFactory.getLaunchIntent(ApplicationProvider.getApplicationContext(), ActivityFactory.Target.ShoppingCart)).setup().get();
        until(() -> find(activity.getWindow().getDecorView(), "tvCartCheckout") != null);
        return activity;
    }

    /** Checks out the whole cart from its checkout button and waits for the checkout step's pay types. */
    static void checkOut(OrderFlowControlActivity activity) {
        View screen = activity.getWindow().getDecorView();
        if (!find(screen, "select_button").isSelected()) find(screen, "select_view").performClick();
        find(screen, "tvCartCheckout").performClick();
        until(() -> find(screen, "payment_recyclerView") != null && ((ViewGroup) find(screen, "payment_recyclerView")).getChildCount() > 0);
    }

    /** Taps the pay type in this row of the checkout step and waits for it to show selected. */
    static void choosePayment(OrderFlowControlActivity activity, int row) {
        View screen = activity.getWindow().getDecorView();
        find(((ViewGroup) find(screen, "payment_recyclerView")).getChildAt(row), "payment_layout").performClick();
        until(() -> find(((ViewGroup) find(screen, "payment_recyclerView")).getChildAt(row), "select_payment_method_button").isSelected());
    }

    /** Submits the checkout step once its data has loaded: while a load still runs, the page refuses the order (WaitForData). */
    static void submit(OrderFlowControlActivity activity) {
        Object controller = ReflectionHelpers.getField(activity.getProvider(), "stateManager");
        until(() -> ReflectionHelpers.<TaskRunner>callInstanceMethod(controller, "getTaskRunner").getRunningCount() == 0);
        find(activity.getWindow().getDecorView(), "btnSubmit").performClick();
    }

    /** Runs the main looper until the condition holds (the app's requests run on their own threads). */
    static void until(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try { Thread.sleep(15); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        throw new AssertionError("the screen did not get there; dialog: " + texts(dialog()) + "; toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the view model's background request to post a value other than old. */
    static <T> T await(LiveData<T> live, T old) {
        until(() -> live.getValue() != null && live.getValue() != old);
        return live.getValue();
    }

    /** The first shown view under root with this id name. */
    static View find(View root, String idName) {
        if (root.getId() > 0x7f000000 && root.isShown() && idName.equals(root.getResources().getResourceEntryName(root.getId()))) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), idName);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts a window shows. */
    static String texts(View root) {
        if (root instanceof TextView && root.isShown()) return ((TextView) root).getText() + " ";
        StringBuilder out = new StringBuilder();
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.append(texts(((ViewGroup) root).getChildAt(i)));
        return out.toString();
    }

    /** The latest shown dialog's window. */
    static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    /** The top window the app shows (a popup over the screen, say). */
    static View topWindow() {
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            List<View> views = ReflectionHelpers.getField(global, "mViews");
            return views.get(views.size() - 1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
