package com.dalteza.fusionapplication.common;

import androidx.lifecycle.DefaultLifecycleObserver;

import com.dalteza.fusionapplication.common.base.CbreApplication;

/**
 * The application's observer of the process lifecycle (registered in CbreApplication.onCreate).
 * The first commit has no callbacks for it; the foreground flag is kept by CbreApplication itself.
 */
public class ApplicationObserver implements DefaultLifecycleObserver {

    private final CbreApplication application;

    public ApplicationObserver(CbreApplication application) {
        this.application = application;
    }
}
