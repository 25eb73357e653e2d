package com.dalteza.fusionapplication.common.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalteza.fusionapplication.externalrequest.Navigator;
import com.dalteza.fusionapplication.utility.AppUtils;

/**
 * Base of the app's activities: it hands them the stored config and preferences, and shows
 * errors as a toast.
 */
public abstract class CbreActivity extends AppCompatActivity {

    protected CbreConfig cbreConfig;
    protected SharedPrefWrapper sharedPrefWrapper;
    protected Navigator navigator;
    protected boolean isResumed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so fragments restored there find them.
        cbreConfig = AppUtils.getAppComponent(this);
        sharedPrefWrapper = new SharedPrefWrapper(this);
        // The screen a push, a shortcut or a link asked for (ExternalNavigator, the splash) travels in the intent.
        navigator = (Navigator) getIntent().getSerializableExtra("NAVIGATOR_KEY");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onPause() {
        isResumed = false;
        super.onPause();
    }

    public void showError(String message) {
        AppUtils.showToastMessage(this, message);
    }

    public void showShortToast(String message) {
        AppUtils.showToastMessage(this, message);
    }

    public void setNavigator(Navigator navigator) {
        this.navigator = navigator;
    }
}
