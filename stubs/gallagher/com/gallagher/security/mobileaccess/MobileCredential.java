// Stand-in for the Gallagher Mobile Access SDK: a credential registered on this phone.
package com.gallagher.security.mobileaccess;

import java.util.Date;

public final class MobileCredential {
    private final String id;
    private final String facilityName;
    private final Date registeredDate;

    MobileCredential(String id, String facilityName, Date registeredDate) {
        this.id = id;
        this.facilityName = facilityName;
        this.registeredDate = registeredDate;
    }

    public String getId() {
        return id;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public Date getRegisteredDate() {
        return registeredDate;
    }
}
