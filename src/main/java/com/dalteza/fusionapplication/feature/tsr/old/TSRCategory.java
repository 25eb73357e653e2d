package com.dalteza.fusionapplication.feature.tsr.old;

import java.io.Serializable;
import java.util.ArrayList;

/** A category of issue or request, with its sub-categories. */
public class TSRCategory implements Serializable {
    public String categoryID;
    public String categoryName;
    public ArrayList<TSRSubCategory> listSubCategory;
}
