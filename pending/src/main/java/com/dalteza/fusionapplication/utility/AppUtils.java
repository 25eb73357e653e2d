package com.dalteza.fusionapplication.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dalteza.fusionapplication.common.base.AppPreferences;
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper;
import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.dalteza.fusionapplication.common.consts.AppSettings;
import com.dalteza.fusionapplication.customview.CustomButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.data.model.UserModel;
import com.dalteza.fusionapplication.data.model.response.AppConfiguration;
import com.dalteza.fusionapplication.externalrequest.BadgeManager;
import com.dalteza.fusionapplication.externalrequest.ExternalNavigator;
import com.dalteza.fusionapplication.externalrequest.Navigator;
import com.dalteza.fusionapplication.feature.menu.MenuModel;
import com.castellana200.castellana200.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

import launcher.IntentLauncher;
import theme.ThemeModel;
import timber.log.Timber;

public class AppUtils {
    static Dialog updateDialog;

    public static void handleDeepLink(Activity activity, Intent intent) {
        if (activity == null || intent == null) return;

        // Without extras there is nothing to route, so the user goes home. The targetId extra
        // takes priority over id.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            int typeId = ExternalNavigator.getTypeId(bundle.getString("typeId"));
            String targetId = bundle.getString("targetId");
            if (targetId == null)
                targetId = bundle.getString("id");
            String category = bundle.getString("category");
            navigateToDestination(typeId, targetId, category, activity);
            // The badge for this destination is cleared after navigating. A blank key means the
            // type has no badge.
            String badgeType = ExternalNavigator.getBadgeKey(typeId);
            if (AppUtils2.isNotBlank(badgeType))
                BadgeManager.getInstance(activity).clearBadge(badgeType);
        } else {
            new ExternalNavigator(activity).navigateToHome();
        }

