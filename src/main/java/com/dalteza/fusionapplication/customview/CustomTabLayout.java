package com.dalteza.fusionapplication.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/** The app's tab layout: up to three tabs share the width, more scroll. */
public class CustomTabLayout extends TabLayout {
    private static final int MAX_FIXED_TABS = 3;

    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabCount(int count) {
        setTabMode(count > MAX_FIXED_TABS ? MODE_SCROLLABLE : MODE_FIXED);
    }
}
