package com.dalteza.fusionapplication.customview;

import com.google.android.material.tabs.TabLayout;

/** Told of a tap on a tab of a {@link CustomTabLayout}, in place of the tab selecting itself. */
public interface TabClickListener {
    void onTabClick(TabLayout.Tab tab);
}
