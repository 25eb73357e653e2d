package com.dalteza.fusionapplication.feature.tsr.old;

import java.io.Serializable;

/** A tenant of the building the request can be raised for. */
public class TSRTenantModel implements Serializable {
    public String tenantID;
    public String tenantHash;
    public String tenantName;
}
