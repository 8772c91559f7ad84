package com.fe.calroro.member;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.lifecycle.LiveData;
import java.time.Duration;
import java.util.function.Predicate;
import com.fe.calroro.StandInServer;
import org.junit.ClassRule;

/** The shop server stand-in for a test class, and a wait for the answer a view model publishes. */
public abstract class ServerTestBase {

    @ClassRule
    public static final StandInServer server = new StandInServer();

    /** Runs the main looper until [data] holds a value that [done] accepts (at most five seconds). */
    protected static <T> T await(LiveData<T> data, Predicate<T> done) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            T value = data.getValue();
            if (value != null && done.test(value)) return value;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return data.getValue();
    }

    protected static <T> T await(LiveData<T> data) {
        return await(data, v -> true);
    }
}
