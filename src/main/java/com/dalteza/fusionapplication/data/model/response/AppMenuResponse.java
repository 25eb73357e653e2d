/*
 * Answer of the app menu call: its list of menu entries.
 */
package com.dalteza.fusionapplication.data.model.response;

import com.dalteza.fusionapplication.feature.menu.MenuModel;

import java.util.List;

public class AppMenuResponse {
    public List<MenuModel> menuList;
}
