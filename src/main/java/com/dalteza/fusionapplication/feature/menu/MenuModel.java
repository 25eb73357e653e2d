package com.dalteza.fusionapplication.feature.menu;

/**
 * One entry of the app menu as the backend sends it: a tile of the menu grid, a tab or a quick
 * link, with the action that opens its feature.
 */
public class MenuModel {
    public String id;
    public String title;
    public String action;
    public String iconUrl;
    public String tileColor1;
    public String tileColor2;
    public int isBlankTile;
    public int isHidden;
    public int tileColumnWidth;
    public MenuParamsModel params;
}
