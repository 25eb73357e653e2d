package com.dalteza.fusionapplication.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Icon;
import android.graphics.drawable.ShapeDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.AppPreferences;
import com.dalteza.fusionapplication.common.base.CbreApplication;
import com.dalteza.fusionapplication.common.base.CbreConfig;
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper;
import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.dalteza.fusionapplication.common.consts.AppSettings;
import com.dalteza.fusionapplication.customview.CustomButton;
import com.dalteza.fusionapplication.customview.CustomEditText;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.data.model.AuthModel;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.data.model.UserModel;
import com.dalteza.fusionapplication.data.model.response.AppConfiguration;
import com.dalteza.fusionapplication.externalrequest.BadgeManager;
import com.dalteza.fusionapplication.externalrequest.ExternalNavigator;
import com.dalteza.fusionapplication.externalrequest.Navigator;
import com.dalteza.fusionapplication.feature.menu.MenuModel;
import com.dalteza.fusionapplication.managers.ApiManager;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.NetworkConnectionAnalytics;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import dialog.DialogButtonListener;
import launcher.IntentLauncher;
import resource.ConnectionSettingParam;
import theme.ThemeModel;
import timber.log.Timber;

public class AppUtils {
    static Dialog updateDialog;
    private static final Set<Target> shortcutTargets = new HashSet<>();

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
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                shortcutTargets.remove(this);
                Drawable image = new BitmapDrawable(context.getResources(), bitmap);
                Icon icon = buildBadgedIcon(image, context, theme);
                createDynamicShortcut(context, icon, scheme, sm, item, active);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                shortcutTargets.remove(this);
                Icon icon = Icon.createWithResource(context, R.mipmap.ic_launcher);
                createDynamicShortcut(context, icon, scheme, sm, item, active);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        shortcutTargets.add(target);
        picasso.load(item.iconUrl).into(target);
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
        if (updateDialog != null && updateDialog.isShowing() && updateDialog.getOwnerActivity() == context) {
            return;
        }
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


    private static final String logTag = "com.dalteza.fusionapplication.utility.l0";

    static ProgressBar progressBar;
    static android.app.Dialog loadingDialog;
    /**
     * A required connection leads to the settings dialog with retry; an optional one leads to the
     * plain dialog. Neither carries its own callback.
     */
    public static final ConnectionSettingParam networkRequired =
            new ConnectionSettingParam(true, null);
    public static final ConnectionSettingParam networkOptional =
            new ConnectionSettingParam(false, null);

    /**
     * Single-instance guard for both no-network dialogs; null means none is showing.
     */
    private static androidx.appcompat.app.AlertDialog networkDialog = null;

    /**
     * Retrieve the action bar size for the context.
     */
    public static int getActionBarSize(Context context, Activity activity) {
        final TypedValue typedValue = new TypedValue();
        final int attribute;

        // AppCompat themes resolve the library's own actionBarSize attribute; other contexts, or a
        // null activity, use the framework attribute. The theme is always read from context.
        if (activity != null && activity instanceof AppCompatActivity) {
            attribute = R.attr.actionBarSize;
        } else {
            attribute = android.R.attr.actionBarSize;
        }

        int actionBarSize = 0;
        // If the theme does not define the attribute, the size stays 0.
        if (context.getTheme().resolveAttribute(attribute, typedValue, true)) {
            actionBarSize = TypedValue.complexToDimensionPixelSize(typedValue.data,
                    context.getResources().getDisplayMetrics());
        }
        return actionBarSize;
    }

