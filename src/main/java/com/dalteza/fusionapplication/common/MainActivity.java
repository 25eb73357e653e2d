/*
 * Runs the app's main screen, which hosts every feature screen in one content container above a
 * themed bottom navigation bar. onCreate reads cached building, theme, user and auth models from
 * the shared config. It then styles and fills the navigation bar, asks for authorization and
 * registers on four singleton observables. Last, it posts the first screen, which may be a
 * deep-link destination. Menu entries, navigation tabs, links and router calls all pass a string
 * action to mapActionToFragment, which builds the matching fragment and displays it on this
 * activity. Observer callbacks in update() refresh the auth model and navigation bar, and
 * onDestroy unregisters them and releases the access services.
 */
package com.dalteza.fusionapplication.common;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.AppConfig;
import com.dalteza.fusionapplication.common.base.CbreApplication;
import com.dalteza.fusionapplication.data.ApiCallback2;
import com.dalteza.fusionapplication.data.model.AuthModel;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.data.model.UserModel;
import com.dalteza.fusionapplication.data.model.response.AppMenuResponse;
import com.dalteza.fusionapplication.data.model.response.LinkResponse;
import com.dalteza.fusionapplication.data.model.response.ResponseModel;
import com.dalteza.fusionapplication.data.repository.AppMenuRepository;
import com.dalteza.fusionapplication.externalrequest.BadgeManager;
import com.dalteza.fusionapplication.externalrequest.Navigator;
import com.dalteza.fusionapplication.feature.braxos.BraxosCheckUserFragment;
import com.dalteza.fusionapplication.feature.buildinginfo.FragmentBuildingInfo;
import com.dalteza.fusionapplication.feature.chubb.ChubbFragment;
import com.dalteza.fusionapplication.feature.comfy.main.ComfyFragment;
import com.dalteza.fusionapplication.feature.concierge.ConciergeMainFragment;
import com.dalteza.fusionapplication.feature.concierge.FragmentConciergeServices;
import com.dalteza.fusionapplication.feature.documents.DocumentLibraryFragment;
import com.dalteza.fusionapplication.feature.events.main.EventMainFragment;
import com.dalteza.fusionapplication.feature.feedback.FragmentFeedback;
import com.dalteza.fusionapplication.feature.hid.cards.HidCardsFragment;
import com.dalteza.fusionapplication.feature.hid.registration.HidRegistrationFragment;
import com.dalteza.fusionapplication.feature.home.HomeFragment;
import com.dalteza.fusionapplication.feature.kastle.KastleUtils;
import com.dalteza.fusionapplication.feature.legal.PolicyUpgradeActivity;
import com.dalteza.fusionapplication.feature.loadingbay.LoadingBayMainFragment;
import com.dalteza.fusionapplication.feature.menu.FragmentMenu;
import com.dalteza.fusionapplication.feature.menu.MenuModel;
import com.dalteza.fusionapplication.feature.menu.MenuParamsModel;
import com.dalteza.fusionapplication.feature.mobileaccess.MobileAccessController;
import com.dalteza.fusionapplication.feature.myqrcode.FragmentMyQRCode;
import com.dalteza.fusionapplication.feature.news.FragmentNews;
import com.dalteza.fusionapplication.feature.noticeboard.FragmentNoticeBoard;
import com.dalteza.fusionapplication.feature.offers.list.OffersListFragment;
import com.dalteza.fusionapplication.feature.openpath.OpenpathCheckUserFragment;
import com.dalteza.fusionapplication.feature.ordering.main.OrderingMainFragment;
import com.dalteza.fusionapplication.feature.proxy.ProxyManager;
import com.dalteza.fusionapplication.feature.qrdisplay.QrDisplayFragment;
import com.dalteza.fusionapplication.feature.qrscanner.QrScannerFragment;
import com.dalteza.fusionapplication.feature.scanmenu.FragmentScanMenu;
import com.dalteza.fusionapplication.feature.scanservice.event.EventScanFragment;
import com.dalteza.fusionapplication.feature.scanservice.main.ScanServiceFragment;
import com.dalteza.fusionapplication.feature.servicerequest.FragmentITService;
import com.dalteza.fusionapplication.feature.settings.FragmentSetting;
import com.dalteza.fusionapplication.feature.sharedspace.sharedspace.SharedSpaceFragment;
import com.dalteza.fusionapplication.feature.taxi.TaxiFragment;
import com.dalteza.fusionapplication.feature.taxi.TaxisFragment;
import com.dalteza.fusionapplication.feature.tsr.TsrMainFragment;
import com.dalteza.fusionapplication.feature.tsr.old.FragmentTSRWelcome;
import com.dalteza.fusionapplication.feature.tsr.old.FragmentTSRWizardThree;
import com.dalteza.fusionapplication.feature.urlredirect.UrlRedirectFragment;
import com.dalteza.fusionapplication.feature.vms.invitations.VmsInvitationListFragment;
import com.dalteza.fusionapplication.feature.webview.FragmentToolbarWebView;
import com.dalteza.fusionapplication.feature.webview.FragmentWebView;
import com.dalteza.fusionapplication.managers.ApiManager;
import com.dalteza.fusionapplication.utility.AppBootstrap;
import com.dalteza.fusionapplication.utility.AppResources;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.dalteza.fusionapplication.utility.ExternalLinkHelper;
import com.dalteza.fusionapplication.utility.FragmentRouter;
import com.dalteza.fusionapplication.utility.UiHelper;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import gallagher.access.MobileAccessManager;
import app.hid.HidManager;
import launcher.IntentLauncher;
import menuicon.MenuIconLoader;
import constants.OffersDefaults;
import policies.OrderRepository;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

import observers.AuthorizationObservable;
import observers.EmailValidationObservable;
import observers.ResponseObservable;
import observers.ScanResultNotifier;

import app.network.ErrorResponse;
import theme.ThemeModel;
import javax.inject.Inject;

@dagger.hilt.android.AndroidEntryPoint(com.dalteza.fusionapplication.common.base.CbreActivity.class)
public class MainActivity extends Hilt_MainActivity implements Observer, FragmentRouter {

    /**
     * Fallback title, and fallback integration name, used wherever a menu entry or deep-link
     * parameter is missing.
     */
    private final String NO_TITLE = "";
    /**
     * Tracks the floating button's toggle: 0 means its next press opens the menu, 1 means its next
     * press pops the top back-stack entry. onFabClick flips it.
     */
    public int menuPressed = 0;

    /**
     * Taken from the application's mobile access controller in onCreate. startHidMainFragment uses
     * it to choose between the card list and registration, and onDestroy unbinds it.
     */
    @Nullable
    private HidManager hidServiceHolder;
    /**
     * When set, back presses go to this listener instead of the default activity behaviour. See
     * onBackPressed.
     */
    private BackPressListener iFragmentListener;
    /**
     * Reread from config when a navigation tab is selected, so that the email-validation check
     * sees updates saved by the EmailValidationObservable branch of update().
     */
    private UserModel userModel;
    private ThemeModel themeModel;
    /**
     * Replaced whenever AuthorizationObservable delivers a new model. The concierge tab and the QR
     * reader route both read its isConcierge flag.
     */
    private AuthModel authModel;
    /**
     * Building data cached at creation. Its buildingID, style, vendor list, concierge URL and
     * status drive several decisions below, and several of those paths dereference it without a
     * null check.
     */
    private BuildingDataModel model;
    /**
     * An empty Bundle created once in getDataFromModel and shared by the home and menu fragments'
     * factories.
     */
    private Bundle bundle;
    private BottomNavigationView navigation;
    private FragmentManager fragmentManager;
    private FloatingActionButton fab;

