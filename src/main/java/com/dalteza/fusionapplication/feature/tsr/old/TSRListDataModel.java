package com.dalteza.fusionapplication.feature.tsr.old;

import java.io.Serializable;

/** One service request as the list and the feedback screen show it. */
public class TSRListDataModel implements Serializable {
    public String tsrID;
    public String customerRef;
    public String category;
    public String type;
    public String fault;
    public String jobDetails;
    public String tenant;
    public String tenantCharge;
    public String requires_nps;
    public String requestedBy;
    public String photo;
}
