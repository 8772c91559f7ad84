package com.calroro.mobileapp;

import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import androidx.test.core.app.ApplicationProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void appThemeInflatesMaterialLayout() {
        ContextThemeWrapper ctx = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme);
        View v = LayoutInflater.from(ctx).inflate(com.google.android.material.R.layout.design_bottom_sheet_dialog, null);
        assertNotNull(v.findViewById(com.google.android.material.R.id.design_bottom_sheet));
    }
}
