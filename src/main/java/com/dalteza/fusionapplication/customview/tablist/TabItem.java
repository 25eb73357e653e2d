package com.dalteza.fusionapplication.customview.tablist;

/** One tab of a {@link TabList}: its text and whether it is the selected one. */
public class TabItem {
    public String displayText;
    public String floorName;
    public boolean selected;
}
