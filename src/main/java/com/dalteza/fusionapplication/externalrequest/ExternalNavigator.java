package com.dalteza.fusionapplication.externalrequest;

import android.content.Context;
import android.content.Intent;

import com.dalteza.fusionapplication.common.MainActivity;
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper;
import com.dalteza.fusionapplication.feature.splash.SplashActivity;

/**
 * Turns the typeIds of pushes, shortcuts and in-app links into destinations and opens them on
 * top of the main screen.
 */
public class ExternalNavigator {

    private final Context context;

    public ExternalNavigator(Context context) {
        this.context = context;
    }

    /** The typeId as a number, or -1 when it is missing or not a number. */
    public static int getTypeId(String typeId) {
        if (typeId == null) return -1;
        try {
            return Integer.parseInt(typeId.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static int parseTypeId(String typeId) {
        return getTypeId(typeId);
    }

    public static int getFeatureId(String typeId) {
        return getTypeId(typeId);
    }

    /** The destination of a typeId, or null when it has none. */
    public static Navigator.Destination fromTypeId(int typeId) {
        switch (typeId) {
            case 101: return Navigator.Destination.NEWS;
            case 102: return Navigator.Destination.EVENT;
            case 104: return Navigator.Destination.NOTICE_BOARD;
            case 105: return Navigator.Destination.FOOD_BEV;
            case 106: return Navigator.Destination.CONCIERGE;
            case 107: return Navigator.Destination.MYPROFILE;
            case 111: return Navigator.Destination.SPACE;
            case 112: return Navigator.Destination.OFFER;
            case 113: return Navigator.Destination.HID;
            case 114: return Navigator.Destination.DOCUMENT_LIBRARY;
            case 118: return Navigator.Destination.GALLAGHER;
            case 119: return Navigator.Destination.LOADING_BAY;
            case 120: return Navigator.Destination.PROXY;
            case 130: return Navigator.Destination.TRANSPORT;
            case 131: return Navigator.Destination.PRIVILEGES;
            case 133: return Navigator.Destination.QR_SCANNER;
            default: return null;
        }
    }

    /** The menu action of the feature a typeId opens, or null when there is none. */
    public static String getFeatureAction(int featureId) {
        switch (featureId) {
            case 101: return "latest_news";
            case 102: return "event_and_classes";
            case 104: return "noticeboard";
            case 105: return "food_and_beverage";
            case 106: return "concierge";
            case 107: return "my_profile";
            case 111: return "spaces";
            case 112:
            case 131: return "offers";
            case 113: return "mobile_access";
            case 114: return "document_library";
            case 118: return "gallagher_building_access";
            case 119: return "loading_bay";
            case 120: return "proxy_building_access";
            case 130: return "taxi_service";
            case 133: return "qr_scanner";
            default: return null;
        }
    }

    /** Badges are kept under the feature action. */
    public static String getBadgeKey(int typeId) {
        return getFeatureAction(typeId);
    }

    public Navigator createNavigator(Navigator.Destination destination, String itemId, String category) {
        return new Navigator(destination, itemId, category);
    }

    public void navigateTo(Navigator.Destination destination, String itemId, String category) {
        if (!new SharedPrefWrapper(context).isLoggedIn()) {
            navigateToHome();
            return;
        }
        start(new Intent(context, MainActivity.class)
                .putExtra("NAVIGATOR_KEY", createNavigator(destination, itemId, category)));
    }

    /** The main screen for a registered user, else the start of the app. */
    public void navigateToHome() {
        Class<?> target = new SharedPrefWrapper(context).isLoggedIn() ? MainActivity.class : SplashActivity.class;
        start(new Intent(context, target));
    }

    private void start(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
