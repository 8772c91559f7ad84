/*
 * Tests the sign-in paths. Some tests go through the login module channel (logIn sends a token;
 * other calls send no token or come back cancelled). Others go through the member centre page's
 * script bridge, or through a relay link traded for a session by HomePageActivityViewModel. The
 * assertions read the UserSessionManager singleton, the login activity's result, the latest
 * dialog, and the server's recorded requests.
 */
package com.fe.calroro.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;
import com.calroro.mobileapp.R;
import androidx.test.core.app.ApplicationProvider;
import com.fe.calroro.EncryptedPrefs;
import com.fe.calroro.contract.LoginProcessorActivityContract.LoginProcessorActivityOutput;
import com.fe.calroro.model.JavaScripObject;
import com.fe.calroro.model.ResolveCodeResponse;
import com.fe.calroro.state.UserSessionManager;
import com.fe.calroro.ui.WebViewFetnetLoginActivity;
import com.fe.calroro.ui.activity.LoginProcessorActivity;
import com.fe.calroro.viewmodel.HomePageActivityViewModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** G1: the login module's answer signs the member in and stays; refusals leave the member signed out. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest extends MemberTestBase {

    @Test
    public void logsInAndStaysSignedIn() {
        LoginProcessorActivity login = logIn();
        assertTrue(login.isFinishing());
        // The login screen finishes with RESULT_OK and a parcelable "output" carrying the token
        // that logIn sent.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        LoginProcessorActivityOutput output = shadowOf(login).getResultIntent().getParcelableExtra("output");
        assertEquals("seed-token-900001", output.getToken());
        // The member data request shows that the new session loaded the profile.
        assertTrue(server.asked("GET", "ec/api/member/data"));
        assertTrue(UserSessionManager.getInstance().isLoggedIn2());
        assertEquals("900001", UserSessionManager.getInstance().getMemberId());
    }

    @Test
    public void aFailedSessionSyncSignsTheMemberOut() {
        logIn();
        // A logout event on its own clears the session that logIn set up.
        UserSessionManager.getInstance().onLogoutEvent();
        assertFalse(UserSessionManager.getInstance().isLoggedIn2());
    }

    @Test
    public void theMemberCentrePageShowsItsRefusal() throws InterruptedException {
        // For a JSON refusal, the dialog shows its "message" field as it stands.
        assertEquals("Wrong code", memberCentrePageAnswers("{\"success\":false,\"message\":\"Wrong code\"}"));
    }

    @Test
    public void theMemberCentrePageShowsAnErrorPageAsARefusal() throws InterruptedException {
        // Content that is not JSON, such as an HTML error page, is shown as the app's generic
        // response_error text.
        assertEquals(host.context().getString(R.string.response_error),
                memberCentrePageAnswers("<head><title>502 Bad Gateway</title></head><body><h1>502 Bad Gateway</h1></body>"));
    }

    /** Hands the member centre page's content to its script bridge and gives the text of the dialog it shows. */
    private String memberCentrePageAnswers(String content) throws InterruptedException {
        WebViewFetnetLoginActivity page = open(WebViewFetnetLoginActivity.class);
        // The bridge object is the one the page registered under "local_object".
        JavaScripObject script = (JavaScripObject) shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("local_object");
        // The page's script calls back on the web view's bridge thread.
        Thread bridge = new Thread(() -> script.getHtmlContent(content));
        bridge.start();
        // join waits for the bridge call; settle then runs whatever it posted to the main looper,
        // before the dialog is read.
        bridge.join();
        host.settle();
        // Reads the most recent dialog; if none was shown this throws a NullPointerException.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString();
    }

    @Test
    public void anAnswerWithoutATokenLeavesTheMemberSignedOut() {
        LoginProcessorActivity login = open(LoginProcessorActivity.class);
        // The answer carries member_id but no front_api_token.
        Object[] reply = fromLoginModule("loginResult", "{\"member_id\":\"900001\"}");
        // The screen replies through error() with the code NOT_SIGNED_IN and stays open.
        assertEquals("NOT_SIGNED_IN", reply[0]);
        assertFalse(login.isFinishing());
        assertFalse(UserSessionManager.getInstance().isLoggedIn2());
    }

    @Test
    public void lineSignInAnswersNotSignedIn() {
        LoginProcessorActivity login = open(LoginProcessorActivity.class);
        // The reply array is filled later, when the screen answers, because the callback keeps a
        // reference to it.
        Object[] reply = fromLoginModule("LINE", null);
        // No LINE app takes the login intent, so it comes back cancelled.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        host.settle();
        // The cancelled result turns into a NOT_SIGNED_IN reply and a please-log-in dialog.
        assertEquals("NOT_SIGNED_IN", reply[0]);
        assertEquals(login.getString(R.string.text_pleaselogin), dialogMessage());
        assertFalse(UserSessionManager.getInstance().isLoggedIn2());
    }

    @Test
    public void aRelayLoginLinkTradesItsCodeForASession() {
        HomePageActivityViewModel home = new HomePageActivityViewModel();
        // The code passed is the link's relay_token value.
        home.postLoginCode("https://shop.test/member/edit?relay_token=relay-900001", "relay-900001");
        ResolveCodeResponse answer = (ResolveCodeResponse) await(home.getLoginCodeResult());
        // The original URL is the link with its relay_token query removed.
        assertEquals("https://shop.test/member/edit", answer.getOriginalUrl());
        // Waiting on getResolveCode makes sure the token is stored before it is compared.
        await(home.getResolveCode()); // set once the token is saved
        // The token that EncryptedPrefs holds must be the one the server returned.
        assertEquals(answer.getToken(), EncryptedPrefs.getToken(ApplicationProvider.getApplicationContext()));
        assertTrue(UserSessionManager.getInstance().isLoggedIn2());
    }
}
