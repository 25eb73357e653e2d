package com.dalteza.fusionapplication.data.model.response;

import com.dalteza.fusionapplication.feature.menu.MenuModel;

import java.io.Serializable;

/** Where a banner or news link leads: a menu, an action and category, and a content id. */
public class LinkResponse implements Serializable {
    public MenuModel menu;
    public String action;
    public String category;
    public int contentId;
}
