package com.dalteza.fusionapplication.feature.servicerequest;

import java.io.Serializable;
import java.util.ArrayList;

/** One IT request category: its name, the address requests go to, and its sub categories. */
public class ITServiceCategoryModel implements Serializable {
    public String Category;
    public String email;
    public ArrayList<SubCategory> listSubCategory = new ArrayList<>();

    public static class SubCategory implements Serializable {
        public String subCategory;
        public String description;
    }
}