        activity.finish();
    }

    /**
     * Checks if the given intent contains a deep link typeId.
     *
     * @param intent the intent to check
     * @return true if the intent contains a deep link with a valid typeId, false otherwise
     */
    public static boolean isDeepLink(Intent intent) {
        if (intent == null) return false;
        Bundle bundle = intent.getExtras();
        // -1 is the value getTypeId returns for an unrecognised typeId.
        return bundle != null && ExternalNavigator.getTypeId(bundle.getString("typeId")) != -1;
    }

    public static void clearUserInfo(BuildingDataModel userModel) {
        // Fields are set to empty strings, not null.
        userModel.userFirstName = "";
        userModel.userLastName = "";
        userModel.userMobileNumber = "";
        userModel.userEmail = "";
    }

    public static void updateUserProfile(AppPreferences config, String userFirstName, String userLastName,
                                         String userMobileNumber, String userEmailAddress, Boolean visitorCanToggleBuilding) {

        UserModel user = config.getUser();
        user.firstName = userFirstName;
        user.lastName = userLastName;
        // First and last names are joined with one space. A null part appears as the text "null".
        user.name = userFirstName + " " + userLastName;
        user.mobileNumber = userMobileNumber;
        user.emailAddress = userEmailAddress;
        user.canToggleBuilding = visitorCanToggleBuilding;
        config.saveUser(user);
    }

    /**
     * Applies the correct font and weight from theme to a given TextView.
     *
     * @param textView       target TextView
     * @param theme          theme model that includes font name
     * @param attrFontWeight optional weight name (e.g., "bold")
     */
    public static void applyTextFont(TextView textView, ThemeModel theme, String attrFontWeight) {
        FontWeight fontWeight = FontWeight.REGULAR;

        if (AppUtils2.isNotBlank(attrFontWeight)) {
            // Matching is exact and case-sensitive. Any other value, including "semibold", stays
            // REGULAR.
            switch (attrFontWeight) {
                case "bold":
                    fontWeight = FontWeight.BOLD;
                    break;
                case "semiBold":
                    fontWeight = FontWeight.SEMI_BOLD;
                    break;
            }
        }

        String fontName = AppUtils.getFontName(textView.getContext(), theme);
        Typeface typeface = AppResources.getTypeface(textView.getContext(), fontName, fontWeight);

        // A null typeface keeps the view's current font.
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }

    /**
     * Checks if the "second tab" should be hidden for a given concierge category.
     * This looks up the appropriate menu action and category in the provider menu list,
     * then inspects its parameters.
     */
    public static boolean shouldHideSecondTab(String category, List<MenuModel> providerMenuModels) {
        if (providerMenuModels == null) return false;
        String action = "concierge";
        // Passing id 0 disables id matching, so the lookup uses category and then the
        // uncategorized concierge entry.
        MenuModel model = findMenuModel(action, category, 0, providerMenuModels);
        return model != null && model.params != null && model.params.hideSecondtab;
    }

    /**
     * Keys 107, 106 and 105 are the typeIds that navigateToDestination maps to MYPROFILE,
     * CONCIERGE and FOOD_BEV. They are also written into the shortcut URI. Only items without a
     * category qualify, and the first qualifying item per action is kept. m.action must be
     * non-null.
     */
    private static void putShortcutEntry(
            Map<Integer, MenuModel> shortcutMap, MenuModel m
    ) {
        if (m.action.equalsIgnoreCase("my_profile")) {
            if (m.params == null || !AppUtils2.isNotBlank(m.params.category)) {
                if (!shortcutMap.containsKey(107)) {
                    shortcutMap.put(107, m);
                }
            }
        }
        if (m.action.equalsIgnoreCase("concierge")) {
            if (m.params == null || !AppUtils2.isNotBlank(m.params.category)) {
                if (!shortcutMap.containsKey(106)) {
                    shortcutMap.put(106, m);
                }
            }
        }
        if (m.action.equalsIgnoreCase("food_and_beverage")) {
            if (m.params == null || !AppUtils2.isNotBlank(m.params.category)) {
                if (!shortcutMap.containsKey(105)) {
                    shortcutMap.put(105, m);
                }
            }
        }
    }

    private static void createShortcut(Context context, ShortcutManager sm,
                                       ThemeModel theme, String scheme,
                                       Integer active, MenuModel item) {
        if (URLUtil.isValidUrl(item.iconUrl)) {
            addShortcutFromUrl(context, sm, theme, scheme, item, active);
        } else {
            String icon = item.params != null ? item.params.icon : null;
            Drawable drw = ContextCompat.getDrawable(context,
                    AppResources.getServiceIconRes(icon));
            Icon iconToUse = buildBadgedIcon(drw, context, theme);
            createDynamicShortcut(context, iconToUse, scheme, sm, item, active);
        }
    }

    private static void createDynamicShortcut(
            Context context, Icon icon, String scheme,
            ShortcutManager sm, MenuModel item, int active
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // The action string is the shortcut id, so each action has at most one dynamic
            // shortcut. Below API 25 nothing is added.
            ShortcutInfo shortcut = new ShortcutInfo.Builder(context, item.action)
                    .setShortLabel(item.title)
                    .setLongLabel(item.title)
                    .setIcon(icon)
                    .setIntent(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(scheme + "://navigation?typeId=" + active)))
                    .build();
            sm.addDynamicShortcuts(Arrays.asList(shortcut));
        }
    }

    private static void addShortcutFromUrl(Context context, ShortcutManager sm,
                                           ThemeModel theme, String scheme,
                                           MenuModel item, int active) {
        Picasso picasso = Picasso.get();
        // The shortcut is added from a Picasso callback after refreshAppShortcuts has returned. If
        // the load fails, the launcher icon is used so the shortcut is still created.
        picasso.load(item.iconUrl).into(new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                Drawable image = new BitmapDrawable(context.getResources(), bitmap);
                Icon icon = buildBadgedIcon(image, context, theme);
                createDynamicShortcut(context, icon, scheme, sm, item, active);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                Icon icon = Icon.createWithResource(context, R.mipmap.ic_launcher);
                createDynamicShortcut(context, icon, scheme, sm, item, active);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        });
    }

    /**
     * Refresh app shortcuts for modules that can be dynamic.
     */
    public static void refreshAppShortcuts(
            List<MenuModel> menuModels,
            Context context,
            String scheme,
            ThemeModel currentTheme
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && context != null) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            if (shortcutManager == null) return;
            // Existing dynamic shortcuts are removed first so that entries for actions no longer
            // in the menu disappear.
            shortcutManager.removeAllDynamicShortcuts();

            Map<Integer, MenuModel> shortcutMap =
                    new HashMap<>();

            // menuModels must not be null here.
            menuModels.forEach(m -> putShortcutEntry(shortcutMap, m));
            shortcutMap.forEach((active, item) ->
                    AppUtils.createShortcut(context, shortcutManager, currentTheme, scheme, active, item)
            );
        }
    }

    public static boolean handleForceUpdate(Context context, Object response) {
        try {
            // The response must be a JSON string. Any other type or unparsable text is caught and
            // treated as "no forced update".
            JSONObject errorObj = new JSONObject((String) response);
            final int responseCode = errorObj.optInt(AppConsts.COMMON_API_KEYS.RESPONSE_CODE.getKey(),
                    Integer.parseInt("0"));
            // Only code 513 forces an update. A missing code reads as 0.
            if (responseCode == 513) {
                AppUtils.showUpdateDialog(context);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static void onUpdateClicked(final Context context, final View v) {
        openPlayStore(context);
    }

    public static void showUpdateDialog(Context context) {
        updateDialog = new Dialog(context);
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        updateDialog.getWindow().setBackgroundDrawable(colorDrawable);
        // Back presses and outside taps are both blocked, so the store button is the only way out
        // of the dialog.
        updateDialog.setCancelable(false);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setContentView(com.castellana200.castellana200.R.layout.dialog_app_update);

        CustomTextView tvUpdateBodyText =
                updateDialog.findViewById(com.castellana200.castellana200.R.id.tvUpdateBodyText);
        Resources resources = context.getResources();
        // update_body2 is appended with no separator, so that string must carry its own leading
        // space or punctuation.
        String dialogDescriptionString = resources.getString(com.castellana200.castellana200.R.string.update_body1)
                + " " + resources.getString(R.string.app_name)
                + resources.getString(com.castellana200.castellana200.R.string.update_body2);
        tvUpdateBodyText.setText(dialogDescriptionString);

        final CustomButton btnUpdate =  updateDialog.findViewById(com.castellana200.castellana200.R.id.btn_update);
        btnUpdate.setOnClickListener(view -> onUpdateClicked(context, view));

        if (!updateDialog.isShowing()) {
            updateDialog.show();
        }
    }

    /**
     * Applies the configured endpoint and client ids to the shared settings and refreshes the derived service URL.
     */
    public static void applyConfiguration(AppConfiguration configuration) {
        if (configuration == null) {
            return;
        }
        // Null fields leave the previous settings untouched.
        if (configuration.endpoint != null) {
            AppSettings.serverUrl = configuration.endpoint;
            AppConsts.baseUrl = AppSettings.serverUrl;
            // apiUrl is derived from serverUrl, so it is rebuilt whenever the endpoint changes.
            AppConsts.apiUrl = AppSettings.serverUrl + AppConsts.apiPath;
        }
        if (configuration.clientIds != null) {
            AppSettings.buildVersion = configuration.clientIds;
            AppConsts.clientIds = AppSettings.buildVersion;
        }
    }

    /**
     * This method adds calendar event.
     */
    public static void addCalendarEvent(Context context, String title, String description, String location, long startTime,
                                        long endTime) {

        // A null or blank title adds no event. Start and end are epoch milliseconds.
        if (AppUtils2.isNotBlank(title)) {

            Intent calendarEventIntent = new Intent(Intent.ACTION_INSERT);
            calendarEventIntent.setData(CalendarContract.Events.CONTENT_URI);
            calendarEventIntent.putExtra(CalendarContract.Events.TITLE, title);
            calendarEventIntent.putExtra(CalendarContract.Events.DESCRIPTION, description);
            calendarEventIntent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);
            calendarEventIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime);
            calendarEventIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime);
            IntentLauncher.startActivity(calendarEventIntent, context);
        }
    }

    public static String getVersionName() {
        return "1.63.1";
    }

    /**
     * This method converts the event time from the source timezone to the destination timezone.
     */
    public static long convertToTimeZone(long timeInMillis, String timezoneId) {

        // A null or blank zone id returns the input unchanged.
        if (!AppUtils2.isNotBlank(timezoneId)) {
            return timeInMillis;
        }
        // set current calendar time
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        final int ms = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        //set destination timezone
        calendar.setTimeZone(TimeZone.getTimeZone(timezoneId));
        final int ms1 = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        int offsetDifference = (ms - ms1);
        // Shifts the instant by the gap between the device zone and the target zone, both measured
        // at the input instant, so the device-local wall-clock reading is reinterpreted as a
        // wall-clock time in the target zone. Example: device at UTC+1 (3,600,000) and target at
        // UTC-5 (-18,000,000) gives 21,600,000 ms, so six hours are added.
        calendar.add(Calendar.MILLISECOND, offsetDifference);

        return calendar.getTimeInMillis();
    }

    public static Drawable getCardBrandDrawable(String cardBrand, Context context) {
        // Brand names are compared case-insensitively. Null or unknown brands get the generic card
        // icon.
        int iconResId;
        if (cardBrand == null) {
            iconResId = com.castellana200.castellana200.R.drawable.ic_card_generic;
        } else if (cardBrand.equalsIgnoreCase("visa")) {
            iconResId = com.castellana200.castellana200.R.drawable.ic_card_visa;
        } else if (cardBrand.equalsIgnoreCase("mastercard")) {
            iconResId = com.castellana200.castellana200.R.drawable.ic_card_mastercard;
        } else if (cardBrand.equalsIgnoreCase("american express")) {
            iconResId = com.castellana200.castellana200.R.drawable.ic_card_amex;
        } else {
            iconResId = com.castellana200.castellana200.R.drawable.ic_card_generic;
        }

        return ContextCompat.getDrawable(context, iconResId);
    }

    public static String getFontName(Context context, ThemeModel theme) {
        // The theme font takes precedence. The string resource is used only when the theme has no
        // font name.
        if (theme.fontName != null) {
            return theme.fontName;
        }
        return context.getResources().getString(com.castellana200.castellana200.R.string.font);
    }

    public static FontWeight getFontWeight(Resources resources, String fontWeightFromTheme, int typeFaceFromLayout) {
        FontWeight fontWeight = FontWeight.REGULAR;
        // A weight from the theme overrides the layout style, so an unrecognised theme weight
        // yields REGULAR even when the layout is bold. The comparison is against string resources,
        // not literals.
        if (fontWeightFromTheme != null) {
            String fontWeightSemiBold = resources.getString(com.castellana200.castellana200.R.string.semi_bold);
            if (fontWeightFromTheme.equals(fontWeightSemiBold)) {
                fontWeight = FontWeight.SEMI_BOLD;
            } else {
                String fontWeightBold = resources.getString(com.castellana200.castellana200.R.string.bold);
                if (fontWeightFromTheme.equals(fontWeightBold)) {
                    fontWeight = FontWeight.BOLD;
                }
            }
        } else {
            // Only Typeface.BOLD counts. BOLD_ITALIC stays REGULAR.
            if (typeFaceFromLayout == Typeface.BOLD) {
                fontWeight = FontWeight.BOLD;
            }
        }
        return fontWeight;
    }

    public static void openPlayStore(Context context) {
        // A missing handler for the store link is logged instead of thrown.
        try {
            context.startActivity(getPlayStoreIntent());
        } catch (android.content.ActivityNotFoundException anfe) {
            Timber.e(anfe);
        }
    }

    public static void openPlayStoreFromFragment(Fragment fragment) {
        try {
            fragment.startActivity(getPlayStoreIntent());
        } catch (android.content.ActivityNotFoundException anfe) {
            Timber.e(anfe);
        }
    }

    private static Intent getPlayStoreIntent() {
        final String appPackageName = "com.example.tenantapp";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
        return intent;
    }

    /**
     * Parses the given URI and returns an Intent that opens it, pointing to the store where possible.
     *
     * @param url The string representation of the URI to be parsed
     * @return The store intent, the parsed intent, or null if the URL cannot be parsed
     */
    public static Intent getStoreIntent(String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            if (AppUtils2.isNotBlank(intent.getPackage())) {
                return new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("market://details?id=" + intent.getPackage()));
            } else if (url.contains("https://play.google.com/store/apps/details?id=")) {
                String uri = url.substring(url.indexOf("https://play.google.com/store/apps/details?id="));
                return new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse(uri));
            } else if (url.contains("market://details?id=")) {
                String uri = url.substring(url.indexOf("market://details?id="));
                return new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse(uri));
            } else {
                return intent;
            }
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    public static void navigateToDestination(int typeId, String targetId, String category, Activity activity) {
        switch (typeId) {
            case 101:
                new ExternalNavigator(activity).navigateTo(Navigator.Destination.NEWS, targetId, category);
                break;
            case 102:
                new ExternalNavigator(activity).navigateTo(Navigator.Destination.EVENT, targetId, category);
                break;
            case 130:
                new ExternalNavigator(activity).navigateTo(Navigator.Destination.TRANSPORT, null, null);
                break;
            case 131:
                new ExternalNavigator(activity).navigateTo(Navigator.Destination.PRIVILEGES, null, null);
                break;
            case 111:
                new ExternalNavigator(activity).navigateTo(Navigator.Destination.SPACE, targetId, category);
                break;
            case 113:
                new ExternalNavigator(activity).navigateTo(Navigator.Destination.HID, targetId, category);
                break;
            case 118:
                new ExternalNavigator(activity).navigateTo(Navigator.Destination.GALLAGHER, targetId, category);
                break;
            case 120:
                new ExternalNavigator(activity).navigateTo(Navigator.Destination.PROXY, targetId, category);
                break;
            case 119:
                new ExternalNavigator(activity).navigateTo(Navigator.Destination.LOADING_BAY, targetId, category);
                break;
            case 114:
                new ExternalNavigator(activity).navigateTo(Navigator.Destination.DOCUMENT_LIBRARY, null, null);
                break;
            case 106:
                new ExternalNavigator(activity).navigateTo(Navigator.Destination.CONCIERGE, targetId, category);
                break;
            case 105:
                new ExternalNavigator(activity).navigateTo(Navigator.Destination.FOOD_BEV, targetId, category);
                break;
            case 104:
                new ExternalNavigator(activity).navigateTo(Navigator.Destination.NOTICE_BOARD, targetId, category);
                break;
            case 112:
                new ExternalNavigator(activity).navigateTo(Navigator.Destination.OFFER, targetId, category);
                break;
            case 107:
                new ExternalNavigator(activity).navigateTo(Navigator.Destination.MYPROFILE, null, null);
                break;
            case 117:
                // Writes the stored notification state back unchanged. Navigation to home happens
                // only when this activity is the task root or no user is logged in. Otherwise
                // finishing reveals the activity beneath it.
                SharedPrefWrapper sharedPrefs = new SharedPrefWrapper(activity);
                sharedPrefs.setNotificationState(sharedPrefs.getNotificationState());
                if (activity.isTaskRoot() || !sharedPrefs.isLoggedIn()) {
                    new ExternalNavigator(activity).navigateToHome();
                }
                break;
            case 133:
                new ExternalNavigator(activity).navigateTo(Navigator.Destination.QR_SCANNER, null, null);
                break;
            // Unrecognised typeIds, including -1, go to home.
            default:
                new ExternalNavigator(activity).navigateToHome();
                break;
        }
        // The activity is always finished, whichever branch ran.
        activity.finish();
    }

    /**
     * Finds a menu model matching the specified action, category, and ID.
     *
     * @param action     the action to match
     * @param category   the category of the module
     * @param id         the ID of the module
     * @param menuModels the list of menu models to search
     * @return the menu model matching the criteria, or null if not found
     */
    public static MenuModel findMenuModel(String action, String category, int id, List<MenuModel> menuModels) {
        if (!AppUtils2.hasItems(menuModels)) {
            return null;
        }

        // Matches on id or category return at once, so the first such item wins. The fallback is
        // overwritten on every uncategorized item with the same action, so the last one in the
        // list is returned. action must be non-null.
        MenuModel fallbackModel = null;
        for (MenuModel menuModel : menuModels) {
            // Check if ID matches and action matches
            if (id != 0 && String.valueOf(id).equals(menuModel.id) && action.equals(menuModel.action)) {
                return menuModel;
            }
            // Check if category matches and action matches
            if (category != null && menuModel.params != null && category.equals(menuModel.params.category) && action.equals(menuModel.action)) {
                return menuModel;
            }

            // Set fallback model with action matched and params being empty or category isn't present in params
            if (action.equals(menuModel.action) && (menuModel.params == null || !AppUtils2.isNotBlank(menuModel.params.category))) {
                fallbackModel = menuModel;
            }
        }
        return fallbackModel;
    }

    public static boolean isUserEnabled(AppPreferences AppPreference) {
        //check whether the stored user is enabled
        return AppPreference.getUser() != null && AppPreference.getUser().isEnabled();
    }

    public static boolean isEmailValidated(UserModel userModel) {
        //check the user's 'isEmailValidated' flag
        return userModel != null && AppUtils2.isTrueFlag(userModel.isEmailValidated);
    }

    /**
     * Draws the base drawable over the toolbar badge on a 48 dp square. For a 144 px side, offset
     * is 28 and iconSize is 115, so the base fills 28..115 inside the 0..144 badge. Any drawing
     * failure yields the launcher icon.
     */
    private static Icon buildBadgedIcon(Drawable base, Context context, ThemeModel theme) {
        Bitmap icon = null;
        try {
            int dimen = (int) UiHelper.dpToPx(48f, context);
            icon = Bitmap.createBitmap(dimen, dimen, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(icon);
            Drawable badge = ContextCompat.getDrawable(context,
                    com.castellana200.castellana200.R.drawable.bg_toolbar_badge);
            UiHelper.applyColorFilter(base, theme.iconColor);
            badge.setBounds(0, 0, dimen, dimen);
            int iconSize = (int) (dimen * 0.8);
            int offset = (int) (dimen * 0.2);
            base.setBounds(offset, offset, iconSize, iconSize);
            badge.draw(canvas);
            base.draw(canvas);
        } catch (Exception e) {
            Timber.e(e);
        }
        return icon != null ? Icon.createWithBitmap(icon) : Icon.createWithResource(context, R.mipmap.ic_launcher);
    }
}
