/*
 * Lets the activity's content draw behind a transparent status bar once the base setup has run.
 */
package com.dalteza.fusionapplication.common.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * An activity drawn under a transparent status bar (the registration screens).
 */
public abstract class TransparentStatusBarActivity extends CbreActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stable layout keeps insets fixed as system bars change; fullscreen layout places content
        // under the status bar.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
