package com.dalteza.fusionapplication.data.model.response.changeBuilding;

import java.util.List;

/** A client and the buildings of it the user may switch to. */
public class ClientInfoData {
    public List<BuildingData> buildings;
}
