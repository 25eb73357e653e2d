/*
 * One item of a product Option, with its price both as a number and as text. The fields are
 * private and no constructor takes them, so once read in only selected and defaultFlag can change,
 * through the two setters.
 */
package com.dalteza.fusionapplication.data.model.response.ordering;

import java.io.Serializable;

/** One choice of a product option. Flags are "1" or "0", as the server sends them. */
public class Item implements Serializable {
    private String id;
    private String name;
    private String value;
    private float price;
    private String priceText;
    private String soldOut;
    private String defaultFlag;
    private String requiredFlag;
    private String selected;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getValue() { return value; }
    public float getPrice() { return price; }
    public String getPriceText() { return priceText; }
    public String getSoldOut() { return soldOut; }
    public String getDefaultFlag() { return defaultFlag; }
    public String getRequiredFlag() { return requiredFlag; }
    public String getSelected() { return selected; }
    public void setSelected(String selected) { this.selected = selected; }
    /**
     * Writes defaultFlag, so setDefaultValue("1") makes getDefaultFlag return "1".
     */
    public void setDefaultValue(String defaultFlag) { this.defaultFlag = defaultFlag; }
}
