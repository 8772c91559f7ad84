/*
 * Robolectric tests that start the app from a launcher, link, push or clipboard intent and check
 * which activities open, in order, through the Host helper's list of screens, and which requests
 * reach the StandInServer. The server is a @Rule, so each test gets a fresh one, and seed data
 * changed through server.data() before a run decides what the app is served. The last three tests
 * build WebviewActivity directly and check how it handles a frame error, a new intent and an
 * encoded query.
 */
package com.calroro.mobileapp.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.fe.calroro.StandInServer;
import com.fe.calroro.ui.WebviewActivity;
import java.lang.reflect.Proxy;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start and home jobs, one each (A start, link, push and clipboard link, B home feed and bottom bar, K web page), run
 * from the start command's host against the stand-in server; and the version check's forced upgrade.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartJobsTest {

    private static final String ENTRY = "com.fe.calroro.ui.EntryActivity";
    private static final String HOME = "com.fe.calroro.ui.HomePageActivity";
    private static final String WEB = "com.fe.calroro.ui.WebviewActivity";

    @Rule
    public final StandInServer server = new StandInServer();
    private Host host;

    @Before
    public void start() {
        // The second argument is a lambda that reads the server's request count each time it is
        // called, not a number fixed at setup.
        host = new Host(null, () -> server.requests().size());
    }

    @Test
    public void launcherChecksTheVersionAndOpensHome() {
        host.run(host.launcherIntent());
        assertEquals(ENTRY, screen(0));
        assertEquals(HOME, screen(1));
        assertTrue(server.asked("GET", "version/check"));
    }

    @Test
    public void notificationTapOpensTheEntryWithItsPayload() throws Exception {
        // The data payload is a JSON string inside the JSON message, so its quotes are escaped
        // twice: the Java literal \\\" becomes \" in the message, and the JSON parser turns that
        // into a quote inside the payload string.
        Intent tap = host.deliverPush("{\"notification\":{\"title\":\"Vouchers\",\"body\":\"New vouchers\"},"
                + "\"data\":{\"action\":\"GO_TO_VOUCHER_PAGE\",\"payload\":\"{\\\"notificationId\\\":\\\"n1\\\"}\"}}");
        assertNotNull(tap);
        assertEquals(ENTRY, tap.getComponent().getClassName());
        host.run(tap);
        assertEquals("com.fe.calroro.ui.VoucherActivity", screen(2));
    }

    @Test
    public void tapOnTheLaterOfTwoNotificationsOpensTheLaterPayload() throws Exception {
        host.deliverPush("{\"notification\":{\"title\":\"Vouchers\",\"body\":\"New vouchers\"},"
                + "\"data\":{\"action\":\"GO_TO_VOUCHER_PAGE\",\"payload\":\"{\\\"notificationId\\\":\\\"n1\\\"}\"}}");
        Intent tap = host.deliverPush("{\"notification\":{\"title\":\"Sale\",\"body\":\"Today only\"},"
                + "\"data\":{\"action\":\"GO_TO_PRODUCT_DETAIL\",\"payload\":\"{\\\"pid\\\":\\\"P1002\\\"}\"}}");
        assertNotNull(tap);
        host.run(tap);
        // The last screen is read instead of a fixed index, so the check holds however many
        // screens open before the product page.
        assertEquals("com.fe.calroro.ui.activity.ProductActivity", screen(host.screens.size() - 1));
    }

    @Test
    public void homeShowsTheServersFeed() {
        host.run(host.launcherIntent());
        assertTrue(server.asked("GET", "ec/api/home/banners"));
        assertTrue(server.asked("GET", "ec/api/home/shortcut/info"));
        assertTrue(server.asked("GET", "ai/api/category"));
        // The expected name comes from the server's seed data, so the check follows whatever is
        // served; the surrounding quotes make it match a whole value in the dump, not part of a
        // longer text.
        String category = server.data().getAsJsonArray("categories").get(0).getAsJsonObject().get("name").getAsString();
        assertTrue(host.screens.get(1).dump.contains("\"" + category + "\""));
    }

    @Test
    public void forcedUpgradeAnswerKeepsTheEntryUnderTheUpgradeDialog() {
        // With forceBelowRevision set on the release data, the launch must stop at the entry
        // screen with a window over it, so only one screen is recorded.
        server.data().getAsJsonObject("release").addProperty("forceBelowRevision", 957);
        host.run(host.launcherIntent());
        assertEquals(1, host.screens.size());
        assertTrue(host.screens.get(0).dump.contains("-- window over it"));
    }

    @Test
    public void linkOpensItsProductThroughTheWebPage() {
        host.run(host.linkIntent("https://store.example/link?originalUrl=https%3A%2F%2Fstore.example%2Fproduct%2FP1001"));
        assertEquals(HOME, screen(1));
        assertEquals(WEB, screen(2));
        assertEquals("com.fe.calroro.ui.activity.ProductActivity", screen(3));
    }

    @Test
    public void firstLaunchOpensTheLinkClickedBeforeInstalling() {
        // The seeded click uses the locale, screen size in dp, density and timezone that the
        // device reports, so the fingerprint the app sends can match it. At the configured w360dp
        // xhdpi, density is 2.0, and 720 pixels divide back to 360.
        android.util.DisplayMetrics metrics = host.context().getResources().getDisplayMetrics();
        com.google.gson.JsonObject click = new com.google.gson.JsonObject();
        click.addProperty("language", java.util.Locale.getDefault().toLanguageTag());
        click.addProperty("screenWidth", (int) (metrics.widthPixels / metrics.density));
        click.addProperty("screenHeight", (int) (metrics.heightPixels / metrics.density));
        click.addProperty("devicePixelRatio", (double) metrics.density);
        click.addProperty("timezone", java.util.TimeZone.getDefault().getID());
        click.addProperty("originalUrl", "https://store.example/product/P1001");
        com.google.gson.JsonArray clicks = new com.google.gson.JsonArray();
        clicks.add(click);
        server.data().add("linkClicks", clicks);
        host.run(host.launcherIntent());
        assertTrue(server.asked("POST", "app/dynamic-link/fingerprint/match"));
        assertEquals("com.fe.calroro.ui.activity.ProductActivity", screen(3));
    }

    @Test
    public void firstLaunchOpensTheStoreLinkOnTheClipboardOnConfirm() {
        com.google.gson.JsonObject link = server.data().getAsJsonArray("clipLinks").get(0).getAsJsonObject();
        String url = link.get("originalUrl").getAsString();
        host.copy("https://store.example/share?ct=" + link.get("code").getAsString());
        host.run(host.launcherIntent());
        host.act("'" + server.data().getAsJsonObject("clipboardDialog").get("confirm").getAsString() + "'");
        assertTrue(server.asked("POST", "app/dynamic-link/clip/resolve"));
        assertEquals("com.fe.calroro.ui.activity.ProductActivity", screen(host.screens.size() - 1));
        // The last path segment of the seeded originalUrl must appear quoted in the product
        // screen's dump; a URL ending in /product/P1001 gives P1001.
        assertTrue(host.screens.get(host.screens.size() - 1).dump.contains("\"" + url.substring(url.lastIndexOf('/') + 1) + "\""));
    }

    @Test
    public void bottomBarCartTabOpensTheCart() {
        host.run(host.launcherIntent());
        assertTrue(server.asked("GET", "cart/api/items/count"));
        // The cart tab is clicked on home, and the started intent is read from the activity's
        // shadow without being run, so only its target class is checked.
        host.screens.get(1).activity.findViewById(com.calroro.mobileapp.R.id.viewTab3).performClick();
        Intent next = org.robolectric.Shadows.shadowOf(host.screens.get(1).activity).getNextStartedActivity();
        assertEquals("com.fe.calroro.ui.activity.OrderFlowControlActivity", next.getComponent().getClassName());
    }

    @Test
    public void aFirstBackOnHomeAsksForASecondAndStays() {
        host.run(host.launcherIntent());
        host.act("back");
        assertFalse(host.screens.get(1).activity.isFinishing());
    }

    @Test
    public void aFrameOfUnknownSchemeLeavesTheWebPageOpen() {
        Intent open = new Intent(host.context(), WebviewActivity.class).putExtra("com.fe.calroro.weburl", "https://help.example.org/faq");
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, open).setup().get();
        WebView web = page.findViewById(com.calroro.mobileapp.R.id.webView);
        // The request is a dynamic proxy: getUrl gives an adframe URI, each boolean method gives
        // false (so isForMainFrame reports a sub-frame), and every other method gives null. The
        // false matters because a proxy returning null from a method with a primitive boolean
        // result throws.
        WebResourceRequest frame = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse("adframe://slot/1") : method.getReturnType() == boolean.class ? false : null);
        shadowOf(web).getWebViewClient().onReceivedError(web, frame, new WebResourceError() {
            @Override public int getErrorCode() { return WebViewClient.ERROR_UNSUPPORTED_SCHEME; }
            @Override public CharSequence getDescription() { return "net::ERR_UNKNOWN_URL_SCHEME"; }
        });
        assertFalse(page.isFinishing());
    }

    @Test
    public void aNewIntentLoadsItsPage() {
        Intent open = new Intent(host.context(), WebviewActivity.class).putExtra("com.fe.calroro.weburl", "https://help.example.org/faq");
        org.robolectric.android.controller.ActivityController<WebviewActivity> page = Robolectric.buildActivity(WebviewActivity.class, open).setup();
        Intent next = new Intent(host.context(), WebviewActivity.class).putExtra("com.fe.calroro.weburl", "https://help.example.org/contact");
        // The second URL goes to the already running page. It must be loaded with ?device=app
        // added, and getIntent must return that same new Intent object.
        page.newIntent(next);
        assertEquals("https://help.example.org/contact?device=app", shadowOf((WebView) page.get().findViewById(com.calroro.mobileapp.R.id.webView)).getLastLoadedUrl());
        assertSame(next, page.get().getIntent());
    }

    @Test
    public void anEncodedQueryIsLoadedAsGiven() {
        Intent open = new Intent(host.context(), WebviewActivity.class).putExtra("com.fe.calroro.weburl", "https://help.example.org/search?q=a%26b%3Dc%2Bd");
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, open).setup().get();
        // When the URL already has a query, device=app is joined with & instead of ?, and %26, %3D
        // and %2B stay as given rather than being decoded.
        assertEquals("https://help.example.org/search?q=a%26b%3Dc%2Bd&device=app", shadowOf((WebView) page.findViewById(com.calroro.mobileapp.R.id.webView)).getLastLoadedUrl());
    }

    private String screen(int index) {
        // Fails with the screen count in the message when fewer screens opened than the index
        // needs.
        assertTrue("screens: " + host.screens.size(), index < host.screens.size());
        return host.screens.get(index).activity.getClass().getName();
    }
}
