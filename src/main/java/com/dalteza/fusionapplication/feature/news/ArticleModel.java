/*
 * Plain holder for one news article, filled field by field from the news response. The article's
 * images are `image` plus the optional `listImages`.
 */
package com.dalteza.fusionapplication.feature.news;

import com.dalteza.fusionapplication.data.model.ExternalLinks;
import com.dalteza.fusionapplication.data.model.response.LinkResponse;

import java.util.ArrayList;

/**
 * One news article.
 */
public class ArticleModel {
    public String id;
    public String title;
    public String subTitle;
    public String body;
    /**
     * Held as text, not a number.
     */
    public String viewCount;
    public String image;
    public ArrayList<String> listImages;
    public String videoUrl;
    public String moreInfoLabel;
    public String readMoreLabel;
    public LinkResponse link;
    public ExternalLinks externalLinks;
}