    /**
     * Show toast on the current screen.
     */
    public static void showToast(Context context, String message, int toastLength) {
        // A null context or an empty message shows nothing.
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, toastLength)
                    .show();
        }

    }

    /**
     * Get the app configuration in the Application context.
     */
    public static CbreConfig getAppComponent(Context context) {
        // The application must be a CbreApplication, or the cast fails.
        return ((CbreApplication) context.getApplicationContext())
                .getCbreConfig();
    }

    /**
     * Display the validation pop up.
     */
    public static void showValidationDialog(final Context context) {

        final UserModel user = getAppComponent(context)
                .getUser();

        final AuthModel auth = getAppComponent(context)
                .getAuth();

        final ThemeModel theme = getAppComponent(context)
                .getTheme();

        // Without auth nothing is shown, so loadingDialog and progressBar keep their previous
        // values.
        if (auth == null) {
            return;
        }

        // The dialog and its progress bar go into static fields so dismissLoadingDialog,
        // hideProgressBar and the send handlers can reach them. Each call replaces the previous
        // ones.
        loadingDialog = new Dialog(context);

        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Back closes the dialog, but a touch outside it does not.
        loadingDialog.setCancelable(true);

        loadingDialog.setCanceledOnTouchOutside(false);

        loadingDialog.setContentView(com.castellana200.castellana200.R.layout.dialog_validation);

        // Find the view
        progressBar = loadingDialog.findViewById(com.castellana200.castellana200.R.id.progressBar);

        final CustomEditText etEmail = loadingDialog.findViewById(com.castellana200.castellana200.R.id.etEmail);

        etEmail.setText(user.emailAddress);

        final TextView btnResend = loadingDialog.findViewById(com.castellana200.castellana200.R.id.btn_resend);

        btnResend.setOnClickListener(v -> validateAndResendEmail(etEmail, context, user, v));

        final TextView btnSendEmail = loadingDialog.findViewById(com.castellana200.castellana200.R.id.sendEmail);

        btnSendEmail.setOnClickListener(v -> onSendEmailClicked(auth, context, v));

        final TextView btnValidated = loadingDialog.findViewById(com.castellana200.castellana200.R.id.btn_validated);

        btnValidated.setOnClickListener(v -> onValidatedClicked(context, v));

        // The button to email the reception is hidden when no reception address is configured.
        if (auth.receptionEmail.equals("")) {
            btnSendEmail.setVisibility(View.GONE);
        }

        // etEmail's background must be a GradientDrawable, or setStrokeColor fails with a cast
        // error.
        setStrokeColor(etEmail, theme);

        loadingDialog.show();

    }

    /**
     * Sets the specified color as a color state list for the checked state
     *
     * @param color The base color
     * @return The color state list.
     */
    public static ColorStateList createCheckedColorStateList(int color) {

        // A ColorStateList uses the first spec that matches. With one color for both states, the
        // result never changes with the checked state.
        final int[][] states = new int[][]{

                // UNChecked state
                new int[]{-android.R.attr.state_checked},

                // Checked state
                new int[]{android.R.attr.state_checked}
        };

        // Both states have the same color
        final int[] colors = new int[]{color, color};

        return new ColorStateList(states, colors);
    }

    /**
     * Sets up the dialog title, message, cancelable, positive button and negative button. Sets the
     * events for the buttons.
     */
    public static void showConfirmDialog(Context context, String title, Spanned message,
                                         String positiveText, String negativeText,
                                         boolean cancelable,
                                         DialogButtonListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context,
                android.R.style.Theme_Material_Light_Dialog_MinWidth);

        // The builder's non-cancelable setting is overridden below by alert.setCancelable, so the
        // final state follows the cancelable argument.
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, listener == null ? null : (dialog, id) -> listener.onPositive(dialog,
                        id))
                .setNegativeButton(negativeText, listener != null ? ((dialog, id) -> listener.onNegative(dialog, id)) : null);

        final AlertDialog alert = builder.create();

        alert.setCancelable(cancelable);

        alert.show();

        // The cancel listener is only set when cancelable. Back or outside touch is reported as
        // onNegative with which 0.
        if (cancelable) {
            alert.setOnCancelListener(dialog -> notifyDialogCancelled(listener, dialog));
        }

    }

    /**
     * Sets up the dialog title, message, cancelable, positive button and negative button. Sets the
     * events for the buttons.
     */
    public static void showConfirmDialogText(Context context, String title, String message,
                                             String positiveText, String negativeText,
                                             boolean cancelable,
                                             DialogButtonListener listener) {

        // The plain string is wrapped without any spans, so the message carries no formatting.
        showConfirmDialog(context, title, new SpannableString(message), positiveText, negativeText,
                          cancelable, listener);

    }

    /**
     * Create an intent to construct an email message and send it to the specified address.
     *
     * @param address The email address to send the email to.
     * @return An intent the represents the email to be sent.
     */
    public static Intent createEmailIntent(String address) {
        // A null address gives a null intent. SENDTO with a mailto Uri limits handlers to apps
        // that accept mailto links.
        Intent intent = null;
        if (address != null) {
            String url = toMailtoUri(address);
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
        }
        return intent;
    }

    /**
     * <p>
     * This method scans the menu list and returns one that matches action parameter identified by
     * the string parameter.
     * </p>
     *
     * @param context is the application context in order to retrieve the menu list through the
     *                Application context.
     * @param action  is the string to compare to the each of the menu list items.
     * @return MenuModel object if the action parameter matches one of the menu list items or null
     * if not found.
     */
    public static MenuModel findMenuByAction(Context context, String action) {

        CbreConfig config = ((CbreApplication) context.getApplicationContext())
                .getCbreConfig();
        MenuModel foundMenuModel = null;

        // Matching ignores case and the first match wins. A null action or an empty menu list
        // gives null.
        if (AppUtils2.hasItems(config.getMenuList()) && action != null) {
            // Search for a item that matches the action parameter.
            for (MenuModel menuModel : config.getMenuList()) {
                if (action.equalsIgnoreCase(menuModel.action)) {
                    foundMenuModel = menuModel;
                    break;
                }
            }
            // Return the item found or null if not found.
        }

        return foundMenuModel;
    }

    /**
     * Sets the alert dialog options and show the dialog
     */
    public static void showAlertDialog(Context context, String title, Spanned message,
                                       String positiveLabel,
                                       String negativeLabel,
                                       boolean cancelable, DialogButtonListener listener) {

        //Define the alert dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context,
                android.R.style.Theme_Material_Light_Dialog_MinWidth);

        //Set the dialog title and message
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                //Define the positive button text and listener
                .setPositiveButton(positiveLabel,
                        listener == null ?
                                null :
                                (dialog, id) -> listener.onPositive(dialog, id))

                //Define negative button text and listener
                .setNegativeButton(negativeLabel,
                        listener != null ?
                                ((dialog, id) -> listener.onNegative(dialog,
                                        id)) :
                                null);

        //Create the alert dialog
        final AlertDialog alert = builder.create();

        //Set if the alert dialog is cancelable
        alert.setCancelable(cancelable);

        //Show the alert dialog
        alert.show();
    }

    /** A dialog closed only by its one button. */
    public static void showAlertDialog(Context context, String message, String title, String positiveLabel,
                                       DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_MinWidth)
                .setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(positiveLabel, listener).show();
    }

    /**
     * Create an intent to allow the user to dial the phone number specified in the parameter.
     *
     * @param phone The phone to call.
     * @return An intent the represents the phone call.
     */
    public static Intent createDialIntent(Context context, String phone) {
        Intent intent = null;
        try {

            final PackageManager packageManager = context.getPackageManager();

            // Devices without telephony get null, so callers must handle a missing intent.
            boolean hasPhoneFeature = packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);

            if (hasPhoneFeature) {

                // ACTION_DIAL only opens the dialer with the number filled in; it places no call
                // and needs no call permission.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                String url = toTelUri(phone);

                dialIntent.setData(Uri.parse(url));

                intent = dialIntent;

            }

        } catch (Exception e) {
            // A null phone makes Uri.parse throw, which lands here and also returns null.
            Log.e(logTag, "#### " + "An error occurred using the dialer:" + e.getMessage());
        }
        return intent;
    }

    /**
     * Convert a density independent pixel (dp) resolution to an absolute pixel (px) resolution.
     *
     * @param dp The density independent pixel size to convert.
     * @param context The context within which to perform the conversion.
     * @return The equivalent absolute pixel resolution.
     */
    public static float dpToPx(float dp, Context context){
        // densityDpi divided by 160 (the default density) gives the scale: 16 dp on a 480 dpi
        // screen is 16 × 3 = 48 px.
        return dp * ((float)context.getResources().getDisplayMetrics().densityDpi / (float)DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Convert an email address to the corresponding mailto Uri. The protocol scheme will be added if
     * necessary while performing the conversion.
     *
     * @param email The email address to convert.
     * @return The mailto Uri generated from the supplied email address
     */
    public static String toMailtoUri(String email) {
        String mailtoUri = null;
        if (email != null) {

            if (email.startsWith("mailto:")) {
                // Already starts with mailto:
                mailtoUri = email;
            } else {
                mailtoUri = "mailto:" + email;
            }

        }
        return mailtoUri;

    }

    /**
     * Convert a phone number to the corresponding tel Uri. The file protocol scheme will be added if
     * necessary while performing the conversion.
     *
     * @param phone The phone number to convert.
     * @return The tel Uri generated from the supplied phone number
     */
    public static String toTelUri(String phone) {
        String telUri = null;
        if (phone != null) {
            // The prefix check is case-sensitive: "5551234" becomes "tel:5551234".
            if (phone.startsWith("tel:")) {
                // Already starts with tel:
                telUri = phone;
            } else {
                telUri = "tel:" + phone;
            }
        }
        return telUri;
    }

    /**
     * Convert a url to the corresponding http Uri. The file protocol scheme will be added if
     * necessary while performing the conversion.
     *
     * @param url The url to convert.
     * @return The http Uri generated from the supplied url.
     */
    public static String toHttpUrl(String url) {
        String httpUrl = null;
        if (url != null) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                httpUrl = url;
            } else {
                httpUrl = "http://" + url;
            }
        }
        return httpUrl;
    }

    /**
     * Dismiss the validation dialog if displayed
     */
    public static void dismissLoadingDialog() {
        if (AppUtils.loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Hide the progress bar
     */
    public static void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Check the network is connected. If connected, the callback is run, otherwise the no network
     * dialog is shown.
     *
     * @param context the context used to check the connection and to show the dialog.
     */
    public static void checkNetwork(Context context, OnConnectedCallback callback) {
        // Defaults to networkOptional, so offline callers get the simple dialog rather than the
        // settings one.
        checkNetwork(context, networkOptional, callback);
    }

    public static void checkNetwork(Context context, ConnectionSettingParam param,  OnConnectedCallback callback) {
        checkNetwork(context, param, null, callback);
    }

    public static void checkNetwork(Context context, ConnectionSettingParam param, NetworkConnectionAnalytics networkConnectionAnalytics, OnConnectedCallback callback) {

        //Check if network is connected, when required
        checkNetworkOrShowDialog(
                context,
                param,
                true,
                networkConnectionAnalytics,
                callback
        );

    }

    /**
     * Runs synchronously on the caller's thread. The callback runs only when connected. A null
     * context ends the check with no dialog and no callback.
     */
    public static void checkNetworkOrShowDialog(Context context, ConnectionSettingParam param, boolean isCancelable, NetworkConnectionAnalytics analytics, OnConnectedCallback onConnectedCallback) {

        if (context == null) return;

        if (AppUtils.isNetworkConnected(context)) {
            onConnectedCallback.onConnected();
        } else {
            // A required connection gets the settings dialog with retry; an optional one gets the
            // plain no-network dialog.
            if (param.required) {
                showNetworkSettingsDialog(context, param, isCancelable, analytics, onConnectedCallback);
            } else {
                showNoNetworkDialogCancelable(context, isCancelable);
            }
        }
    }

    /**
     * <p>
     * This method receives the menu list from the parameter and returns true if the menu list
     * contains a menu item that matches the action string parameter.
     * </p>
     *
     * @param context if the application context in order to retrieve the menu list through the
     *                Application context.
     * @param action  if the string to compare to the each of the menu list items.
     * @return true if the comparison is positive false otherwise.
     */
    public static boolean hasMenuAction(Context context, String action) {

        // Get the configuration from the application and retrieve the menu items.
        final List<MenuModel> menuModelList = ((CbreApplication) context.getApplicationContext())
                .getCbreConfig()
                .getMenuList();

        // Same matching as findMenuByAction: case-insensitive, and false for a null action or an
        // empty list.
        if (AppUtils2.hasItems(menuModelList) && action != null) {
            // Search for a item that matches the action parameter.
            for (MenuModel menuModel : menuModelList) {
                if (action.equalsIgnoreCase(menuModel.action)) {
                    return true;
                }
            }

        }

        return false;
    }

    /**
     * <p>
     * This method returns true if there is a network connection available.
     * </p>
     *
     * @param context the context where the call is performed.
     * @return true if network is connected false otherwise.
     */
    public static boolean isNetworkConnected(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // This reports only that the active network is connected, not that the internet is
        // reachable.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        return isConnected;

    }

    private static void dismissAndNotify(
            DialogInterface.OnClickListener listener,
            DialogInterface dialog,
            int which
    ) {
        // The dialog is dismissed before the listener runs, so the listener sees it already
        // closed.
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(dialog, which);
        }
    }

    /**
     * Drops the single-instance guard so the next no-network check can build a new dialog.
     */
    private static void clearDialogReference(DialogInterface dialog) {
        networkDialog = null;
    }

    private static void onRetryClicked(
            NetworkConnectionAnalytics analytics,
            Context context,
            ConnectionSettingParam param,
            OnConnectedCallback callback,
            DialogInterface dialogInterface,
            int i
    ) {
        dialogInterface.dismiss();
        if (analytics != null &&  analytics.analyticsRetryEvent != null) {
            AnalyticsTracker.trackEvent(context, analytics.analyticsRetryEvent, analytics.analyticsCategory, null, null,null);
        }
        // The reference is cleared before re-checking; otherwise the guard in
        // showNetworkSettingsDialog would stop the dialog from reappearing when still offline.
        // Retrying can repeat as long as the network stays down.
        networkDialog = null;
        checkNetwork(context, param, analytics, callback);
    }

    private static void onSettingsClicked(
            boolean isCancelable,
            NetworkConnectionAnalytics analytics,
            Context context,
            ConnectionSettingParam param,
            DialogInterface dialogInterface,
            int i
    ) {
        // The dialog is dismissed explicitly only when it is cancelable.
        if (isCancelable) {
            dialogInterface.dismiss();
        }
        if (analytics != null && analytics.analyticsSettingsEvent != null) {
            AnalyticsTracker.trackEvent(context, analytics.analyticsSettingsEvent, analytics.analyticsCategory, null, null, null);
        }
        // The param's own callback runs before the settings screen is launched.
        if (param.callback != null) {
            param.callback.onAction();
        }
        // From Android Q on, the inline internet connectivity panel is used; earlier versions open
        // the general settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context.startActivity(new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY));
        } else {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /**
     * Drops the single-instance guard so a later failed check can show the settings dialog again.
     */
    private static void onNetworkDialogCancelled(DialogInterface dialogInterface) {
        networkDialog = null;
    }

    /**
     * Turns all-caps off on both buttons. It must run from the show listener, because the buttons
     * do not exist until the dialog has been shown.
     */
    private static void setButtonsAllCaps(androidx.appcompat.app.AlertDialog dialog, DialogInterface dialogInterface) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
    }

    /**
     * Cancelling is reported to the listener as a negative choice, with which 0.
     */
    private static void notifyDialogCancelled(DialogButtonListener listener, DialogInterface dialog) {
        if (listener != null) listener.onNegative(dialog, 0);
    }

    /**
     * Called on the caller's thread, and only when a connection was found.
     */
    public interface OnConnectedCallback {

        void onConnected();

    }

    private static void showProgressAndSync(Context context) {

        // progressBar is null until the validation dialog has been shown, so it is checked here.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        ApiManager.getInstance()
                .synchronize(context);
    }

    /**
     * Display the progress bar and invoke the send verification request
     */
    private static void sendEmailVerification(String email, Context context) {

        //Show Progress Bar
        progressBar.setVisibility(View.VISIBLE);

        JSONObject jsonObject = new JSONObject();

        try {

            // Sent under the "email_address" key.
            jsonObject.put("email_address", email);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiManager.getInstance()
                .sendVerificationEmail(context, jsonObject);

    }

    private static void validateAndResendEmail(
            CustomEditText etEmail,
            Context context,
            UserModel user,
            View v
    ) {

        String email = etEmail.getText().toString();

        Resources resources = context.getResources();

        if (email.equals("")) {
            AppUtils.showToastMessage(context, resources.getString(com.castellana200.castellana200.R.string.toast_enter_email));
        } else if (!Pattern.matches("[a-zA-Z0-9." + "!#$%&'*+-/=?^_`{|}~" + "]+" + "@" + "[A-Za-z0-9.-]+\\.+[a-z.]+", email)) {
            AppUtils.showToastMessage(context, resources.getString(com.castellana200.castellana200.R.string.toast_valid_email));
        } else if (!AppUtils2.hasItems(user.domainList) ||
                user.domainList.contains(email.substring(email.lastIndexOf("@")))) {
            // The user is saved only when the address really changed, ignoring case; the
            // verification is sent either way.
            if (!user.emailAddress.equalsIgnoreCase(email)) {

                user.emailAddress = email;

                AppUtils.getAppComponent(context)
                        .saveUser(user);

            }

            AppUtils.checkNetworkAndSendVerification(user.emailAddress, context);

        } else {
            AppUtils.showToastMessage(context, resources.getString(com.castellana200.castellana200.R.string.toast_work_email));
        }
    }

    private static void onSendEmailClicked(AuthModel auth, Context context, View v) {
        AppUtils.sendEmail(auth.receptionEmail, context);
    }

    private static void onValidatedClicked(Context context, View v) {
        checkNetworkAndSync(context);
    }

    /**
     * Check internet connection before calling synchronize
     *
     * @param context to display the progress bar
     */
    public static void checkNetworkAndSync(Context context) {

        checkNetwork(
                context,
                () -> showProgressAndSync(context)
        );

    }

    /**
     * Check internet connection before calling send verification email
     *
     * @param context to display the progress bar
     */
    private static void checkNetworkAndSendVerification(String email, Context context) {

        checkNetwork(
                context,
                () -> sendEmailVerification(email, context)
        );

    }

    /**
     * Change the tint color of the drawable to the color given
     * @param drawable is the drawable to be tinted
     * @param color is the color tint to be applied to the drawable
     * @return drawable is the drawable to be tinted
     */
    public static Drawable tintDrawable (Drawable drawable, int color ) {
        // mutate() gives this drawable its own state so the filter does not spread to other
        // drawables loaded from the same resource. SRC_IN paints the color while keeping the
        // drawable's alpha.
        drawable = drawable.mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN );
        return drawable;
    }

    /**
     * Opens a chooser to send an email to the given address
     *
     * @param emailReception is the address of the recipient
     * @param context is the context of the application
     */
    public static void sendEmail(String emailReception, Context context){
        // ACTION_SEND with text/plain lets any text-sharing app appear in the chooser, not only
        // email clients.
        final Intent emailIntent = new Intent (android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailReception});

        try{
            context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (android.content.ActivityNotFoundException ex){
            Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Obtain the drawable from the view, and process the stroke color with the theme color provided
     * @param view is the view to be tinted
     * @param themeModel is the theme color expected to be set to the backgound
     */
    public static void setStrokeColor (View view, ThemeModel themeModel) {
        // The background must be a GradientDrawable. The stroke is 1 px wide in the theme accent
        // color.
        GradientDrawable drawable = (GradientDrawable) view.getBackground();
        drawable.setStroke(1, themeModel.accentColor);
    }

    /**
     * Obtain the drawable from the view, and process the fill color with the theme color provided
     *
     * @param view View to be tinted
     * @param color
     */
    public static void setBackgroundColor(View view, Integer color) {
        if (color != null) {
            // The background must be a GradientDrawable; a null color leaves it unchanged.
            GradientDrawable drawable = (GradientDrawable) view.getBackground();
            drawable.setColor(color);
        }
    }

    /**
     * Initialize a frame layout params the order to reset the margins
     * @param view is the view to get the reset to
     * @param left is the left margin
     * @param top is the top margin
     * @param right is the right margin
     * @param bottom is the bottom
     */
    public static void setFrameMargins (View view, int left, int top, int right, int bottom)
    {
        // The existing layout params are replaced outright with full width and wrapped height, so
        // this suits only views whose parent is a FrameLayout.
        FrameLayout.LayoutParams toolbarParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        toolbarParams.setMargins(left, top, right, bottom);
        view.setLayoutParams(toolbarParams);
    }

    /**
     * Tint the drawable resource ID with the theme color provided
     *
     * @param drawableResourceId    is the resource identifier of the path
     * @param context               is the context
     * @param themeModel            is the theme color to be apply to the drawable resource ID
     */
    public static void tintResourceWithTheme(int drawableResourceId, Context context, ThemeModel themeModel ) {
        context.getResources()
                .getDrawable(drawableResourceId)
                .setColorFilter(themeModel.accentColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Set the color and corner radius to the drawable provided
     * @param drawable is the drawable to set the color and corner radius
     * @param color is the color to set
     * @param cornerRadius is the corner radius
     */
    public static void setShapeColorAndRadius(Drawable drawable, int color, float cornerRadius){

        if (drawable instanceof ShapeDrawable) {
            ((ShapeDrawable)drawable).getPaint().setColor(color);
        } else if (drawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable)drawable;
            // For GradientDrawable, a color of 0 and a non-positive radius mean "leave unchanged".
            // ShapeDrawable and ColorDrawable take the color as given, 0 (transparent) included,
            // and ignore the radius.
            if (color != 0) {
                gradientDrawable.setColor(color);
            }
            if (cornerRadius > 0) {
                gradientDrawable.setCornerRadius(cornerRadius);
            }
        } else if (drawable instanceof ColorDrawable) {
            ((ColorDrawable)drawable).setColor(color);
        }
    }

    /**
     * Tint the drawable resource ID with white color
     *
     * @param drawableResourceId is the resource identifier of the path
     * @param context is the context
     */
    public static void tintResourceWhite (int drawableResourceId, Context context )
    {
        context.getResources()
                .getDrawable(drawableResourceId)
                .setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Set the color by providing a color as an integer
     * @param drawable is the drawable where the color will be set to
     * @param colorResource is the color itself
     * @param corners is the corners rounded
     */
    public static void setShapeColorAndRadii(Drawable drawable, int colorResource, float[] corners){

        if (drawable instanceof ShapeDrawable) {
            ((ShapeDrawable)drawable).getPaint().setColor(colorResource);
        } else if (drawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable)drawable;
            if (colorResource != 0) {
                gradientDrawable.setColor(colorResource);
            }
            // corners holds eight values, an x and y radius for each corner, in the order
            // top-left, top-right, bottom-right, bottom-left.
            gradientDrawable.setCornerRadii(corners);
        } else if (drawable instanceof ColorDrawable) {
            ((ColorDrawable)drawable).setColor(colorResource);
        }
    }

    /**
     *
     * @param drawable is the drawable to apply to the color
     * @param color is the color tint to be applied to the drawable
     */
    public static void applyColorFilter (Drawable drawable, int color ) {
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Set background color, stroke color and stroke size to the drawable
     *
     * @param strokeColor
     * @param drawable
     * @param colorResource
     * @param radius
     * @param strokeWidth
     */
    public static void setStrokeAndColor(int strokeColor, Drawable drawable, int colorResource, float radius, float strokeWidth) {

        // ShapeDrawable gets colorResource and the stroke width; strokeColor and radius are
        // ignored here.
        if (drawable instanceof ShapeDrawable) {
            ((ShapeDrawable)drawable).getPaint().setColor(colorResource);
            ((ShapeDrawable)drawable).getPaint().setStrokeWidth(strokeWidth);

        } else if (drawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable)drawable;

            // For GradientDrawable the stroke takes colorResource and the fill takes strokeColor.
            // The width is truncated to whole pixels: 1.9 becomes 1.
            gradientDrawable.setStroke((int)strokeWidth, colorResource);

            gradientDrawable.setColor(strokeColor);

            if (radius > 0) {
                gradientDrawable.setCornerRadius(radius);
            }
        } else if (drawable instanceof ColorDrawable) {
            ((ColorDrawable)drawable).setColor(colorResource);
        }
    }

    public static void clearAppCache(Context context) {

        if (context == null) {
            return;
        }

        // The parent of the cache directory is the app's private data directory, so this wipes
        // everything in it, not just the cache: files, databases and shared preferences alike.
        File file = context.getApplicationContext().getCacheDir();

        //get the parent directory
        //that is /data/data/your_package_name/
        File applicationDirectory = new File(file.getParent());
        if (applicationDirectory.exists()) {

            //get all the names of files and folder inside this directory
            String[] fileNames = applicationDirectory.list();
            for (String fileName : fileNames) {

                // "lib" is kept because it holds the app's native libraries, which must stay
                // loadable while the process runs.
                if (!fileName.equals("lib")) {
                    deleteRecursively(new File(applicationDirectory, fileName));
                }

            }

        }
    }

    public static void setGradientBackground ( View view, ThemeModel theme ) {

        // Each end color falls back separately: start to baseColor, end to accentColor.
        final GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {
                        theme.gradientStartColor != null ? theme.gradientStartColor : theme.baseColor,
                        theme.gradientEndColor != null ? theme.gradientEndColor : theme.accentColor
                });
        gradientDrawable.setCornerRadius(0f);
        view.setBackgroundDrawable(gradientDrawable);
    }

    /**
     * Append the asterisk symbol when the property is required
     * @param name
     * @param isRequired
     * @return String
     */
    public static String appendRequiredMark(String name, boolean isRequired) {
        // "Name" becomes "Name *"; the name is unchanged when the field is not required.
        return name + (isRequired ? " *" : "");
    }

    /**
     * Sets the system bars to be "light mode". Useful if the background color of the bars is light.
     *
     * @param value the boolean to indicate light mode
     * @param window the window you want to apply it to
     */
    public static void setLightStatusBar(boolean value, Window window) {


        View decorView = window.getDecorView();

        // From R on, the mask limits the change to the light-status-bar bit. Below R, the current
        // flags are read and only that bit is toggled, so other system UI flags survive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            if (window.getInsetsController() != null) {

                window.getInsetsController().setSystemBarsAppearance(value ? WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS : 0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);

            }
        } else {

            int flags = decorView.getSystemUiVisibility();

            if (value) {

                // Set the 'light mode' flag
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // Unset the mask for the 'light mode' flag
                flags &=~ View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }

            decorView.setSystemUiVisibility(flags);
        }

    }

    public static int compareInts(int number1, int number2){
        return Integer.compare(number1, number2);
    }

    /**
     * Set the margin to the view
     * @param v is the view to receive the margins
     * @param l is the left margin
     * @param t is the top margin
     * @param r is the right margin
     * @param b is the bottom margin
     */
    public static void setViewMargins(View v, int l, int t, int r, int b) {
        // The existing params must be MarginLayoutParams. Setting them back triggers a new layout
        // pass.
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams)v.getLayoutParams();
        p.setMargins(l, t, r, b);
        v.setLayoutParams(p);
    }

    /**
     * Deletes files depth-first. A directory itself is left in place; only the files beneath it
     * are removed. The result is true only when every file delete succeeded, and a null file
     * counts as success.
     */
    private static boolean deleteRecursively(File file) {

        boolean deleted = true;

        if (file != null) {

            if (file.isDirectory()) {

                String[] files = file.list();
                for (String child : files) {
                    // The recursive call comes before "&& deleted" so every child is still visited
                    // after an earlier failure; reversed, short-circuiting would stop the walk at
                    // the first failed delete.
                    deleted = deleteRecursively(new File(file, child)) && deleted;
                }

            } else {

                deleted = file.delete();
            }
        }

        return deleted;
    }

    public static void setRadioTint(AppCompatRadioButton RadioButton, ThemeModel theme){
        // Unchecked uses baseColor and checked uses accentColor.
        RadioButton.setSupportButtonTintList(new ColorStateList(
                new int[][]{
                        new int[]{ -android.R.attr.state_checked }, // unchecked
                        new int[]{  android.R.attr.state_checked }  // checked
                },
                new int[]{
                        theme.baseColor,
                        theme.accentColor
                }
        ));
    }

    public static void showNoNetworkDialog(Context context){
        showNoNetworkDialogWithOptions(context, null, true);
    }

    public static void applyStatusBarTheme(Activity activity, ThemeModel theme) {
        final Window window = activity.getWindow();

        // Set status bar colors
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Falls back to the accent color when the theme gives no status bar color.
        window.setStatusBarColor(
                theme.statusBarColor != null ? theme.statusBarColor : theme.accentColor);

        AppUtils.setLightStatusBar(theme.lightStatusBar, window);

    }

    /**
     * This pop up alert tells the user that there is no network connection
     *
     * @param context is the context of the running application
     * @param listener called when the user presses the OK button
     */
    public static void showNoNetworkDialogWithListener(Context context, DialogInterface.OnClickListener listener){

        showNoNetworkDialogWithOptions(context, listener, true);

    }

    public static void showMessage(Context context, String message) {
        showMessageDialog(context, message, null, null,null);
    }

    /**
     * This pop up alert tells the user that there is no network connection
     *
     * @param cancelable is boolean to indicate if the dialog can get dismissed
     */
    public static void showNoNetworkDialogWithOptions(Context context, DialogInterface.OnClickListener listener, boolean cancelable) {

        if (context == null) return;

        // Calls made while a no-network dialog is already up do nothing, and their listener is
        // dropped.
        if (networkDialog == null) {

            networkDialog = new androidx.appcompat.app.AlertDialog.Builder(context).setTitle(com.castellana200.castellana200.R.string.no_network_title)
                    .setMessage(com.castellana200.castellana200.R.string.no_network_message)
                    .setPositiveButton(com.castellana200.castellana200.R.string.common_ok, (dialogInterface, i) -> {
                        clearDialogReference(dialogInterface);
                        dismissAndNotify(listener, dialogInterface, i);
                    })
                    .setOnCancelListener(dialogInterface -> clearDialogReference(dialogInterface))
                    .setCancelable(cancelable)
                    .create();

            networkDialog.show();
        }
    }

    public static void showTitledMessage(Context context, String message, String title) {

        showMessageDialog(context, message, title, null, null);

    }

    public static void showNoNetworkDialogCancelable(Context context, boolean cancelable) {
        showNoNetworkDialogWithOptions(context, null, cancelable);
    }

    public static void showMessageDialog(Context context, String message, String title, String positiveLabel, DialogInterface.OnClickListener listener) {

        AlertDialog.Builder builder;

        if (context == null) {
            return;
        }

        //Declaration of the object builder
        builder = new AlertDialog.Builder(context,
                android.R.style.Theme_Material_Light_Dialog_MinWidth);

        //Insertion of the message
        if (title != null) {
            builder.setTitle(title);
        }

        // Back cannot close this dialog; only the button can. A null label falls back to the
        // common OK text, and a null listener just closes the dialog.
        builder.setMessage(message);

        //Set the cancelable boolean
        builder.setCancelable(false);

        //Set the positive button
        builder.setPositiveButton(positiveLabel == null ?
                        context.getResources()
                                .getString(com.castellana200.castellana200.R.string.common_ok) :
                        positiveLabel,
                listener);
        //Create an alert dialog and show it
        final AlertDialog alert = builder.create();

        alert.show();

    }

    public static void showNetworkSettingsDialog(
            Context context,
            ConnectionSettingParam param,
            boolean isCancelable,
            NetworkConnectionAnalytics analytics,
            OnConnectedCallback onConnectedCallback
    ) {

        if (context == null) return;

        if (networkDialog == null) {
            final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context).setTitle(com.castellana200.castellana200.R.string.no_network_title)
                    .setMessage(com.castellana200.castellana200.R.string.no_network_message_with_settings)
                    .setPositiveButton(com.castellana200.castellana200.R.string.try_again, (dialogInterface, i) -> {
                        onRetryClicked(
                                analytics,
                                context,
                                param,
                                onConnectedCallback,
                                dialogInterface,
                                i
                        );
                    })
                    .setNegativeButton(com.castellana200.castellana200.R.string.settings, (dialogInterface, i) -> {
                        networkDialog = null;
                        onSettingsClicked(isCancelable, analytics, context, param, dialogInterface, i);
                    })
                    .setOnCancelListener(dialogInterface -> onNetworkDialogCancelled(dialogInterface))
                    .setCancelable(isCancelable)
                    .create();

            // The reference is stored before show() so a second call while this one is up is
            // ignored. Only one no-network dialog exists at a time.
            networkDialog = dialog;

            dialog.setOnShowListener(dialogInterface -> {
                setButtonsAllCaps(dialog, dialogInterface);
            });
            dialog.show();
        }

    }

    public static void showScanErrorDialog(Context context, String errorMessage, DialogButtonListener listener) {

        if (context == null) {
            return;
        }

        final Resources resources = context.getResources();

        //Text message
        final SpannableString textMessage = AppUtils2.isNotBlank(errorMessage) ?
                new SpannableString(errorMessage) :
                new SpannableString(resources.getString(com.castellana200.castellana200.R.string.scan_error));

        //Display the alert dialog with messages accordingly
        AppUtils.showAlertDialog(context,
                resources.getString(com.castellana200.castellana200.R.string.scan_error_dialog_title),
                textMessage,
                resources.getString(com.castellana200.castellana200.R.string.common_ok),
                resources.getString(com.castellana200.castellana200.R.string.common_retry),
                true,
                listener);
    }

    /**
     * Clears the cached files, the configuration, the stored preferences and the mobile access state.
     */
    public static void resetAppState(Activity activity) {

        // Files on disk are removed first, then the in-memory config, the stored preferences and
        // the access manager state.
        clearAppCache(activity);

        ((CbreApplication)activity.getApplication())
                .getCbreConfig()
                .clear();

        final SharedPrefWrapper prefs = new SharedPrefWrapper(activity);

        prefs.clearUserData();

        prefs.clearSettings();

        ((CbreApplication)activity.getApplication())
                .getMobileAccessService()
                .accessManager
                .reset();
    }

    public static void showToastMessage(Context context, String message) {
        showToast(context, message, Toast.LENGTH_LONG);
    }

    /*
     * The names below are the ones callers use for the helpers above.
     */

    public static final ConnectionSettingParam networkCheckMode = networkRequired;

    public static CbreConfig appComponent(Context context) {
        return getAppComponent(context);
    }

    public static CbreConfig getConfig(Context context) {
        return getAppComponent(context);
    }

    public static CbreConfig getCbreConfig(Context context) {
        return getAppComponent(context);
    }

    public static CbreConfig getAppConfig(Context context) {
        return getAppComponent(context);
    }

    public static CbreConfig getAppSettings(Context context) {
        return getAppComponent(context);
    }

    public static String getApiVersion() {
        return getVersionName();
    }

    public static String getFontFamily(Context context, ThemeModel theme) {
        return getFontName(context, theme);
    }

    public static MenuModel getMenuByKey(Context context, String action) {
        return findMenuByAction(context, action);
    }

    /**
     * Opens the menu entry with the given title through the activity's FragmentRouter.
     */
    public static void openMenu(Activity activity, String title) {
        for (MenuModel menuModel : getAppComponent(activity).getMenuList()) {
            if (title != null && title.equals(menuModel.title) && activity instanceof FragmentRouter) {
                ((FragmentRouter) activity).startFragmentOnAction(menuModel.action, menuModel, null);
                return;
            }
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean canRequestAuthorization(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isNotBlank(String text) {
        return AppUtils2.isNotBlank(text);
    }

    public static void runAction(Context context, OnConnectedCallback callback) {
        checkNetwork(context, callback);
    }

    public static void runWithContext(Context context, OnConnectedCallback callback) {
        checkNetwork(context, callback);
    }

    public static void runWithActivity(Context context, OnConnectedCallback callback) {
        checkNetwork(context, callback);
    }

    public static void execute(Context context, OnConnectedCallback callback) {
        checkNetwork(context, callback);
    }

    public static void runIfConnected(Context context, ConnectionSettingParam param,
                                      NetworkConnectionAnalytics analytics, OnConnectedCallback callback) {
        checkNetwork(context, param, analytics, callback);
    }

    public static void runWithNetworkCheck(Context context, ConnectionSettingParam param, boolean isCancelable,
                                           NetworkConnectionAnalytics analytics, OnConnectedCallback callback) {
        checkNetworkOrShowDialog(context, param, isCancelable, analytics, callback);
    }

    public static void setDrawableColor(Drawable drawable, int color, float cornerRadius) {
        setShapeColorAndRadius(drawable, color, cornerRadius);
    }

    public static void setDrawableColorAndStroke(int color, Drawable drawable, int strokeColor, float radius,
                                                 float strokeWidth) {
        setStrokeAndColor(color, drawable, strokeColor, radius, strokeWidth);
    }

    public static void showAlert(Context context, String message) {
        showMessage(context, message);
    }

    public static void showNetworkErrorDialog(Context context, DialogInterface.OnClickListener listener) {
        showNoNetworkDialogWithListener(context, listener);
    }

    public static String withMandatoryMark(String name, boolean isRequired) {
        return appendRequiredMark(name, isRequired);
    }

    public static ColorStateList toColorStateList(int color) {
        return createCheckedColorStateList(color);
    }

    public static void clearData(Activity activity) {
        resetAppState(activity);
    }

    public static void clearSessionData(Activity activity) {
        new SharedPrefWrapper(activity).clearUserData();
    }
}
