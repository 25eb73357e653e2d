/*
 * Holds the building call's answer in public fields: the building's identity and formats, its
 * tenancy, phone number rules, the user's details, policy texts, category lists, feature flags and
 * display settings. Its primitive fields read 0 or false when they are unset, while the boxed ones
 * stay null.
 */
package com.dalteza.fusionapplication.data.model;

import com.dalteza.fusionapplication.data.model.response.Category;
import com.dalteza.fusionapplication.data.model.response.DateFormats;
import com.dalteza.fusionapplication.data.model.response.HidConfig;
import com.dalteza.fusionapplication.data.model.response.ordering.VendorList;
import com.dalteza.fusionapplication.data.policy.Policies;
import com.dalteza.fusionapplication.feature.registration.CompanyModel;

import java.io.Serializable;
import java.util.ArrayList;

/** The building the user belongs to, its settings, and the user fields the building call returns. */
public class BuildingDataModel implements Serializable {
    public String status;
    public String message;

    public String buildingID;
    public String buildingName;
    public String buildingTimeZone;
    public String currencySymbol;
    public DateFormats dateFormats;
    public int buildingFooterMenuStyle;
    public String conciergeURL;
    public String deeplink_schema;
    public String softUpdateVersion;
    public String defaultPromoCode;

    public String tenant;
    public String tenantID;
    public ArrayList<CompanyModel> tenantList;
    public int clientHintChars;
    public String visitorTenantId;
    public String visitorTenantName;

    public ArrayList<CountryCode> listCountryCode;
    public String mobilePrefix;
    public int mobileMin;
    public int mobileMax;

    public String userFirstName;
    public String userLastName;
    public String userMobileNumber;
    public String userEmail;
    /**
     * Boxed, so null marks an unset value apart from false.
     */
    public Boolean userCanToggleBuilding;

    public String regTermsText;
    public String regPrivacyText;
    public String regGeneralVendorText;
    public String regIndividualVendorsText;
    public Policies policies;
    public String globalVendorsTitle;
    public ArrayList<VendorList> vendorList;

    public ArrayList<Category> newsCategories;
    public ArrayList<Category> eventCategories;
    public boolean displayInterestGroups;
    public String interestGroupLabel;
    public String disable_visitor_access;
    public boolean enable_stripe_subscriptions;
    public int qrExpirySeconds;
    public boolean offlineAccessEnabled;

    public boolean isKastleRegisteredUser;
    public String proxyClientId;
    public boolean isProxyEnabled;
    public boolean isGallagherEnabled;
    public boolean isGallagherUser;
    public boolean isHidEnabled;
    public HidConfig hidConfig;

    public float strokeWidth;
    public float cornerRadius;
    /**
     * Boxed, so null differs from the colour int 0, which is transparent black.
     */
    public Integer textColorOverride;
    public String title;
    public String key;
    public String fallbackTitle;
    public String fallbackKey;
    public ArrayList<Category> conciergeCategories;
    public String kastleRequestEmail;
    public String taxName;
    /**
     * Null when unset, distinct from a limit of 0.
     */
    public Integer ledgerTransactionLimit;
    public boolean showCarouselOverlay;
    public boolean launchMenuOnLoad;
    public boolean enableConciergeQrScan;
    public boolean allowIdScanning;
    /**
     * Reads 0, a transparent colour, when unset.
     */
    public int primaryColor;

    /**
     * Must be Serializable because BuildingDataModel is and holds a list of these; otherwise Java
     * serialization of the model throws NotSerializableException.
     */
    public static class CountryCode implements Serializable {
        public String countryISO;
        public String countryCode;
    }
}
