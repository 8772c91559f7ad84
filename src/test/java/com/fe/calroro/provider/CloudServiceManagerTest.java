package com.fe.calroro.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.fe.calroro.StandInServer;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.callback.BaseCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The request-code dispatch: a code names the request it starts, and every callback registered
 * under it hears the one answer.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudServiceManagerTest {

    @Rule
    public final StandInServer server = new StandInServer();
    private final List<String> answers = new ArrayList<>();

    private final BaseCallback callback = new BaseCallback() {
        @Override
        public void onSuccess(int event, Object data) {
            answers.add(event + " ok " + data);
        }

        @Override
        public void onFailed(int event, int reason, ApiException with) {
            answers.add(event + " failed " + reason);
        }
    };

    @Before
    public void start() {
        CloudServiceManager.getInstance().init(ApplicationProvider.getApplicationContext());
    }

    @Test
    public void aCodeNotServedIsAnsweredAtOnceWith404() {
        CloudServiceManager.getInstance().launchRequest(1999, null, callback);

        assertEquals(List.of("1999 failed 404"), answers);
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void theAppVersionCodeAsksTheVersionEndpointAndPassesOnItsHttpStatus() throws Exception {
        CloudServiceManager.getInstance().callApi(1040, 956, callback);

        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Other requests (the device token the client asks for first) may come before it.
        assertTrue(server.requests().stream().anyMatch(r -> (r.method() + " " + r.path() + "?" + r.query())
                .equals("GET /mobileapi/api/appversion/latest?platform=android&revision=956")));
        // The stand-in serves the current version check only, so this older path gets its 404.
        assertEquals(List.of("1040 failed 404"), answers);
    }

    @Test
    public void theCategoryDetailCodeRunsItsTaskAndItsFailureIsAnswered() throws Exception {
        CloudServiceManager.getInstance().launchRequest(1014, "5", callback);

        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.requests().stream().anyMatch(r -> (r.path() + "?" + r.query())
                .equals("/mobileapi/api/category/detail?cid=5")));
        // The stand-in does not serve this older path: the task's failure reaches the callback.
        assertEquals(List.of("1014 failed 400"), answers);
    }
}
