/*
 * A product option: its names, whether one or several Items may be chosen, and those Items. Only
 * the Items can change.
 */
package com.dalteza.fusionapplication.data.model.response.ordering;

import java.io.Serializable;
import java.util.ArrayList;

public class Option implements Serializable {
    private String id;
    private String name;
    private String title;
    private SelectType selectType;
    private ArrayList<Item> items;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getTitle() { return title; }
    public SelectType getSelectType() { return selectType; }
    /**
     * Returns the stored list itself, so changes to its Items show through this Option.
     */
    public ArrayList<Item> getItems() { return items; }
}
