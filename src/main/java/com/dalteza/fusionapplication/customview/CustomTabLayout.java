package com.dalteza.fusionapplication.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

/**
 * The app's tab layout: up to three tabs share the width, more scroll. With a tab click listener,
 * a tapped tab is reported to it instead of selecting itself.
 */
public class CustomTabLayout extends TabLayout {
    private static final int MAX_FIXED_TABS = 3;

    private TabClickListener tabClickListener;

    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabCount(int count) {
        setTabMode(count > MAX_FIXED_TABS ? MODE_SCROLLABLE : MODE_FIXED);
    }

    public void setTabTitles(java.util.List<String> titles) {
        removeAllTabs();
        for (String title : titles) {
            addTab(newTab().setText(title));
        }
    }

    public void setTabClickListener(TabClickListener listener) {
        tabClickListener = listener;
        for (int i = 0; i < getTabCount(); i++) {
            listenTo(getTabAt(i));
        }
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        listenTo(tab);
    }

    private void listenTo(Tab tab) {
        if (tab != null) {
            tab.view.setOnClickListener(tabClickListener == null ? null : v -> tabClickListener.onTabClick(tab));
        }
    }
}
