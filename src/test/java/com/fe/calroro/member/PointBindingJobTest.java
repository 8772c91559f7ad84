package com.fe.calroro.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.calroro.mobileapp.R;
import com.fe.calroro.ui.activity.PointBindingActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** G6 point binding on its screen. */
@RunWith(RobolectricTestRunner.class)
public class PointBindingJobTest extends MemberTestBase {

    @Test
    public void pointBindingShowsTheUnboundHappyGoEntry() {
        logIn();
        PointBindingActivity points = open(PointBindingActivity.class);
        assertTrue(requested("POST", "ec/api/member/coin"));
        assertEquals(View.VISIBLE, points.findViewById(R.id.hgBindingView).getVisibility());
    }
}
