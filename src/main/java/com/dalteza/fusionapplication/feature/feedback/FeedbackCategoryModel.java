package com.dalteza.fusionapplication.feature.feedback;

import java.util.ArrayList;

/**
 * The feedback categories response (status, message, listCategory); each entry of the list is a
 * category with its id and name.
 */
public class FeedbackCategoryModel {
    public String status;
    public String message;
    public String id;
    public String category;
    public ArrayList<FeedbackCategoryModel> listCategory = new ArrayList<>();
}
