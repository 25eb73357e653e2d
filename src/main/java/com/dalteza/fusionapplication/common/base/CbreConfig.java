/*
 * The constructor loads the five stored models once, so later getters read only the memory fields.
 * The save methods for those models set the field first and then write the same object to the
 * file. The many getters per model are aliases over one field, so a save through any setter shows
 * in every alias. The home model gets no key, and clear() empties both the fields and the file.
 */
package com.dalteza.fusionapplication.common.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.dalteza.fusionapplication.data.model.AuthModel;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.data.model.ThemeModelResponseData;
import com.dalteza.fusionapplication.data.model.UserModel;
import com.dalteza.fusionapplication.data.model.response.HidConfig;
import com.dalteza.fusionapplication.feature.home.model.HomeModel;
import com.dalteza.fusionapplication.feature.menu.MenuModel;
import com.dalteza.fusionapplication.managers.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import theme.ThemeModel;

/**
 * The models the app keeps for the registered user: user, auth, building, theme and menu. Each is
 * held in memory and stored in SharedPreferences as JSON, so a restart keeps the user registered.
 */
public class CbreConfig implements AppPreferences, AppComponent, UserComponent {

    /**
     * One file holds the models, each under its own key, so clear() can wipe them all at once.
     */
    private static final String PREFS = "cbre_config";
    private static final String KEY_USER = "user";
    private static final String KEY_AUTH = "auth";
    private static final String KEY_BUILDING = "building";
    private static final String KEY_THEME = "theme";
    private static final String KEY_MENU = "menu";

    /**
     * The application context is kept so the config can outlive whichever screen created it.
     */
    private final Context context;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private UserModel user;
    private AuthModel auth;
    private BuildingDataModel building;
    private ThemeModel theme;
    private List<MenuModel> menuList;
    /**
     * Only setHomeModel fills this, and it starts null in every new instance.
     */
    private HomeModel homeModel;

    public CbreConfig(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A key that was never written yields null here; only the theme falls back to a default
        // below.
        user = read(KEY_USER, UserModel.class);
        auth = read(KEY_AUTH, AuthModel.class);
        building = read(KEY_BUILDING, BuildingDataModel.class);
        // Until the backend's theme is stored, the views draw with the default (empty) theme.
        ThemeModel stored = read(KEY_THEME, ThemeModel.class);
        theme = stored != null ? stored : new ThemeModel();
        // A TypeToken keeps the element type; a plain List class would make Gson build generic
        // maps instead of MenuModel items.
        menuList = read(KEY_MENU, new TypeToken<ArrayList<MenuModel>>() {}.getType());
    }

