/*
 * Holds the app's static constants and a few mutable static strings: HTTP header names, permission
 * sets, filter lists, and enums whose constants each carry a string key read through getKey.
 * baseUrl, apiUrl and clientIds take their first values from AppSettings when the class loads.
 * apiUrl is built only once, from baseUrl and apiPath, so a later change to either of them does
 * not reach it unless apiUrl is assigned again.
 */
package com.dalteza.fusionapplication.common.consts;

import android.Manifest;
import android.os.Build;

import java.util.Arrays;
import java.util.List;

/**
 * Keys, headers, permissions and server settings shared by the whole app. The URL fields are set
 * from AppSettings by AppUtils.applyConfiguration.
 */
public class AppConsts {

    public static final String CLIENT_ID = "castellana200";
    /** Name of the host configuration whose endpoint the user types in. */
    public static final String CUSTOM_HOST_CONFIG = "Custom";

    public static final String HEADER_AUTHORIZATION = "Authorization";
    public static final String HEADER_LANGUAGE = "Accept-Language";
    public static final String HEADER_APP_VERSION = "App-Version";

    public static final int LOCATION_REQUEST_CODE = 1001;

    public static String apiPath = "api/";
    public static String baseUrl = AppSettings.serverUrl;
    /**
     * Joined once at class load: a baseUrl ending in a slash gives that URL followed by api/.
     */
    public static String apiUrl = baseUrl + apiPath;
    public static String clientIds = AppSettings.buildVersion;

    public static final String[] FOREGROUND_LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * This four-entry set adds the Bluetooth scan and connect permissions to the two location
     * permissions.
     */
    public static final String[] FOREGROUND_LOCATION_PERMISSIONS_S = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
    public static final String[] BACKGROUND_LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_BACKGROUND_LOCATION};
    /**
     * Aliases share one array object, so writing an element through any of these names changes it
     * for all of them.
     */
    public static final String[] mobileAccessBackgroundLocationPermissions = BACKGROUND_LOCATION_PERMISSIONS;
    /**
     * Chosen once at class load. On API 31 (S) and above it holds the scan and connect permissions
     * those versions introduced; below that it holds the older BLUETOOTH and BLUETOOTH_ADMIN pair.
     */
    public static final String[] bluetoothPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
            : new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};
    public static final String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};
    public static final String[] PERMISSIONS_CAMERA_LEGACY = {
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] CAMERA_PERMISSIONS_SCOPED = PERMISSIONS_CAMERA;
    public static final String[] CAMERA_PERMISSIONS_LEGACY = PERMISSIONS_CAMERA_LEGACY;
    public static final String[] PERMISSIONS = FOREGROUND_LOCATION_PERMISSIONS;

    /**
     * Arrays.asList gives fixed-size lists: set works, but add or remove throws
     * UnsupportedOperationException.
     */
    public static final List<String> RETRY_FILTERS = Arrays.asList("retry");
    public static final List<String> REFRESHING_FILTERS = Arrays.asList("refreshing");

    /**
     * Each constant's key holds a full https URL ending in a slash.
     */
    public enum SERVER_URLS {
        EU("https://eu.castellana200.app/");

        private final String key;

        SERVER_URLS(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * These constants carry no key, so only their names and order tell them apart.
     */
    public enum CLIENT {
        CASTELLANA, CHARTER_HALL, HKL, INTERCHANGE, MELBOURNE_QUARTER, THE_CAMELLIAS
    }

    public enum API_KEYS {
        APP_AUTH_KEY("auth_key");

        private final String key;

        API_KEYS(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    public enum COMMON_API_KEYS {
        DATA("data"), RESPONSE_CODE("response_code");

        private final String key;

        COMMON_API_KEYS(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    public enum AUTH_PROVIDER_TYPES {
        RITUAL("ritual");

        private final String key;

        AUTH_PROVIDER_TYPES(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    public enum BUILDING_DIRECTORY_KEYS {
        DIRECTORY("directory"), CONTACTS("contacts"), AMENITIES("amenities"), MAP("map"),
        FLOOR_PLANS("floor_plans");

        private final String key;

        BUILDING_DIRECTORY_KEYS(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    public enum BUNDLE_ARGUMENT_KEYS {
        CATEGORY_KEY("category");

        private final String key;

        BUNDLE_ARGUMENT_KEYS(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
