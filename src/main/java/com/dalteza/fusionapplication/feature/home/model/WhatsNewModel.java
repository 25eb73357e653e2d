package com.dalteza.fusionapplication.feature.home.model;

/**
 * One card of a "what's new" carousel on the home screen.
 */
public class WhatsNewModel {
    public String id;
    public String title;
    public String date;
    public String backgroundImageURL;
    public String itemCategory;
    public String linkTo;
    public String categoryHeading;
}
