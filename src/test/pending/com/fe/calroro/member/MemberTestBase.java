package com.fe.calroro.member;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.calroro.mobileapp.R;
import com.calroro.mobileapp.start.Host;
import com.fe.calroro.ui.activity.LoginProcessorActivity;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import shopstub.ShopServer;

/**
 * Runs the app's screens against the shop server stand-in: opens an activity, lets the main looper and
 * the requests settle, and reads what the screen shows.
 */
public abstract class MemberTestBase {

    protected static ShopServer server;
    protected Host host;

    @BeforeClass
    public static void startServer() {
        server = ShopServer.start();
        System.setProperty("calroro.server.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("calroro.server.url");
    }

    @Before
    public void newHost() {
        host = new Host(null, () -> server.requests().size());
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent.setClass(ApplicationProvider.getApplicationContext(), type)).setup().get();
        host.settle();
        return activity;
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent());
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        host.settle();
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    protected boolean requested(String method, String path) {
        return server.requests().stream().anyMatch(r -> r.method().equals(method) && r.path().endsWith(path));
    }

    /** Logs the test member in through the login screen. */
    protected LoginProcessorActivity logIn(String account, String password) {
        LoginProcessorActivity login = open(LoginProcessorActivity.class);
        type(login, R.id.editAccount, account);
        type(login, R.id.editPassword, password);
        click(login, R.id.btnLogin);
        return login;
    }
}
