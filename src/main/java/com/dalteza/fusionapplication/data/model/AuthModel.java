package com.dalteza.fusionapplication.data.model;

/** Answer of the authorization call. The is* flags are "1" or "0". */
public class AuthModel {
    public String status;
    public String message;
    public String isBlocked;
    public String isEmailValidated;
    public String isTenantReprasentative;
    public String isConcierge;
    public String isDeliveryOfficer;
    public String isTestUser;
    public String membershipId;
    public String receptionEmail;
    public String acxBuildingAccess;
}