    /**
     * Picasso load targets for the four navigation icons. They are held in fields so that they
     * stay strongly reachable while an image download is in flight, because Picasso itself keeps
     * only a weak reference to a Target.
     */
    private Target item1Icon, item2Icon, homeIcon, menuIcon;

    /**
     * Created in onCreate before the menu is processed or fetched, so updateAppMenu can use it.
     */
    private AppMenuRepository appMenuRepository;

    /**
     * Injected by Hilt during super.onCreate, so it is ready by the time onCreate asks it to load
     * space categories.
     */
    @Inject AppConfig appConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: it runs the Hilt injection that fills appConfig, which is used later in
        // this method.
        super.onCreate(savedInstanceState);
        // The controller is owned by the application class, not by this activity. Its HID manager
        // is cached here, and the controller itself is initialized only at the end of onCreate.
        MobileAccessController mobileAccessService = ((CbreApplication) getApplication()).getMobileAccessService();
        hidServiceHolder = mobileAccessService.hidManager;

        setContentView(R.layout.activity_main);
        fragmentManager = getSupportFragmentManager();
        AppBootstrap.init(this);

        // Must run before initializeComponent and the navigation setup, which read themeModel,
        // model and authModel from the fields filled here.
        getDataFromModel();
        // The building name is attached to crash reports only when a building model is cached and Firebase is set up.
        if (cbreConfig.getBuildingModel() != null && !FirebaseApp.getApps(this).isEmpty()) {
            FirebaseCrashlytics.getInstance().setCustomKey("building_name", cbreConfig.getBuildingModel().buildingName);
        }
        // The order matters. initializeComponent finds the navigation view. Icon loading
        // re-inflates the navigation menu, so updateBottomNavigation has to run after it or its
        // visibility and title changes would be wiped out.
        initializeComponent();
        loadBottomNavigationIconsFromURL();
        updateBottomNavigation();
        // The answer does not come back here. It arrives later through AuthorizationObservable, so
        // addObserver, which runs next, has to be registered before that callback is delivered.
        makeCallToAuthorizationAPI();
        addObserver();
        // Passing false makes the delayed task load the home fragment first; any deep-link
        // destination then opens on top of it.
        setListFragmentSelected(false);

        // Check for policy upgrade
        if (AppUtils2.hasItems(OrderRepository.getInstance().getPolicies())) {
            IntentLauncher.startActivitySimple(PolicyUpgradeActivity.getIntent(this), this);
        }

        // A non-empty cached menu is processed at once with no network call. With no cached items,
        // the menu is fetched, and launchMenu shows an error until that fetch succeeds.
        appMenuRepository = new AppMenuRepository();
        List<MenuModel> menuList = cbreConfig.getMenuList();
        if (AppUtils2.hasItems(menuList)) {
            processAppMenuData(menuList);
        } else {
            updateAppMenu();
        }
        // Loads the space categories for this building through the injected config. It relies on
        // the building model being non-null.
        appConfig.loadSpaceCategories(model.buildingID);

