package com.dalteza.fusionapplication.feature.registration;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One tenant company of the building; tenancyPinEnabled asks for the tenancy PIN before
 * registration goes on.
 */
public class CompanyModel implements Serializable {
    public String companyID;
    public String companyName;
    public String companyDisplayName;
    public boolean tenancyPinEnabled;
    public ArrayList<String> domainList;

    public String getName() {
        return companyName;
    }

    /** The display name, or the company name when there is none. */
    public String getDisplayName() {
        return companyDisplayName != null && !companyDisplayName.trim().isEmpty() ? companyDisplayName : companyName;
    }
}
