package com.dalteza.fusionapplication.feature.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstStartWithNoRegistrationAndNoNetworkShowsTheRetryPanel() throws Exception {
        AndroidHost.installContentProviders();
        Application app = ApplicationProvider.getApplicationContext();
        assertTrue(app instanceof CbreApplication);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

        assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_internet).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.ivLogo).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
