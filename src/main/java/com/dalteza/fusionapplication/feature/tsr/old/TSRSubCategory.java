/*
 * One sub-category under a TSRCategory: its id and name.
 */
package com.dalteza.fusionapplication.feature.tsr.old;

import java.io.Serializable;

public class TSRSubCategory implements Serializable {
    public String subCategoryID;
    public String name;
}
