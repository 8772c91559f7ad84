package com.fe.calroro;

import androidx.test.core.app.ApplicationProvider;
import com.google.gson.JsonObject;
import java.util.List;
import org.junit.rules.ExternalResource;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import shopstub.ShopServer;

/**
 * The shop server stand-in for each test (a @Rule) or for a test class (a @ClassRule), known to the app
 * through calroro.server.url while it runs; for each test it also gives App.appContext the test's application.
 */
public class StandInServer extends ExternalResource {

    private ShopServer server;
    private boolean eachTest;

    @Override
    public Statement apply(Statement base, Description description) {
        eachTest = description.isTest();
        return super.apply(base, description);
    }

    @Override
    protected void before() {
        server = ShopServer.start();
        System.setProperty("calroro.server.url", server.url());
        if (eachTest) App.appContext = ApplicationProvider.getApplicationContext();
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("calroro.server.url");
    }

    public String url() {
        return server.url();
    }

    public List<ShopServer.Request> requests() {
        return server.requests();
    }

    public JsonObject data() {
        return server.data();
    }

    /** Whether a request of this method reached a path ending in {@code path}. */
    public boolean asked(String method, String path) {
        return server.requests().stream().anyMatch(r -> r.method().equals(method) && r.path().endsWith(path));
    }
}
