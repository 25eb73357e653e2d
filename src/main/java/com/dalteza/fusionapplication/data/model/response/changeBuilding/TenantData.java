/*
 * A tenant of a building: public id, with name readable only through getName.
 */
package com.dalteza.fusionapplication.data.model.response.changeBuilding;

public class TenantData {
    public String id;
    private String name;

    public String getName() { return name; }
}
