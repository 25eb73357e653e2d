/*
 * Plain holder for a menu entry's optional settings, filled field by field from the menu response.
 * Every value is a string except `hideSecondtab`, so flag-like entries such as `comingSoon` or
 * `noHeader` arrive as text.
 */
package com.dalteza.fusionapplication.feature.menu;

/**
 * The optional settings of a menu entry.
 */
public class MenuParamsModel {
    public String category;
    public String icon;
    public String integration;
    /**
     * This is the only boolean field. It is false when the response leaves it out.
     */
    public boolean hideSecondtab;
    public String comingSoon;
    public String quicklinkEnabled;
    public String quicklinkPosition;
    public String location;
    public String noHeader;
    public String url;
    public String name;
    public String androidSchema;
    public String androidUrl;
}
