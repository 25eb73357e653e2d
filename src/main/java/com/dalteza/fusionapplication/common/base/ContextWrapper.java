package com.dalteza.fusionapplication.common.base;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own. The Application creates
 * it once in onCreate.
 */
public class ContextWrapper {

    private static ContextWrapper instance;

    private final Context context;

    public ContextWrapper(Context context) {
        this.context = context.getApplicationContext();
        instance = this;
    }

    public static ContextWrapper getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public Context getAppContext() {
        return context;
    }
}
