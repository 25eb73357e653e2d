package com.dalteza.fusionapplication.common;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.dalteza.fusionapplication.common.base.CbreApplication;
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper;
import com.dalteza.fusionapplication.managers.ApiManager;

/**
 * Watches the whole process: when the app comes back to the foreground for a registered user,
 * the user's data is synchronised with the backend.
 */
public class ApplicationObserver implements DefaultLifecycleObserver {
    private final CbreApplication application;

    public ApplicationObserver(CbreApplication application) {
        this.application = application;
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        if (new SharedPrefWrapper(application).isLoggedIn()) {
            ApiManager.getInstance().synchronize(application);
        }
    }
}
