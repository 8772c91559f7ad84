package com.fe.calroro.ui;

import static com.fe.calroro.ui.OrderFlow.find;
import static com.fe.calroro.ui.OrderFlow.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.calroro.mobileapp.R;
import com.fe.calroro.EncryptedPrefs;
import com.fe.calroro.StandInServer;
import com.fe.calroro.api.data.CvsInfo;
import com.fe.calroro.contract.ConsigneeManagerActivityContract;
import com.fe.calroro.member.HostKeyStore;
import com.fe.calroro.model.Consignee;
import com.fe.calroro.model.SelectConsigneeResult;
import com.fe.calroro.ui.activity.ConsigneeManagerActivity;
import com.fe.calroro.ui.fragment.ConsigneeManagerFragment;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.google.gson.JsonArray;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The member's saved checkout details, managed on their own screens as ActivityFactory opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h3000dp")
public class ManageScreensTest {
    @Rule
    public final StandInServer server = new StandInServer();

    @Before
    public void signIn() {
        HostKeyStore.install();
        EncryptedPrefs.setDefaultSite("{\"siteId\":\"1\"}");
        EncryptedPrefs.setAuthToken(ApplicationProvider.getApplicationContext(), "seed-token-900001");
    }

    /** F5: a saved pickup store is chosen in edit mode and deleted from the list; the add-store drawer then opens. */
    @Test
    public void aSavedPickupStoreIsDeleted() {
        CvsManageActivity activity = Robolectric.buildActivity(CvsManageActivity.class,
                ActivityFactory.getLaunchIntent(ApplicationProvider.getApplicationContext(), ActivityFactory.Target.CvsManage)).setup().get();
        View screen = activity.getWindow().getDecorView();
        until(() -> OrderFlow.texts(screen).contains("7-11 Zhongshan"));
        find(screen, "text_edit").performClick();
        until(() -> find(screen, "img_cvs_checkbox") != null);
        find(screen, "img_cvs_checkbox").performClick();
        find(screen, "text_delete").performClick();
        find(OrderFlow.dialog(), "btnRight").performClick();
        JsonArray stores = server.data().getAsJsonObject("member").getAsJsonArray("cvsStores");
        // The list leaves edit mode once the app has the server's answer.
        until(() -> stores.isEmpty() && find(screen, "text_add_cvs") != null);
        find(screen, "text_add_cvs").performClick();
        until(() -> find(screen, "edit_cvs_consignee_name") != null);
    }

    /** F5: checkout opens the store list with no store chosen; a saved store is tapped and goes back to checkout. */
    @Test
    public void aSavedPickupStoreIsChosenForCheckout() {
        Bundle extras = new Bundle();
        extras.putBoolean("isFromShoppingCart", true);
        CvsManageActivity activity = Robolectric.buildActivity(CvsManageActivity.class,
                ActivityFactory.getLaunchIntentWithData(ApplicationProvider.getApplicationContext(), ActivityFactory.Target.CvsManage, extras)).setup().get();
        View screen = activity.getWindow().getDecorView();
        until(() -> OrderFlow.texts(screen).contains("7-11 Zhongshan"));
        find(screen, "view_cvs_item").performClick();
        find(screen, "text_add_cvs").performClick();
        assertTrue(activity.isFinishing());
        CvsInfo chosen = (CvsInfo) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals("131386", chosen.getStoreId());
    }

    /** F6: the member's saved cards are listed; one is opened and deleted from its detail drawer. */
    @Test
    public void aSavedCardIsDeleted() {
        CreditCardManageActivity activity = Robolectric.buildActivity(CreditCardManageActivity.class,
                ActivityFactory.getLaunchIntent(ApplicationProvider.getApplicationContext(), ActivityFactory.Target.CreditCardManage)).setup().get();
        View screen = activity.getWindow().getDecorView();
        until(() -> OrderFlow.texts(screen).contains("Test Bank"));
        find(screen, "view_card_item").performClick();
        until(() -> find(screen, "text_card_info_delete") != null);
        find(screen, "text_card_info_delete").performClick();
        find(OrderFlow.dialog(), "btnRight").performClick();
        JsonArray cards = server.data().getAsJsonObject("member").getAsJsonArray("cards");
        until(cards::isEmpty);
    }

