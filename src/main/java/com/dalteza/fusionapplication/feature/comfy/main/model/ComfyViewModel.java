package com.dalteza.fusionapplication.feature.comfy.main.model;

import com.dalteza.fusionapplication.customview.tablist.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The floors of the comfort map: one tab and one floor-plan image per floor, in the same order.
 */
public class ComfyViewModel {
    public List<TabItem> tabModelList = new ArrayList<>();
    public List<FloorImage> imageList = new ArrayList<>();

    public static class FloorImage {
        public String imageURL;
    }
}
