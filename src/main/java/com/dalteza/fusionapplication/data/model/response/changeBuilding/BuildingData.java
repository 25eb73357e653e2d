/*
 * A building the user can switch to: public id and tenants, with name readable only through
 * getName.
 */
package com.dalteza.fusionapplication.data.model.response.changeBuilding;

import java.util.List;

public class BuildingData {
    public String id;
    private String name;
    public List<TenantData> tenants;

    public String getName() { return name; }
}
