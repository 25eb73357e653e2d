package com.dalteza.fusionapplication.data.model.response;

import java.io.Serializable;

/** A news, event or concierge category. */
public class Category implements Serializable {
    private int id;
    private String name;

    public int getId() { return id; }
    public String getName() { return name; }
}
