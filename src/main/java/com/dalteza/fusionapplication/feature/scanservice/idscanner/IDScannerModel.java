package com.dalteza.fusionapplication.feature.scanservice.idscanner;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The ID scanner's state (location, PIN, scanned code) and, after a scan, the visitor the code
 * belongs to.
 */
public class IDScannerModel implements Serializable {
    public ArrayList<ScanLocation> locations;
    public ArrayList<String> locationString;
    public int locationIndex;
    public String locationId;
    public String pinCode;
    public String userQrCode;
    public boolean allowAccess;
    public String personName;
    public String personCompany;
    public String personBuilding;
    public String avatar;
    public ArrayList<RecentVisitsModel> recentVisits;
}
