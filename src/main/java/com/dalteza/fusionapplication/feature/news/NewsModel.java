package com.dalteza.fusionapplication.feature.news;

import java.util.ArrayList;

/**
 * The news response: its status ("success" or an error), the server message and the articles.
 */
public class NewsModel {
    public String status;
    public String message;
    public ArrayList<ArticleModel> listNews;
}
