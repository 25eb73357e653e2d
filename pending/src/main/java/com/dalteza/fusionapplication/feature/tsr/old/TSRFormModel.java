package com.dalteza.fusionapplication.feature.tsr.old;

import java.io.Serializable;
import java.util.ArrayList;

/** The old service-request wizard's form: issue and request categories, tenants, e-mail-only form. */
public class TSRFormModel implements Serializable {
    public String status;
    public String message;
    public ArrayList<TSRCategory> listIssue;
    public ArrayList<TSRCategory> listRequest;
    public ArrayList<TSRTenantModel> listTenant;
    public String ignoreServiceCharge;
    public String tsrEmailOnlyUrl;
    public String tsrEmailOnlyLabel;
}
