package com.fe.calroro.member;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import androidx.test.core.app.ApplicationProvider;
import com.calroro.mobileapp.R;
import com.calroro.mobileapp.start.Host;
import com.fe.calroro.EncryptedPrefs;
import com.fe.calroro.ui.activity.LoginProcessorActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app's screens against the shop server stand-in: opens an activity, lets the main looper and
 * the requests settle, and reads what the screen shows.
 */
public abstract class MemberTestBase extends ServerTestBase {

    protected Host host;

    @BeforeClass
    public static void keyStore() {
        HostKeyStore.install();
    }

    @Before
    public void newHost() {
        // The stored token outlives a test (the key store is the host's); each test starts signed out.
        EncryptedPrefs.clearToken(ApplicationProvider.getApplicationContext());
        host = new Host(null, () -> server.requests().size());
    }

    @After
    public void signOut() {
        EncryptedPrefs.clearToken(ApplicationProvider.getApplicationContext());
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

    /** The login module's call on the login screen's channel; answers what the screen replied. */
    protected Object[] fromLoginModule(String method, String arguments) {
        Object[] reply = new Object[2];
        FlutterEngineCache.getInstance().get("tw.friday.shopping.login").getDartExecutor().handleMessageFromDart(
                "com.friday.shopping.login.MethodChannel", new MethodCall(method, arguments), new MethodChannel.Result() {
                    @Override public void success(Object result) { reply[0] = "ok"; reply[1] = result; }
                    @Override public void error(String code, String message, Object details) { reply[0] = code; reply[1] = message; }
                    @Override public void notImplemented() { reply[0] = "notImplemented"; }
                });
        host.settle();
        return reply;
    }

    /** Logs the test member in: the login module hands the login screen the member's token. */
    protected LoginProcessorActivity logIn() {
        LoginProcessorActivity login = open(LoginProcessorActivity.class);
        fromLoginModule("loginResult", "{\"front_api_token\":\"seed-token-900001\",\"member_id\":\"900001\"}");
        return login;
    }
}
