/*
 * One named price of a product; it has getters only, so it stays as read in.
 */
package com.dalteza.fusionapplication.data.model.response.ordering;

import java.io.Serializable;

public class Price implements Serializable {
    private String id;
    private String name;
    private float price;

    public String getId() { return id; }
    public String getName() { return name; }
    public float getPrice() { return price; }
}
