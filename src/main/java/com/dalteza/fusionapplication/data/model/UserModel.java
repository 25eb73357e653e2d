package com.dalteza.fusionapplication.data.model;

import java.io.Serializable;
import java.util.ArrayList;

/** The signed-in user as the app stores it. Flags are the strings "true"/"false" or "1"/"0". */
public class UserModel implements Serializable {
    public String authToken = "";
    public String deviceID;
    public String name;
    public String firstName;
    public String lastName;
    public String emailAddress;
    public String mobilePrefix;
    public String mobileNumber;
    public int mobileMin;
    public int mobileMax;
    public ArrayList<String> domainList;
    public String isEmailValidated;
    public String isEmailChecked;
    public String isSMSChecked;
    public String isNotificationChecked;
    public String isMenuPresent;
    public boolean canToggleBuilding;

    /** A user is enabled once registration has given it an auth token. */
    public boolean isEnabled() {
        return authToken != null && !authToken.isEmpty();
    }
}