    /**
     * Returns null when the key is absent; otherwise Gson parses the stored JSON into the type
     * that the caller's assignment fixes as T.
     */
    private <T> T read(String key, Type type) {
        String json = prefs.getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    private void write(String key, Object value) {
        // A null value writes a null string, which SharedPreferences treats as removing the key;
        // apply shows the change at once and writes to disk in the background.
        prefs.edit().putString(key, value == null ? null : gson.toJson(value)).apply();
    }

    /** Forgets every stored model. */
    public void clear() {
        user = null;
        auth = null;
        building = null;
        // The theme is reset to an empty default rather than null, as the constructor does when
        // nothing is stored, so theme readers still get an object.
        theme = new ThemeModel();
        menuList = null;
        homeModel = null;
        prefs.edit().clear().apply();
    }

    // User

    @Override
    public UserModel getUser() {
        return user;
    }

    @Override
    public void saveUser(UserModel user) {
        this.user = user;
        write(KEY_USER, user);
    }

    /**
     * This getter and the user getters below it return the same field as getUser, and none of them
     * reads the file.
     */
    public UserModel getUserModel() {
        return user;
    }

    public UserModel userModel() {
        return user;
    }

    public UserModel getUserInfo() {
        return user;
    }

    public UserModel getUserDetails() {
        return user;
    }

    /** The headers' user: before registration an empty one, so no Authorization header is sent. */
    public UserModel getAuthHeader() {
        // The empty model is built on each call and never saved, so getUser stays null until
        // saveUser runs.
        return user != null ? user : new UserModel();
    }

    public UserModel getCurrentUser() {
        return user;
    }

    /**
     * Both alias setters go through saveUser, so they update the field and the file together.
     */
    public void saveUserModel(UserModel user) {
        saveUser(user);
    }

    public void setUserModel(UserModel user) {
        saveUser(user);
    }

    // Auth

    public AuthModel getAuth() {
        return auth;
    }

    public AuthModel getAuthModel() {
        return auth;
    }


    public void saveAuth(AuthModel auth) {
        this.auth = auth;
        write(KEY_AUTH, auth);
    }

    public void saveAuthModel(AuthModel auth) {
        saveAuth(auth);
    }

    public void setAuthModel(AuthModel auth) {
        saveAuth(auth);
    }

    /** The client ids of the host configuration in use. */
    public String getClientIds() {
        // This reads the static AppConsts value and not the file, so clear() leaves it as it is.
        return AppConsts.clientIds;
    }

    @Override
    public String getSessionToken() {
        // The token lives on the user model, so it is null before registration and after clear().
        return user != null ? user.authToken : null;
    }

    // Building, read by the features under several names

    public BuildingDataModel getBuildingData() {
        return building;
    }

    public void saveBuildingData(BuildingDataModel building) {
        this.building = building;
        write(KEY_BUILDING, building);
    }

    public void saveSelectedBuilding(BuildingDataModel building) {
        saveBuildingData(building);
    }

    /**
     * From here to getCompanySettings every getter returns the same building field, whichever name
     * a feature reads it by.
     */
    public BuildingDataModel getBuildingDataModel() {
        return building;
    }

    public BuildingDataModel getSelectedBuilding() {
        return building;
    }

    public BuildingDataModel getBuildingModel() {
        return building;
    }

    public BuildingDataModel getBuilding() {
        return building;
    }

    public BuildingDataModel getConfig() {
        return building;
    }

    public BuildingDataModel getConfiguration() {
        return building;
    }

    public BuildingDataModel getAppConfig() {
        return building;
    }

    public BuildingDataModel appConfig() {
        return building;
    }

    @Override
    public BuildingDataModel getSettings() {
        return building;
    }

    public BuildingDataModel getAppSettings() {
        return building;
    }

    public BuildingDataModel getRegionalSettings() {
        return building;
    }

    public BuildingDataModel getCurrencyConfig() {
        return building;
    }

    public BuildingDataModel getLabels() {
        return building;
    }

    public BuildingDataModel getTenantInfo() {
        return building;
    }

    public BuildingDataModel getFeatureConfig() {
        return building;
    }

    public BuildingDataModel getCompanySettings() {
        return building;
    }

    public HidConfig getHidConfig() {
        // Returns null when no building is stored; otherwise returns whatever HID section the
        // building holds.
        return building == null ? null : building.hidConfig;
    }

    // Theme, read by the features under several names

    public void saveTheme(ThemeModelResponseData data) {
        // The response is converted into a ThemeModel before it is stored, so the file holds the
        // converted model that the constructor reads back.
        this.theme = data.toThemeModel(context, false);
        write(KEY_THEME, theme);
    }

    /**
     * These theme getters all return the one field set by the constructor, saveTheme or clear().
     */
    public ThemeModel getThemeModel() {
        return theme;
    }

    public ThemeModel getTheme() {
        return theme;
    }

    public ThemeModel theme() {
        return theme;
    }

    public ThemeModel getWhiteLabelTheme() {
        return theme;
    }

    public ThemeModel getColors() {
        return theme;
    }

    public ThemeModel colors() {
        return theme;
    }

    public ThemeModel getColorScheme() {
        return theme;
    }

    public ThemeModel colorScheme() {
        return theme;
    }

    public ThemeModel themeColors() {
        return theme;
    }

    public ThemeModel getThemeData() {
        return theme;
    }

    public ThemeModel getStyleConfig() {
        return theme;
    }

    public ThemeModel getLayoutConfig() {
        return theme;
    }

    // Menu

    public List<MenuModel> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<MenuModel> menuList) {
        this.menuList = menuList;
        // The list is stored as a JSON array under the menu key; a null list removes the key.
        write(KEY_MENU, menuList);
    }

    public List<MenuModel> getMenuModels() {
        return menuList;
    }

    public List<MenuModel> getMenuItems() {
        return menuList;
    }

    // Home screen cache, kept in memory only

    public HomeModel getHomeModel() {
        return homeModel;
    }

    public void setHomeModel(HomeModel homeModel) {
        this.homeModel = homeModel;
    }

    // Device

    public String getUserKey() {
        // Returns the same token as getSessionToken.
        return user != null ? user.authToken : null;
    }

    public String getDeviceId() {
        // The id is asked of the system on each call, so it is neither cached here nor removed by
        // clear().
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public ApiManager getApiService() {
        return ApiManager.getInstance();
    }

    public SharedPrefWrapper sharedPrefWrapper() {
        // A new wrapper is made on each call, but it opens the same preference files by name, so
        // stored values are shared with other wrappers.
        return new SharedPrefWrapper(context);
    }
}
