package com.fe.calroro.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.calroro.mobileapp.R;
import com.fe.calroro.contract.LoginProcessorActivityContract.LoginProcessorActivityOutput;
import com.fe.calroro.state.UserSessionManager;
import com.fe.calroro.ui.activity.LoginProcessorActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** G1: log in with account and password and stay signed in; the refusals the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest extends MemberTestBase {

    @Test
    public void logsInAndStaysSignedIn() {
        LoginProcessorActivity login = logIn("tester@example.com", "Test1234");
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        LoginProcessorActivityOutput output = shadowOf(login).getResultIntent().getParcelableExtra("output");
        assertNotNull(output.getToken());
        assertTrue(UserSessionManager.getInstance().isLoggedIn2());
        assertEquals("900001", UserSessionManager.getInstance().getMemberId());
    }

    @Test
    public void wrongPasswordShowsTheServersRefusal() {
        LoginProcessorActivity login = logIn("tester@example.com", "wrong");
        assertFalse(login.isFinishing());
        assertEquals("The account or password is incorrect", dialogMessage());
        assertFalse(UserSessionManager.getInstance().isLoggedIn2());
    }

    @Test
    public void lineSignInAnswersNotSignedIn() {
        LoginProcessorActivity login = open(LoginProcessorActivity.class);
        click(login, R.id.btnLine);
        // No LINE app takes the login intent, so it comes back cancelled.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        host.settle();
        assertEquals(login.getString(R.string.text_pleaselogin), dialogMessage());
        assertFalse(UserSessionManager.getInstance().isLoggedIn2());
    }
}
