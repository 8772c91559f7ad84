package com.fe.calroro;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Application starts: its onCreate runs the boot sequence and opens the Room database, whose
 * schema Room checks on first use.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void onCreateBootsTheProcessState() throws Exception {
        App app = ApplicationProvider.getApplicationContext();

        assertSame(app, App.appContext);
        assertTrue(Executors.newSingleThreadExecutor()
                .submit(() -> App.roomDb.getDiscountDao().getExposureAndBinWithPids(0, 1).isEmpty()).get());
    }
}