        // Starts the mobile access controller only after the rest of the screen has been set up.
        mobileAccessService.initialize();
    }

    /**
     * Copies the current config models into fields. The fields are not refreshed automatically
     * afterwards, except where other methods reread or replace them.
     */
    private void getDataFromModel() {
        model = cbreConfig.getBuildingModel();
        themeModel = cbreConfig.getThemeModel();
        userModel = cbreConfig.getUserModel();
        authModel = cbreConfig.getAuthModel();
        bundle = new Bundle();
    }

    /**
     * Wires the floating button, the navigation bar and the menu and home buttons, and colours
     * them from the theme. It requires themeModel to be non-null.
     */
    private void initializeComponent() {
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(view -> onFabClick());

        fab.setBackgroundTintList(ColorStateList.valueOf(themeModel.primaryColor));
        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // navigationBackgroundColor is a nullable colour, so a theme without one falls back to the
        // primary colour.
        if (themeModel.navigationBackgroundColor != null) {
            navigation.setBackground(new ColorDrawable(themeModel.navigationBackgroundColor));
        } else {
            navigation.setBackground(new ColorDrawable(themeModel.primaryColor));
        }

        // Set the icon tint
        ColorStateList colorStateList = getBottomNavigationTintColor();
        navigation.setItemIconTintList(colorStateList);

        if (themeModel.navigationTextColor != null) {
            navigation.setItemTextColor(UiHelper.toColorStateList(themeModel.navigationTextColor));
        }

        // The menu row and the menu button both open the menu. The home and concierge buttons are
        // both wired to loadTenantFragment.
        final RelativeLayout relativeLayout = findViewById(R.id.rl_menu);
        relativeLayout.setBackgroundColor(themeModel.primaryColor);
        relativeLayout.setOnClickListener(v -> launchMenu());
        findViewById(R.id.btn_manu).setOnClickListener(v -> launchMenu());
        findViewById(R.id.btn_home).setOnClickListener(v -> loadTenantFragment());
        findViewById(R.id.btn_concierge).setOnClickListener(v -> loadTenantFragment());
    }

    /**
     * Uses the theme's navigation icon colour when it has one; otherwise every item icon is tinted
     * white.
     */
    private ColorStateList getBottomNavigationTintColor() {
        Integer textColor = themeModel.navigationIconColor;
        return textColor != null ? UiHelper.toColorStateList(textColor) : UiHelper.toColorStateList(Color.WHITE);
    }

    /**
     * Returns true for the five known tab IDs, so the tapped tab becomes the selected one even
     * when only the validation dialog appears. Any other ID returns false and leaves the selection
     * unchanged.
     */
    private final BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Rereads the user so that a validation confirmed since creation is seen by the checks
            // below.
            userModel = cbreConfig.getUserModel();
            BadgeManager badgeManager = BadgeManager.getInstance(MainActivity.this);

            // The stack is cleared before the validation check, so it is emptied even when only
            // the validation dialog is shown. The menu tab clears it in its own branch.
            if (item.getItemId() != R.id.navigation_menu) {
                clearFragmentStack();
            }

            if (item.getItemId() == R.id.navigation_home) {

                if(!AppUtils.isEmailValidated(userModel)) {
                    UiHelper.showValidationDialog(MainActivity.this);
                } else {
                    loadTenantFragment();
                }
                return true;
            } else if (item.getItemId() == R.id.navigation_concierge) {
                if(!AppUtils.isEmailValidated(userModel)) {
                    UiHelper.showValidationDialog(MainActivity.this);
                } else {
                    // Records the selection under the fixed key "concierge", while the custom tabs
                    // record their configured action string instead.
                    badgeManager.recordSelection("concierge");
                    loadNavigationConciergeFragment();
                }
                return true;
            } else if (item.getItemId() == R.id.navigation_custom_1) {

                if(!AppUtils.isEmailValidated(userModel)) {
                    UiHelper.showValidationDialog(MainActivity.this);
                } else {
                    // A custom tab with no configured action does nothing when tapped, yet it
                    // still returns true.
                    if (themeModel.customOneAction != null) {
                        String action = themeModel.customOneAction;
                        badgeManager.recordSelection(action);
                        // Calls the five-argument overload with the theme title and no params,
                        // item ID or category, so the target screen gets only an action and a
                        // title.
                        mapActionToFragment(null, action, null, themeModel.customOneTitle, null);
                    }
                }
                return true;
            } else if (item.getItemId() == R.id.navigation_custom_2) {

                if(!AppUtils.isEmailValidated(userModel)) {
                    UiHelper.showValidationDialog(MainActivity.this);
                } else {
                    if (themeModel.customTwoAction != null) {
                        String action = themeModel.customTwoAction;
                        badgeManager.recordSelection(action);
                        mapActionToFragment(null, action, null, themeModel.customTwoTitle, null);
                    }
                }
                return true;
            } else if (item.getItemId() == R.id.navigation_menu) {

                // The menu tab works as a toggle. If the tagged menu fragment is visible, popping
                // the back stack removes it, because startMenuFragment added it to the back stack.
                // Otherwise the stack is cleared and the menu opens.
                FragmentMenu menuF = (FragmentMenu) fragmentManager.findFragmentByTag(FragmentMenu.class.getSimpleName());
                if (menuF != null && menuF.isVisible()) {
                    fragmentManager.popBackStack();
                } else {
                    clearFragmentStack();
                    launchMenu();
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Reuses a HomeFragment that is already attached under its class-name tag; otherwise it makes
     * a new one with the shared bundle. In both cases the back stack is emptied before display.
     */
    private void loadTenantFragment() {
        HomeFragment homeFragment =
                (HomeFragment) fragmentManager.findFragmentByTag(HomeFragment.class.getSimpleName());

        // The tag lookup happens before clearing, so a home fragment found above is the instance
        // that gets displayed.
        clearFragmentStack();

        if(homeFragment == null) {
            homeFragment = HomeFragment.newInstance(bundle);
        }

        homeFragment.display(this, false);
    }

    /**
     * Adds the concierge services screen, built from the building's concierge URL, on top of the
     * content container without a back-stack entry. Because of that, a later clearFragmentStack
     * does not pop it.
     */
    private void loadNavigationConciergeFragment() {
        clearFragmentStack();
        FragmentTransaction t = fragmentManager.beginTransaction();
        t.add(com.castellana200.castellana200.R.id.content, FragmentConciergeServices.newInstance(model.conciergeURL), FragmentConciergeServices.class.getSimpleName());
        t.commit();

        AnalyticsTracker.trackEvent(getApplicationContext(), EventName.CONCIERGE_VIEWED.getKey(),
                EventCategory.CONCIERGE.getKey(), null /*optional*/);
    }

    /**
     * Fetches the menu from the server. On success it caches the list in config and processes it.
     * A failure offers a retry only when nothing is cached; each retry tap calls this method
     * again, so the retries continue for as long as the user keeps tapping.
     */
    private void updateAppMenu() {
        appMenuRepository.fetchAppMenu(new ApiCallback2<AppMenuResponse>() {
            @Override
            public void onError(ErrorResponse error) {
                // Only offer a retry when no cached menu is available
                if (!AppUtils2.hasItems(cbreConfig.getMenuList())) {
                    new AlertDialog.Builder(MainActivity.this,
                            android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth)
                            .setMessage(getResources().getString(R.string.error_get_menu_fail))
                            .setPositiveButton(R.string.common_retry, (dialog, which) -> {
                                dialog.dismiss();
                                updateAppMenu();
                            })
                            .show();
                }
            }

            @Override
            public void onSuccess(AppMenuResponse response) {
                // The list is cached before processing so that launchMenu, which reads the config
                // rather than this response, can find it.
                cbreConfig.setMenuList(response.menuList);
                processAppMenuData(response.menuList);
            }
        });
    }

    /**
     * Refreshes the launcher shortcuts from a non-empty menu list using the building's deep-link
     * schema, or "hostapp" when that schema is blank. Then, if no deep link is pending and the
     * building asks for the menu on load, it opens the menu and checks the menu tab.
     */
    private void processAppMenuData(@NonNull final List<MenuModel> menuList) {
        if (AppUtils2.hasItems(menuList)) {
            String schema = AppUtils2.isNotBlank(model.deeplink_schema)
                    ? model.deeplink_schema : "hostapp";
            AppUtils.refreshAppShortcuts(menuList, getApplicationContext(), schema, themeModel);
        }

        if (navigator == null) {
            // This reads the building model again from config rather than the cached field.
            if (cbreConfig.getBuildingModel().launchMenuOnLoad) {
                launchMenu();
                navigation.getMenu().findItem(R.id.navigation_menu).setChecked(true);
            }
        }
    }

    /**
     * Returns null when no settings fragment is attached under its class-name tag.
     */
    public FragmentSetting getSettingFragment() {
        return (FragmentSetting) fragmentManager.findFragmentByTag(FragmentSetting.class.getSimpleName());
    }

    /**
     * Shows the authorization layout in a borderless, title-less dialog that the back key and
     * outside touches cannot cancel. Nothing in this class dismisses it.
     */
    private void showAuthDialog(){
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if(window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.layout_authorization);
        dialog.show();
    }

    /**
     * Sends the request only when UiHelper allows it. The result reaches update() through
     * AuthorizationObservable, not a return value.
     */
    private void makeCallToAuthorizationAPI(){
        if(UiHelper.canRequestAuthorization(this)) {
            ApiManager.getInstance().requestAuthorization(this);
        }
    }

    /**
     * Reads the cached menu from config at call time. With no items, the user sees a support
     * message instead of the menu.
     */
    public void launchMenu() {
        List<MenuModel> menuList = cbreConfig.getMenuList();
        if (AppUtils2.hasItems(menuList)) {
            startMenuFragment();
        } else {
            showError("No menu has been setup for this building. Please contact support.");
        }
    }

    /**
     * Clears and re-inflates the navigation menu, so every item goes back to its XML state. Each
     * item first gets its local theme icon through MenuIconLoader, which returns the Target kept
     * in a field. A valid icon URL then lets Picasso replace that icon once the download finishes.
     */
    private void loadBottomNavigationIconsFromURL() {
        Resources resources = getResources();

        navigation.getMenu().clear();
        navigation.inflateMenu(R.menu.navigation);

        final MenuItem itemHome = navigation.getMenu().findItem(R.id.navigation_home);
        final MenuItem item1 = navigation.getMenu().findItem(R.id.navigation_custom_1);
        final MenuItem item2 = navigation.getMenu().findItem(R.id.navigation_custom_2);
        final MenuItem itemMenu = navigation.getMenu().findItem(R.id.navigation_menu);

        homeIcon = MenuIconLoader.load(resources, itemHome,
                AppResources.getNavIconRes(themeModel.homeIconName));
        item1Icon = MenuIconLoader.load(resources, item1, AppResources.getNavIconRes(themeModel.customOneIconName));
        item2Icon = MenuIconLoader.load(resources, item2, AppResources.getNavIconRes(themeModel.customTwoIconName));
        menuIcon = MenuIconLoader.load(resources, itemMenu, AppResources.getNavIconRes(themeModel.menuIconName));

        if (URLUtil.isValidUrl(themeModel.homeIconUrl)) {
            Picasso.get().load(themeModel.homeIconUrl).into(homeIcon);
        }
        if (URLUtil.isValidUrl(themeModel.customOneIconUrl)) {
            Picasso.get().load(themeModel.customOneIconUrl).into(item1Icon);
        }
        if (URLUtil.isValidUrl(themeModel.customTwoIconUrl)) {
            Picasso.get().load(themeModel.customTwoIconUrl).into(item2Icon);
        }
        if (URLUtil.isValidUrl(themeModel.menuIconUrl)) {
            Picasso.get().load(themeModel.menuIconUrl).into(menuIcon);
        }
    }

    /**
     * Empties the fragment back stack synchronously. Example: with 3 entries, the loop pops 3
     * times and the stack is empty when the next transaction starts. A web-view fragment in the
     * content container is unbound first. Fragments added without a back-stack entry stay in
     * place.
     */
    private void clearFragmentStack() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(com.castellana200.castellana200.R.id.content);
        if (fragment instanceof FragmentWebView) {
            ((FragmentWebView) fragment).unbind();
        }

        // The count is read once before popping, so each loop pass removes exactly one of the
        // entries present at the start.
        int count = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < count; i++)
            fragmentManager.popBackStackImmediate();
    }

    /**
     * Decides which navigation tabs show and sets their titles and icons. Footer style 1 leaves
     * only home and menu and removes the concierge item outright. Otherwise, an auth model with
     * isConcierge "1" shows the concierge tab alone, and any other auth shows each custom tab
     * whose action is set and is not food and beverage without vendors. update() calls this again
     * after each authorization.
     */
    private void updateBottomNavigation() {
        final MenuItem itemHome = navigation.getMenu().findItem(R.id.navigation_home);
        // Bottom Navigation View Style
        if (model.buildingFooterMenuStyle == 1) {
            navigation.getMenu().removeItem(R.id.navigation_concierge);
            navigation.getMenu().findItem(R.id.navigation_custom_1).setVisible(false);
            navigation.getMenu().findItem(R.id.navigation_custom_2).setVisible(false);
        } else {
            // Equality is checked ignoring case, and a missing auth model or flag counts as not
            // concierge.
            if (authModel != null && authModel.isConcierge != null
                    && authModel.isConcierge.equalsIgnoreCase("1")) {
                final MenuItem conciergeItem = navigation.getMenu().findItem(R.id.navigation_concierge);
                conciergeItem.setTitle(themeModel.conciergeTitle);
                conciergeItem.setIcon(AppResources.getNavIconRes(themeModel.conciergeIconName));

                navigation.getMenu().findItem(R.id.navigation_concierge).setVisible(true);
                navigation.getMenu().findItem(R.id.navigation_custom_1).setVisible(false);
                navigation.getMenu().findItem(R.id.navigation_custom_2).setVisible(false);

            } else {
                navigation.getMenu().findItem(R.id.navigation_concierge).setVisible(false);

                // Example: an action of "offers" shows the tab, while "food_and_beverage" on a
                // building whose vendor list is empty hides it.
                if (themeModel.customOneAction != null && !isFoodActionWithNoVendors(themeModel.customOneAction)) {

                    final MenuItem item1 = navigation.getMenu().findItem(R.id.navigation_custom_1);
                    item1.setTitle(themeModel.customOneTitle);

                    // A local icon is set only when there is no valid icon URL, so it does not
                    // replace an image Picasso has loaded or is loading.
                    if(!URLUtil.isValidUrl(themeModel.customOneIconUrl)) {
                        item1.setIcon(AppResources.getNavIconRes(themeModel.customOneIconName));
                    }

                    navigation.getMenu().findItem(R.id.navigation_custom_1).setVisible(true);

                } else {
                    navigation.getMenu().findItem(R.id.navigation_custom_1).setVisible(false);
                }

                if (themeModel.customTwoAction != null && !isFoodActionWithNoVendors(themeModel.customTwoAction)) {

                    final MenuItem item2 = navigation.getMenu().findItem(R.id.navigation_custom_2);
                    item2.setTitle(themeModel.customTwoTitle);

                    if(!URLUtil.isValidUrl(themeModel.customTwoIconUrl)) {
                        item2.setIcon(AppResources.getNavIconRes(themeModel.customTwoIconName));
                    }

                    navigation.getMenu().findItem(R.id.navigation_custom_2).setVisible(true);

                } else {
                    navigation.getMenu().findItem(R.id.navigation_custom_2).setVisible(false);
                }
            }
        }

        // Home and menu are always present, so their titles and icons are set whatever the footer
        // style is.
        itemHome.setTitle(themeModel.homeTitle);
        if(!URLUtil.isValidUrl(themeModel.homeIconUrl)) {
            itemHome.setIcon(AppResources.getNavIconRes(themeModel.homeIconName));
        }

        final MenuItem itemMenu = navigation.getMenu().findItem(R.id.navigation_menu);
        itemMenu.setTitle(themeModel.menuTitle);
        if(!URLUtil.isValidUrl(themeModel.menuIconUrl)) {
            itemMenu.setIcon(AppResources.getNavIconRes(themeModel.menuIconName));
        }
        ExternalLinkHelper.setRequestCode(navigation.getHeight());
    }

    /**
     * Returns true only for "food_and_beverage" when the building model is missing or has a null
     * or empty vendor list. Example: food and beverage with three vendors gives false, with none
     * gives true, and "offers" gives false.
     */
    private boolean isFoodActionWithNoVendors(@NonNull String action) {
        if (action.equals("food_and_beverage") && (model != null
                && model.vendorList != null && !model.vendorList.isEmpty())) {
            return false;
        }
        return action.equals("food_and_beverage");
    }

    /**
     * The first press swaps in the clear icon, opens the menu and sets the flag to 1. The second
     * press restores the list icon, pops the top back-stack entry and resets the flag to 0.
     */
    private void onFabClick() {
        if (menuPressed == 0) {
            fab.setImageResource(R.drawable.ic_clear);
            launchMenu();
            menuPressed = 1;
        } else {
            changeMenuImage();
            fragmentManager.popBackStack();
            menuPressed = 0;
        }
    }

    /**
     * Public so that other screens can put the floating button back to its list icon.
     */
    public void changeMenuImage() {
        fab.setImageResource(R.drawable.ic_list);
    }

    /**
     * Does nothing unless the activity is resumed. That keeps the transaction from being committed
     * after state is saved, which would throw. The menu replaces the content container, is tagged
     * with its class name for the navigation listener's lookup, and goes on the back stack so that
     * back or popBackStack removes it.
     */
    private void startMenuFragment() {
        if (isResumed) {
            FragmentTransaction t = fragmentManager.beginTransaction();
            FragmentMenu ff = FragmentMenu.newInstance(bundle);
            // The enter animation slides in from the right, and the pop-exit animation slides out
            // when the entry is popped. The exit and pop-enter slots are 0, meaning no animation.
            t.setCustomAnimations(R.anim.right_to_left, 0, 0, R.anim.left_to_right);
            t.replace(com.castellana200.castellana200.R.id.content, ff, FragmentMenu.class.getSimpleName());
            t.addToBackStack(null);
            t.commit();
        }
    }

    /**
     * Converts a positive content ID into the string item ID. Example: 42 becomes "42", while 0 or
     * a negative value leaves it null, so the target screen gets no item. The link's menu must be
     * non-null, because its params and title are read directly.
     */
    @Override
    public void startFragmentWithLink(LinkResponse response) {
        MenuParamsModel menuParamsModel = response.menu.params;
        String category = response.category;
        String action = response.action;
        String itemId = null;
        int contentId = response.contentId;
        if (contentId > 0) {
            itemId = String.valueOf(contentId);
        }
        String title = response.menu.title;
        mapActionToFragment(menuParamsModel, action, itemId, title, category);
    }

    /**
     * Shows the screen for the given menu entry, or a notice when it is marked as coming soon.
     */
    public void addFragments(@NonNull MenuModel menuModel) {
        MenuParamsModel menuParamsModel = menuModel.params;

        // A menu entry with comingSoon "1" only shows the notice and returns before the stack is
        // cleared, so the current screen stays.
        if (menuParamsModel != null) {
            String comingSoon = menuParamsModel.comingSoon;
            if (comingSoon != null && comingSoon.equals("1")) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.this_feature_coming_soon)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                return;
            }
        }

        // Menu selections start from an empty back stack, unlike router calls through
        // startFragmentOnAction.
        clearFragmentStack();
        mapActionToFragment(menuModel, menuModel.action, null);
    }

    private void startTsrFragment(@NonNull String title, @NonNull String integration) {
        TsrMainFragment.newInstance(title, integration).display(this);
    }

    /**
     * Turns a menu entry into the arguments for the five-argument overload. With a null entry, the
     * title is "", params are null and the category is "". With an entry but no params, only the
     * category falls back to "".
     */
    private void mapActionToFragment(MenuModel menuItem, @NonNull String action, @Nullable String itemId) {
        String title = menuItem != null ? menuItem.title : "";
        MenuParamsModel params = menuItem != null ? menuItem.params : null;
        mapActionToFragment(params, action, itemId, title, params != null ? params.category : "");
    }

    /**
     * Picks a screen for the action string and displays it on this activity. Most cases call a
     * helper or a factory's display(this). An action that matches no case falls to the empty
     * default and does nothing.
     */
    private void mapActionToFragment(MenuParamsModel params, @NonNull String action,
            @Nullable String itemId, @NonNull String title, @Nullable String category) {
        switch (action) {
            // Stores the integration name in shared preferences before opening the welcome screen.
            // A missing or blank integration is stored as the empty fallback.
            case "tenant_requests": String integration = (params != null && AppUtils2.isNotBlank(params.integration)) ?
                    params.integration : NO_TITLE;
                sharedPrefWrapper.setTsrIntegration(integration);
                startTechnicalServiceFragment(title);
                break;

            case "concierge":
                // The entry's hideSecondtab flag becomes the concierge screen's hideHistory
                // argument, and it is false when there are no params.
                startConciergeFragment(title, itemId, category,
                        params != null && params.hideSecondtab);
                break;

            case "old_taxi_service":
                startOldTaxiFragment(title, ScreenName.MENU.getKey());
                break;
            case "spaces":
                startSharedSpaceFragment(title, itemId, category);
                break;
            case "gallagher_building_access":
                // The access screen is built by MobileAccessManager from the application context
                // and the title.
                MobileAccessManager.createFragment((Application) getApplicationContext(), title)
                        .display(this);
                break;
            case "latest_news":
                startNewsFragment(title, itemId, category);
                break;
            case "noticeboard":
                startNoticeboardFragment(title, itemId);
                break;
            case "event_and_classes":
                startEventAndClassesFragment(title, itemId, category);
                break;
            case "food_and_beverage":
                startFoodAndBeverageFragment(title, itemId, category);
                break;
            case "my_qrcode":
                startQRAccessFragment();
                break;
            case "qr_reader":
                startEventFragment(title);
                break;
            case "my_profile":
                startFragmentSetting(title);
                break;
            case "offers":
                // Example: an item ID of "17" opens offer 17. A null, blank or non-numeric ID
                // makes Integer.parseInt throw NumberFormatException, so the default offer ID is
                // used. A blank title is replaced by the offers string resource.
                int id;
                try {
                    id = Integer.parseInt(itemId);
                } catch (NumberFormatException e) {
                    id = OffersDefaults.DEFAULT_ID;
                }
                startOffersFragment(
                        (!AppUtils2.isNotBlank(title) ? getString(R.string.offers_title) : title),
                        id);
                break;
            case "taxi_service":
                startTaxiFragment(title, ScreenName.MENU.getKey());
                break;
            case "visitor_management":
                VmsInvitationListFragment.newInstance(title).display(this);
                break;
            case "mobile_access":
                // Passes type 2 and an empty category to the access-card helper, which chooses
                // between cards and registration.
                startHidMainFragment(title, 2, "");
                break;
            case "building_info":
                startBuildingInfoFragment();
                break;
            case "feedback":
                startFeedbackFragment(title);
                break;
            case "it_service_request":
                startItServiceFragment(title);
                break;
            case "tsr":
                // Unlike tenant_requests, this path passes the integration straight to the main
                // screen and stores nothing.
                String feature = (params != null && AppUtils2.isNotBlank(params.integration))
                        ? params.integration : NO_TITLE;
                startTsrFragment(title, feature);
                break;
            case "comfy":
                startComfyFragment(title);
                break;
            case "qr_display":
                QrDisplayFragment.newInstance(title).display(this);
                break;
            case "url_redirect":
                // Without params there is no location, so nothing opens. A blank location is also
                // rejected in startUrlRedirectFragment.
                if (params == null) {
                    break;
                }
                String location = params.location;
                String noHeader = params.noHeader;
                startUrlRedirectFragment(title, location, noHeader);
                break;
            case "qr_scanner":
                launchQrScanner();
                break;
            case "document_library":
                startDocumentLibraryFragment(title);
                break;
            case "proxy_building_access":
                ProxyManager.getProxyFragment(this).display(this);
                break;
            case "kastle_building_access":
                KastleUtils.resolveEntryFragment(getApplicationContext()).display(this);
                break;
            case "openpath_building_access":
                launchOpenpath();
                break;
            case "webview":
                // A missing or blank URL opens nothing. noHeader is true only for the exact string
                // "1"; null or any other value gives false. The title is passed as the helper's
                // category argument.
                if (params == null || !AppUtils2.isNotBlank(params.url)) {
                    break;
                }
                boolean noHeaderBool = "1".equals(params.noHeader);
                startWebViewFragment(params.url, params.name, title, noHeaderBool);
                break;
            case "loading_bay":
                startLoadingBayFragment(title);
                break;
            case "chubb_access":
                startChubbFragment();
                break;
            case "charterhall_website":
                // Opens a fixed web address in an external app instead of an in-app screen.
                openURLinBrowser();
                break;
            case "braxos_elevator_access":
                launchBraxos();
                break;
            case "deeplink":
                // Null params are ignored inside launchExternalApp.
                launchExternalApp(params);
                break;
            default:
        }
    }

    private void launchBraxos() {
        BraxosCheckUserFragment.newInstance().display(this);
    }

    private void launchOpenpath() {
        OpenpathCheckUserFragment.newInstance().display(this);
    }

    /**
     * Sends a view intent for a fixed address through IntentLauncher, which starts whatever
     * handles it.
     */
    public void openURLinBrowser() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.landlord-site.example"));
        IntentLauncher.startActivitySimple(intent, this);
    }

    private void launchQrScanner() {
        QrScannerFragment.newInstance().display(this);
    }

    /**
     * Passes the entry's app schema and its fallback URL to ExternalLinkHelper. Null params do
     * nothing.
     */
    private void launchExternalApp(MenuParamsModel params) {
        if (params != null) {
            ExternalLinkHelper.openLinkOrFallback(this,
                    params.androidSchema,
                    params.androidUrl);
        }
    }

    private void startDocumentLibraryFragment(String title) {
        DocumentLibraryFragment.newInstance(title).display(this);
    }

    private void startLoadingBayFragment(String title) {
        LoadingBayMainFragment.newInstance(title).display(this);
    }

    private void startChubbFragment() {
        ChubbFragment.newInstance().display(this);
    }

    /**
     * Returns silently when the location is blank, so an entry without a target opens no screen.
     */
    private void startUrlRedirectFragment(@NonNull String title, @Nullable String location,
            String noHeader) {
        if (!AppUtils2.isNotBlank(location)) {
            return;
        }
        UrlRedirectFragment.newInstance(title, location, noHeader).display(this);
    }

    /**
     * Opens the toolbar web view. A category equal to the landmark screen key, ignoring case, also
     * records a landmark screen view and a landmark-viewed event. Since mapActionToFragment passes
     * the menu title here, the title is what gets compared.
     */
    private void startWebViewFragment(@NonNull String url, @NonNull String name,
            @Nullable String category, boolean noHeader) {
        FragmentToolbarWebView.newInstance(url, noHeader, false, name).display(this);

        if (AppUtils2.isNotBlank(category) && category.equalsIgnoreCase(ScreenName.LANDMARK.getKey())) {
            AnalyticsTracker.trackScreen(this, ScreenName.LANDMARK.getKey());
            AnalyticsTracker.trackEvent(getApplicationContext(), EventName.LANDMARK_VIEWED.getKey(),
                    EventCategory.LANDMARK.getKey(), null /*optional*/);
        }
    }

    /**
     * Router entry that opens the scan service screen with an empty title.
     */
    @Override
    public void startEventScanFragment() {
        startScanEventFragment("");
    }

    /**
     * The older taxi screen. It logs the same analytics event as startTaxiFragment, so the two
     * cannot be told apart in the analytics.
     */
    private void startOldTaxiFragment(@NonNull String title, @NonNull String category) {
        TaxiFragment.newInstance(title, category).display(this);
        AnalyticsTracker.trackEvent(getApplicationContext(), EventName.MOTHER_APP_VIEWED.getKey(),
                EventCategory.MOTHER_APP.getKey(), null /*optional*/);
    }

    private void startTaxiFragment(@NonNull String title, @NonNull String category) {
        TaxisFragment.newInstance(title, category).display(this);
        AnalyticsTracker.trackEvent(getApplicationContext(), EventName.MOTHER_APP_VIEWED.getKey(),
                EventCategory.MOTHER_APP.getKey(), null /*optional*/);
    }

    private void startFoodAndBeverageFragment(@NonNull String title, @Nullable String itemId,
            @Nullable String category) {
        OrderingMainFragment.newInstance(title, itemId, category).display(this);
    }

    /**
     * Public router form that delegates to the private helper with the same arguments.
     */
    public void startNoticeBoardFragment(@NonNull String title, @Nullable String type) {
        startNoticeboardFragment(title, type);
    }

    public void startOffersFragment(@NonNull String title, int offerId) {
        OffersListFragment.newInstance(title, offerId).display(this);
        AnalyticsTracker.trackEvent(getApplicationContext(), EventName.OFFERS_LIST_VIEWED.getKey(),
                EventCategory.OFFERS.getKey(), null /*optional*/);
    }

    /**
     * The category is ignored, and the offers list opens at the default offer ID.
     */
    public void startPrivilegeFragment(String title, String category) {
        startOffersFragment(title, OffersDefaults.DEFAULT_ID);
    }

    /**
     * Shows the card list once the endpoint setup is complete, and the registration screen
     * otherwise. The access-viewed event is logged in both cases.
     */
    private void startHidMainFragment(String title, int type, @Nullable String category) {
        if (hidServiceHolder.isEndpointSetUpComplete()) {
            HidCardsFragment.newInstance(type, category).display(this);
        } else {
            HidRegistrationFragment.newInstance(title, category).display(this);
        }
        AnalyticsTracker.trackEvent(getApplicationContext(), EventName
                .HID_BUILDING_ACCESS_VIEWED.getKey(), EventCategory.HID.getKey(), null);
    }

    /**
     * Router entry for fragments. Unlike addFragments, it does not clear the back stack first, so
     * the new screen stacks on the current one.
     */
    @Override
    public void startFragmentOnAction(@NonNull String action, MenuModel menuModel, @Nullable String itemId) {
        mapActionToFragment(menuModel, action, itemId);
    }

    @Override
    public void startFeedbackFragment() {
        startFeedbackFragment("");
    }

    private void startFeedbackFragment(@NonNull String title) {
        FragmentFeedback.newInstance(title).display(this);
    }

    /**
     * Router form that works out whether to hide the history tab from the cached menu with no
     * category, and passes no category to the screen.
     */
    @Override
    public void startConciergeFragment(@NonNull String title, @Nullable String topTabIndex) {
        startConciergeFragment(title, topTabIndex, null, AppUtils.shouldHideSecondTab(null, cbreConfig.getMenuList()));
    }

    private void startConciergeFragment(@NonNull String title, @Nullable String topTabIndex, @Nullable String category,
            boolean hideHistory) {
        ConciergeMainFragment.newInstance(title, topTabIndex, category, hideHistory).display(this);
        AnalyticsTracker.trackEvent(getApplicationContext(), EventName.CONCIERGE_VIEWED.getKey(),
                EventCategory.CONCIERGE.getKey(), null /*optional*/);
    }

    /**
     * loadTenantFragment clears the stack again, so the back stack is empty when home is
     * displayed.
     */
    @Override
    public void startFragmentHome() {
        clearFragmentStack();
        loadTenantFragment();
    }

    public void startScanMenuFragment(String title) {
        FragmentScanMenu.newInstance(title).display(this);
    }

    /**
     * Passes the building's concierge QR scan flag from config into the scan service screen.
     */
    private void startScanEventFragment(String title) {
        ScanServiceFragment.newInstance(cbreConfig.getBuildingModel().enableConciergeQrScan,
                title).display(this);
    }

    /**
     * Users whose auth model has isConcierge "1", ignoring case, get the scan menu. Others, and a
     * null auth model, get the scan service screen.
     */
    private void startEventFragment(String title) {
        if (authModel != null) {
            if (authModel.isConcierge.equalsIgnoreCase("1")) { // is concierge
                startScanMenuFragment(title);
            } else {
                startScanEventFragment(title);
            }
        } else {
            startScanEventFragment(title);
        }
    }

    @Override
    public void startHidMainFragment(int i) {
        startHidMainFragment("", i, "");
    }

    private void startSharedSpaceFragment(@NonNull String title, @Nullable String listIndex,
            @Nullable String category) {
        SharedSpaceFragment.newInstance(title, listIndex, category).display(this);
    }

    private void startComfyFragment(String title) {
        ComfyFragment.newInstance(title).display(this);
        AnalyticsTracker.trackEvent(getApplicationContext(), EventName.COMFY_VIEWED.getKey(),
                EventCategory.COMFY.getKey(), null /*optional*/);
    }

    private void startEventAndClassesFragment(@NonNull String title, @Nullable String listIndex,
            @Nullable String category) {
        EventMainFragment.newInstance(title, listIndex, category).display(this);
        AnalyticsTracker.trackEvent(getApplicationContext(), EventName.EVENT_VIEWED.getKey(),
                EventCategory.EVENT.getKey(), null /*optional*/);
    }

    private void startNewsFragment(@NonNull String title, @Nullable String listIndex,
            @Nullable String type) {
        FragmentNews.newInstance(title, listIndex, type).display(this);
    }

    private void startFragmentSetting(@NonNull String title) {
        FragmentSetting.newInstance(title).display(this);
    }

    private void startNoticeboardFragment(@NonNull String title, @Nullable String listIndex) {
        FragmentNoticeBoard.newInstance(title, listIndex).display(this);
    }

    private void startTechnicalServiceFragment(@NonNull String title) {
        FragmentTSRWelcome.newInstance(title).display(this);
    }

    private void startItServiceFragment(@NonNull String title) {
        FragmentITService.newInstance(title).display(this);
    }

    private void startBuildingInfoFragment() {
        FragmentBuildingInfo.newInstance().display(this);
        AnalyticsTracker.trackEvent(getApplicationContext(), EventName.MY_BUILDING_BUILDING_INFO_VIEWED.getKey(),
                EventCategory.MY_BUILDING.getKey(), null /*optional*/);
    }

    private void startQRAccessFragment() {
        FragmentMyQRCode.newInstance().display(this);
    }

    /**
     * Posts the work to the navigation view to run about 20 ms later. If the fragment manager has
     * saved its state by then, nothing happens, because committing transactions at that point
     * would throw. When hasItemToDisplay is false, home loads first. A pending deep link then
     * opens its destination on top, mostly reading the "category" and "itemId" parameters and
     * taking the title from the matching menu entry.
     */
    public void setListFragmentSelected(final boolean hasItemToDisplay) {
        // Runs after a short delay, then opens the screen the navigator points to
        navigation.postDelayed(() -> {
            if (fragmentManager.isStateSaved()) {
                return;
            }

            if (!hasItemToDisplay) {
                loadTenantFragment();
            }

            if (navigator != null) {
                List<MenuModel> menuList = cbreConfig.getMenuList();
                Navigator.Destination dest = navigator.destination;
                String title = NO_TITLE;
                switch (dest) {
                    case NEWS:
                        HashMap<String, String> params = navigator.getParams();
                        if (params != null) {
                            String type = params.get("category");
                            String id = params.get("itemId");
                            // Finds the news menu entry for this category, with 0 as the third
                            // argument, so the screen gets that entry's title. With no match the
                            // title is empty.
                            MenuModel menuModel = AppUtils.findMenuModel("latest_news", type, 0, menuList);
                            title = menuModel != null ? menuModel.title : NO_TITLE;
                            startNewsFragment(title, id, type);
                        } else {
                            startNewsFragment("", null, null);
                        }
                        break;
                    case NOTICE_BOARD:
                        params = navigator.getParams();
                        String id = null;
                        if (params != null) {
                            // The noticeboard title comes from the menu entry for the action,
                            // falling back to the string resource. Without params, the title stays
                            // empty and the item ID is null.
                            MenuModel menuModel = UiHelper.findMenuByAction(this, "noticeboard");
                            title = menuModel != null ? menuModel.title : getString(R.string.notice_board);
                            id = params.get("itemId");
                        }
                        startNoticeboardFragment(title, id);
                        break;
                    case EVENT:
                        params = navigator.getParams();
                        if (params != null) {
                            String category = params.get("category");
                            String listIndex = params.get("itemId");
                            MenuModel menuModel = AppUtils.findMenuModel("event_and_classes", category, 0, menuList);
                            title = menuModel != null ? menuModel.title : NO_TITLE;
                            startEventAndClassesFragment(title, listIndex, category);
                        } else {
                            startEventAndClassesFragment("", null, null);
                        }
                        break;
                    case CONCIERGE:
                        params = navigator.getParams();
                        if (params != null) {
                            String category = params.get("category");
                            String listIndex = params.get("itemId");
                            MenuModel menuModel = AppUtils.findMenuModel("concierge", category, 0, menuList);
                            title = menuModel != null ? menuModel.title : NO_TITLE;

                            // The history tab's visibility is worked out from the cached menu for
                            // this category, the same way as in the router overload.
                            startConciergeFragment(title, listIndex, category,
                                    AppUtils.shouldHideSecondTab(category, cbreConfig.getMenuList()));
                        } else {
                            startConciergeFragment(NO_TITLE, null, null,
                                    AppUtils.shouldHideSecondTab(null, cbreConfig.getMenuList()));
                        }
                        break;
                    case FOOD_BEV:
                        params = navigator.getParams();
                        if (params != null) {
                            String category = params.get("category");
                            String listIndex = params.get("itemId");
                            MenuModel menuModel = AppUtils.findMenuModel("food_and_beverage", category, 0, menuList);
                            title = menuModel != null ? menuModel.title : getString(R.string.food);
                            startFoodAndBeverageFragment(title, listIndex, category);
                        } else {
                            // With no parameters, food and beverage opens with the default food
                            // title, item ID "-1" and an empty category.
                            startFoodAndBeverageFragment(getString(R.string.food), "-1", "");
                        }
                        break;
                    case SPACE:
                        params = navigator.getParams();
                        if (params != null) {
                            String category = params.get("category");
                            String listIndex = params.get("itemId");
                            MenuModel menuModel = AppUtils.findMenuModel("spaces", category, 0, menuList);
                            title = menuModel != null ? menuModel.title : NO_TITLE;
                            startSharedSpaceFragment(title, listIndex, category);
                        } else {
                            // With no parameters, shared spaces opens with the spaces title, an
                            // empty list index and a null category.
                            startSharedSpaceFragment(getString(R.string.spaces_title), "", null);
                        }
                        break;
                    case OFFER:
                        params = navigator.getParams();
                        if (params != null) {
                            MenuModel menuModel = UiHelper.findMenuByAction(this, "offers");
                            title = menuModel != null ? menuModel.title : getString(R.string.offers_title);
                            String category = params.get("itemId");
                            int offerId;
                            try {
                                // The value parsed here is the itemId parameter, despite the
                                // variable's name. Example: "5" opens offer 5, while null or
                                // non-numeric text uses the default offer ID.
                                offerId = Integer.parseInt(category);
                            } catch (NumberFormatException e) {
                                offerId = OffersDefaults.DEFAULT_ID;
                            }
                            startOffersFragment(title, offerId);
                        } else {
                            // Without parameters, 0 is passed as the offer ID rather than the
                            // default ID used by the parse fallback above.
                            startOffersFragment(getString(R.string.offers_title), 0);
                        }
                        break;
                    case HID:
                        params = navigator.getParams();
                        if (params != null) {
                            MenuModel menuModel = UiHelper.findMenuByAction(this, "mobile_access");
                            title = menuModel != null ? menuModel.title : NO_TITLE;
                            String id1 = params.get("itemId");
                            // Type 2 matches the menu route, and the itemId parameter is passed as
                            // the category.
                            startHidMainFragment(title, 2, id1);
                        } else {
                            startHidMainFragment(NO_TITLE, 2, NO_TITLE);
                        }
                        break;
                    case TRANSPORT:
                        // These destinations take no parameters; only the menu entry's title is
                        // looked up.
                        MenuModel menuModel = UiHelper.findMenuByAction(this, "taxi_service");
                        title = menuModel != null ? menuModel.title : NO_TITLE;
                        startTaxiFragment(title, "");
                        break;
                    case PRIVILEGES:
                        menuModel = UiHelper.findMenuByAction(this, "privilege");
                        title = menuModel != null ? menuModel.title : NO_TITLE;
                        startPrivilegeFragment(title, "");
                        break;
                    case MYPROFILE:
                        menuModel = UiHelper.findMenuByAction(this, "my_profile");
                        // My profile opens only when a "my_profile" menu entry exists.
                        if (menuModel != null) {
                            FragmentSetting.newInstance(menuModel.title).display(this);
                        }
                        break;
                    case GALLAGHER:
                        params = navigator.getParams();
                        menuModel = UiHelper.findMenuByAction(this, "gallagher_building_access");
                        // Both the title and the item ID may be null here and are passed through
                        // as they are.
                        String deepLinkTitle = menuModel != null ? menuModel.title : null;
                        String deepLinkId = params != null ? params.get("itemId") : null;

                        MobileAccessManager.createAccessFragment((Application) getApplicationContext(),
                                deepLinkTitle, deepLinkId)
                                .display(this);
                        break;
                    case LOADING_BAY:
                        menuModel = UiHelper.findMenuByAction(this, "loading_bay");
                        // A missing menu entry leaves the title null, and that null is passed to
                        // the screen factory.
                        title = menuModel != null ? menuModel.title : null;
                        startLoadingBayFragment(title);
                        break;
                    case PROXY:
                        ProxyManager.getProxyFragment(this).display(this);
                        break;
                    case DOCUMENT_LIBRARY:
                        menuModel = UiHelper.findMenuByAction(this, "document_library");
                        title = menuModel != null ? menuModel.title : null;
                        startDocumentLibraryFragment(title);
                        break;
                    case VMS:
                        menuModel = UiHelper.findMenuByAction(this, "visitor_management");
                        title = menuModel != null ? menuModel.title : null;
                        VmsInvitationListFragment.newInstance(title).display(this);
                        break;
                    case QR_SCANNER:
                        launchQrScanner();
                        break;
                    case OPENPATH:
                        launchOpenpath();
                        break;
                    case BRAXOS:
                        launchBraxos();
                        break;
                }
            }
        }, 20);
    }

    /**
     * Handles the four observables registered in addObserver; each is told apart by its type. A
     * scan result goes to the settings screen. An authorization result updates auth and
     * navigation. A response result shows its message. An email validation result saves auth and,
     * on success, marks the cached user as validated.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof ScanResultNotifier) {
            // Looked up by tag at delivery time, so this branch relies on the settings screen
            // being attached whenever a scan result arrives.
            FragmentSetting settings = getSettingFragment();
            settings.saveDataAfterWebServiceResponse(data);
        }
        if (observable instanceof AuthorizationObservable) {
            // A null authorization payload is ignored and leaves the current auth model and
            // navigation as they are.
            if (data == null)
                return;

            // The field is replaced before the building status check, so a new auth model is kept
            // in memory even when the rest of this branch is skipped.
            authModel = (AuthModel) data;
            // The rest runs only when the building model's status is "success", ignoring case.
            if (model.status.equalsIgnoreCase("success")) {
                if (authModel != null && authModel.isBlocked.equalsIgnoreCase("1")) {
                    showAuthDialog();
                }

                // Navigation is rebuilt so that the concierge tab reflects the new auth model, and
                // the model is then written back to config.
                updateBottomNavigation();
                cbreConfig.setAuthModel(authModel);
                if (navigator != null) {
                    Navigator.Destination destination = navigator.destination;
                    if (destination != null) {
                        // A pending deep link to the profile opens the settings screen here, once
                        // authorization has arrived.
                        if (destination == Navigator.Destination.MYPROFILE) {
                            String profileTitle = getString(R.string.my_profile);
                            startFragmentSetting(profileTitle);
                        }
                    }
                }
            }
        }
        if (observable instanceof ResponseObservable) {
            // Hides the progress bar before any result is shown. A null payload shows a generic
            // error toast and stops there.
            UiHelper.hideProgressBar();
            if (data == null) {
                showShortToast(getString(R.string.error));
                return;
            }
            ResponseModel responseModel = (ResponseModel) data;
            // The response's message is shown whatever its status is; only a successful status
            // also dismisses the loading dialog.
            showError(responseModel.message);

            if (responseModel.status.equalsIgnoreCase("success")) {
                UiHelper.dismissLoadingDialog();
            }
        }
        if (observable instanceof EmailValidationObservable) {
            AuthModel authModel = (AuthModel) data;
            // The auth model is saved and its message shown before the status is checked.
            cbreConfig.saveAuthModel(authModel);
            showError(authModel.message);
            if (authModel.status.equalsIgnoreCase("success")) {
                // For updating email verification status from pending to confirmed
                UserModel userModel = cbreConfig.getUserModel();
                // Only the validation flag is copied into the cached user before it is saved back.
                // The navigation listener rereads that user, so tabs gated on validation open from
                // the next tap on.
                userModel.isEmailValidated = authModel.isEmailValidated;
                cbreConfig.setUserModel(userModel);
                UiHelper.dismissLoadingDialog();
            }
        }
    }

    @Override
    public void startMyQRCodeFragment() {
        startQRAccessFragment();
    }

    /**
     * Only checks the home tab. It does not load or display the home screen.
     */
    public void setHomeChecked() {
        MenuItem menuItem = navigation.getMenu().findItem(R.id.navigation_home);
        if (menuItem != null) {
            menuItem.setChecked(true);
        }
    }

    /**
     * Takes a view visibility constant and applies it to the navigation bar as is.
     */
    public void setBottomNavigationVisibility(final int visibility) {
        navigation.setVisibility(visibility);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // camera permission result
        if (requestCode == 1) {
            // Checks the current grant state of the first requested permission with
            // checkSelfPermission instead of reading grantResults. If granted, it asks the wizard
            // step-three fragment to check the camera again, but only when that fragment is
            // visible.
            if (permissions.length > 0
                    && ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                FragmentTSRWizardThree wizardThree = (FragmentTSRWizardThree) fragmentManager.findFragmentByTag(
                        FragmentTSRWizardThree.class.getSimpleName());
                if (wizardThree != null && wizardThree.isVisible()) {
                    wizardThree.CheckForCamera();
                }
            } else {
                showShortToast("Please allow camera permission to continue with the capture image ");
            }
        } else if (requestCode == 102) {
            // For this request code, the raw permissions and results are forwarded to the web-view
            // fragment in the content container. Any other fragment there gets nothing.
            Fragment fragment = getSupportFragmentManager().findFragmentById(com.castellana200.castellana200.R.id.content);
            if (fragment instanceof FragmentWebView) {
                ((FragmentWebView) fragment).onRequestCameraPermissionsResult(permissions,
                        grantResults);
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code used by the barcode scanner integration
        if (requestCode == 49374) {
            // A null parse result, or any result code other than OK such as a cancel, is ignored.
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result == null || resultCode != RESULT_OK) {
                return;
            }

            if (result.getContents() != null) {
                String qrCodeResult = result.getContents();
                EventScanFragment scanEventFragment =
                        (EventScanFragment) fragmentManager.findFragmentByTag(EventScanFragment.class.getSimpleName());
                // A visible event-scan fragment takes the scan alone. Otherwise the scan service
                // and scan menu fragments each receive it if they are visible, so both could get
                // the same code.
                if (scanEventFragment != null && scanEventFragment.isVisible()) {
                    scanEventFragment.onScanResult(qrCodeResult);
                } else {
                    ScanServiceFragment scanServiceFragment =
                            (ScanServiceFragment) fragmentManager.findFragmentByTag(ScanServiceFragment.class.getSimpleName());
                    if (scanServiceFragment != null && scanServiceFragment.isVisible()) {
                        scanServiceFragment.onScanResult(qrCodeResult);
                    }

                    FragmentScanMenu scanMenuFragment = (FragmentScanMenu) fragmentManager
                            .findFragmentByTag(FragmentScanMenu.class.getSimpleName());
                    if (scanMenuFragment != null && scanMenuFragment.isVisible()) {
                        scanMenuFragment.makeCallTOAfterScanAPI(qrCodeResult);
                    }
                }
            } else {
                // A successful result with no scanned content shows this fixed error message.
                showError("Result Not Found");
            }
        }
    }

    /**
     * Holds only one listener, so a new one replaces the old. Passing null brings back the default
     * back-key behaviour.
     */
    public void setListener(BackPressListener listener) {
        this.iFragmentListener = listener;
    }

    @Override
    public void onBackPressed() {
        if (iFragmentListener != null) {
            // The listener receives event 1 and becomes fully responsible for the back press; the
            // default behaviour does not run.
            iFragmentListener.onEvent(1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Bluetooth services bound for this activity and removes the observers. The
        // singleton observables keep references to their observers, so without removal a destroyed
        // activity would keep receiving updates.
        ProxyManager.unbindBleServices(this);
        deleteObserver();
        // Unbinds the HID service and drops the default channel of another service held by the
        // application class.
        hidServiceHolder.unbindHidService();
        ((CbreApplication) getApplication()).getBraxosService().deleteDefaultChannel();
    }

    /**
     * Registers on four singleton observables; update() handles their notifications. It must stay
     * paired with deleteObserver, which removes the same four in onDestroy.
     */
    private void addObserver() {
        ScanResultNotifier.getInstance().addObserver(this);
        AuthorizationObservable.getInstance().addObserver(this);
        ResponseObservable.getInstance().addObserver(this);
        EmailValidationObservable.getInstance().addObserver(this);
    }

    private void deleteObserver() {
        ScanResultNotifier.getInstance().deleteObserver(this);
        AuthorizationObservable.getInstance().deleteObserver(this);
        ResponseObservable.getInstance().deleteObserver(this);
        EmailValidationObservable.getInstance().deleteObserver(this);
    }
}
