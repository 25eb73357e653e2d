package com.dalteza.fusionapplication.feature.home.model;

import java.util.ArrayList;

/**
 * What the home screen shows: the banner carousel and the rows of "what's new" cards.
 */
public class HomeModel {
    public ArrayList<BannerModel> banners = new ArrayList<>();
    public ArrayList<ArrayList<WhatsNewModel>> featured = new ArrayList<>();
}
