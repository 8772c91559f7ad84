package com.fe.calroro;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Application starts: its onCreate runs the boot sequence and opens the Room database.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void onCreateBootsTheProcessState() {
        App app = ApplicationProvider.getApplicationContext();

        assertSame(app, App.appContext);
        assertNotNull(App.roomDb);
    }
}
