package com.dalteza.fusionapplication.data;

/** A gallery picture, which may link to a feature (by action, menu id and content id). */
public class Gallery {
    public String name;
    public String url;
    public String linkToFeatureAction;
    public int linkToMenuId;
    public int linkToContentId;
}
