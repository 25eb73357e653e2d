package com.dalteza.fusionapplication.feature.servicerequest;

import java.io.Serializable;
import java.util.ArrayList;

/** The IT request categories the host lists, each with its sub categories. */
public class ITRequestCategoryModel implements Serializable {
    public String status;
    public String message;
    public ArrayList<ITServiceCategoryModel> listCategory;
}
