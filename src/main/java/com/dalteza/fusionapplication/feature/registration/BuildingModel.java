package com.dalteza.fusionapplication.feature.registration;

import java.io.Serializable;

/**
 * One building of a client state, as listed on the client screen; pinEnabled asks for the
 * building PIN before registration goes on.
 */
public class BuildingModel implements Serializable {
    public String buildingID;
    public String buildingName;
    public boolean pinEnabled;
}
