package com.calroro.mobileapp.start;

import android.content.Intent;
import com.fe.calroro.StandInServer;
import java.io.File;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import shopstub.ShopServer;

/**
 * The start command (see README): starts the shop server stand-in, points the app at it, lets Robolectric
 * create the app's Application, then launches the launcher activity (or the one a deep link opens, or the
 * notification a push message posts) and each activity the app starts in turn, writing a PNG and a text
 * dump of each screen.
 *
 * <pre>
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart.out=target/start
 *     [-Dstart.link=https://...] [-Dstart.push='{"notification":{"title":..,"body":..},"data":{"action":..,"payload":..}}']
 *     [-Dstart.clipboard='text on the device clipboard before the start']
 *     [-Dstart.tap=viewId,viewId=typed text,'shown text',back,...]
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartApp {

    @ClassRule
    public static final StandInServer server = new StandInServer();

    @Test
    public void start() throws Exception {
        Host host = new Host(new File(System.getProperty("start.out", "target/start")), () -> server.requests().size());
        host.note("server " + server.url());
        String link = System.getProperty("start.link"), push = System.getProperty("start.push");
        if (System.getProperty("start.clipboard") != null) host.copy(System.getProperty("start.clipboard"));
        Intent first = link != null ? host.linkIntent(link) : push != null ? host.deliverPush(push) : host.launcherIntent();
        try {
            host.run(first);
            if (System.getProperty("start.tap") != null) host.act(System.getProperty("start.tap"));
        } finally {
            StringBuilder requests = new StringBuilder();
            for (ShopServer.Request r : server.requests()) {
                requests.append(r.method()).append(' ').append(r.path()).append(r.query() == null ? "" : "?" + r.query()).append('\n');
            }
            java.nio.file.Files.writeString(new File(System.getProperty("start.out", "target/start"), "requests.txt").toPath(), requests);
        }
    }
}