    /** F7: the address manager (a Flutter screen) hands the consignee its Dart side selects back to its caller. */
    @Test
    public void aConsigneeIsChosenInTheAddressManager() {
        ConsigneeManagerActivityContract contract = new ConsigneeManagerActivityContract();
        Intent open = contract.createIntent(ApplicationProvider.getApplicationContext(),
                new ConsigneeManagerActivityContract.ConsigneeManagerInput(ConsigneeManagerFragment.ManagementMode.SELECTOR, null));
        ConsigneeManagerActivity activity = Robolectric.buildActivity(ConsigneeManagerActivity.class, open).setup().get();
        FlutterEngineCache.getInstance().get("tw.friday.shopping.consignee_manager").getDartExecutor().handleMessageFromDart(
                "com.friday.shopping.consignee_manager.MethodChannel",
                new MethodCall("selectConsignee", "{\"id\":\"R2\",\"name\":\"Amy Lin\",\"cellPhone\":\"0922333444\",\"cityCode\":1}"), new MethodChannel.Result() {
                    @Override public void success(Object result) {}
                    @Override public void error(String code, String message, Object details) {}
                    @Override public void notImplemented() {}
                });
        assertTrue(activity.isFinishing());
        SelectConsigneeResult chosen = contract.parseResult(shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertEquals("Amy Lin", chosen.getConsignee().getName());
        assertEquals("R2", chosen.getConsigneeId());
    }

    /** F7: the area picker of a consignee being edited lists the counties of its own city, with no city picked again. */
    @Test
    public void anEditedConsigneesAreaPickerOffersTheCountiesOfItsCity() {
        Consignee consignee = new Consignee();
        consignee.getAddress().setCity(2);
        consignee.getAddress().setCounty(201);
        consignee.getAddress().setText("No. 5 Renai Rd.");
        ConsigneeMngEditActivity activity = Robolectric.buildActivity(ConsigneeMngEditActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), ConsigneeMngEditActivity.class).putExtra("com.fe.calroro.data", consignee)).setup().get();
        View screen = activity.getWindow().getDecorView();
        until(() -> OrderFlow.texts(screen).contains("Banqiao District"));
        find(screen, "btnArea").performClick();
        until(() -> OrderFlow.dialog() != null && find(OrderFlow.dialog(), "list") instanceof ListView);
        ((ListView) find(OrderFlow.dialog(), "list")).performItemClick(null, 0, 0);
        assertEquals("Banqiao District", ((TextView) find(screen, "btnArea")).getText().toString());
    }

    /** F7: a new consignee whose address has only plain characters passes the address checks and is sent. */
    @Test
    public void aNewConsigneesPlainAddressIsSent() {
        ConsigneeMngAddActivity activity = Robolectric.buildActivity(ConsigneeMngAddActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        ((EditText) find(screen, "etName")).setText("Amy Lin");
        ((EditText) find(screen, "etEmail")).setText("amy@example.com");
        ((EditText) find(screen, "etMobile")).setText("0922333444");
        ((TextView) find(screen, "btnCity")).setText("Taipei City");
        ((TextView) find(screen, "btnArea")).setText("Da'an District");
        ((EditText) find(screen, "etAddress")).setText("仁愛路5號");
        find(screen, "btnSave").performClick();
        // The request manager serves no 1026, so the consignee sent is answered with the save failure.
        until(() -> activity.getString(R.string.save_consignee_fail).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** F8: a phone-barcode carrier is saved from the invoice page, as the member page opens it; a malformed code is refused under its field. */
    @Test
    public void aPhoneBarcodeCarrierIsSaved() {
        InvoicePageActivity activity = Robolectric.buildActivity(InvoicePageActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        find(screen, "personalInvoiceCell").performClick();
        until(() -> find(screen, "etPhoneReceiptCode") != null);
        ((EditText) find(screen, "etPhoneReceiptCode")).setText("AB12");
        find(screen, "tvConfirm").performClick();
        until(() -> find(screen, "tvPhoneReceiptCodeAlert") != null);
        ((EditText) find(screen, "etPhoneReceiptCode")).setText("ABC1234");
        find(screen, "tvConfirm").performClick();
        JsonArray invoices = server.data().getAsJsonObject("member").getAsJsonArray("invoices");
        until(() -> invoices.toString().contains("/ABC1234"));
    }
}
