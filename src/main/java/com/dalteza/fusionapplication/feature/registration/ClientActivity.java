/*
 * Runs the registration step in which the user picks a host configuration (shown as a country), a
 * state and a building, then loads that building's data and moves on to a PIN or tenant screen.
 * The client model and the configuration list arrive in the launch intent built by getIntent, and
 * initializeControls fills and themes the spinners from them. ApiManager sends the network
 * requests, and their results come back later through three shared observables, which update tells
 * apart by type. Changing the country re-applies the app configuration and sends a client request,
 * then a theme request, after which the controls are rebuilt from the new client model. The
 * progress bar's visibility also serves as the in-flight flag for the continue button.
 */
package com.dalteza.fusionapplication.feature.registration;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.dalteza.fusionapplication.common.consts.AppSettings;
import com.dalteza.fusionapplication.customview.CustomEditText;
import com.dalteza.fusionapplication.customview.CustomRelativeLayout;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.data.model.ClientModel;
import com.dalteza.fusionapplication.data.model.StateModel;
import com.dalteza.fusionapplication.data.model.ThemeModelResponseData;
import com.dalteza.fusionapplication.data.model.UserModel;
import com.dalteza.fusionapplication.data.model.response.AppConfiguration;
import com.dalteza.fusionapplication.managers.ApiManager;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.CollectionHelper;
import com.dalteza.fusionapplication.utility.LocationHelper;
import com.dalteza.fusionapplication.utility.UiHelper;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.spinner.TagSpinnerAdapter;

import observable.BuildingDataObservable;
import observable.ClientObservable;
import observable.ThemeObservable;

import responses.ThemeResponse;

import listener.ItemSelectedListener;

public class ClientActivity extends BaseRegistrationActivity implements Observer {

    private Spinner stateSpinner, buildingSpinner, countrySpinner;

    private ProgressBar progressBar;

    /**
     * Holds the state list, each with its buildings; it is replaced by the response in update, so
     * spinner indexes always refer to the model most recently shown.
     */
    private ClientModel clientModel;
    /**
     * Gate used by updateAppConfig so that it ignores every other country selection, starting with
     * the first.
     */
    boolean hasSpinnerInitialised = false;

    private CustomTextView continueBtn;

    private CustomRelativeLayout rlState, rlCountry, rlBuilding, rlIpAddress;
    private CustomTextView stateLabel, countryLabel;

    /**
     * Set by setCountrySpinner when there are zero or one configurations; setStateSpinner reads
     * it, so the country spinner must be filled first.
     */
    private boolean isCountryHidden;
    /**
     * Host configurations listed in the country spinner, in the same order as its items, so a
     * spinner position indexes straight into this list.
     */
    private ArrayList<AppConfiguration> configItems;
    /**
     * Configuration chosen now; it picks the initial country selection and supplies the country
     * code sent in the client request.
     */
    private AppConfiguration selectedConfiguration;

    private CustomEditText ipField;

    /**
     * Subscription to continue-button clicks, created in onResume and disposed in onPause.
     */
    private Disposable disposable;

    /**
     * Selected building index within the state at positionState; callListingAPI and the
     * building-data branch of update both read it.
     */
    private int position = 0;
    /**
     * Selected state index, recorded whenever the building spinner is refilled.
     */
    private int positionState = 0;

    /**
     * Registers for building, client and theme results; each must be removed in removeObserver or
     * the shared observables keep calling this activity after it is destroyed.
     */
    private void addObserver() {
        BuildingDataObservable.getInstance().addObserver(this);
        ClientObservable.getInstance().addObserver(this);
        ThemeObservable.getInstance().addObserver(this);
    }

    private void callListingAPI(int positionBuilding) {

        // Sends the building ID of the chosen state and building; the reply arrives through
        // BuildingDataObservable in update, which hides the progress bar again.
        UiHelper.execute(this, () -> {
            progressBar.setVisibility(View.VISIBLE);

            //JSON
            JSONObject obj = new JSONObject();
            try {
                obj.put("buildingid", clientModel.listState.get(positionState).buildingList.get(positionBuilding).buildingID);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ApiManager.getInstance().fetchBuildingData(this, obj, "");
        });
    }


    private void getDataFromIntent() {

        // The keys here must match the ones written by getIntent below, or these fields come back
        // null.
        clientModel = getIntent().getParcelableExtra(ClientModel.class.getName());
        configItems = getIntent().getParcelableArrayListExtra("host_configuration");
        selectedConfiguration = getIntent().getParcelableExtra("selected_configuration");
    }

    public static Intent getIntent(Context context, ClientModel clientModel, ArrayList<AppConfiguration> appConfiguration,
                                   AppConfiguration selectedConfiguration) {

        return new Intent(context, ClientActivity.class)
                .putExtra(ClientModel.class.getName(), clientModel)
                .putParcelableArrayListExtra("host_configuration", appConfiguration)
                .putExtra("selected_configuration", selectedConfiguration);
    }

    /**
     * Tints the spinner background with the theme colour; SRC_ATOP keeps the drawable's shape and
     * recolours only its opaque pixels.
     */
    private void initSpinner(Spinner spinner, int color, ItemSelectedListener spinnerItemListener) {
        spinner.setOnItemSelectedListener(spinnerItemListener);
        spinner.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }


    private void initializeControls() {
        // Falls back to white when there is no theme yet or the theme has no spinner colour.
        int color = themeModel != null && themeModel.spinnerColor != null ? themeModel.spinnerColor : Color.WHITE;

        initSpinner(stateSpinner, color, new ItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a state refills the building list for that state.
                setBuildingSpinner(position);
            }
        });

        initSpinner(buildingSpinner, color, new ItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ClientActivity.this.position = position;
            }
        });

        initSpinner(countrySpinner, color, new ItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // An empty or null list has nothing to index, so no configuration is applied.
                if (CollectionHelper.hasItems(configItems)) {
                    AppConfiguration config = configItems.get(position);
                    updateAppConfig(config);
                }
            }
        });

        setMainLayoutBackground();

        // Country must be set up before state, because setStateSpinner uses the isCountryHidden
        // value computed here.
        setCountrySpinner();
        setStateSpinner();

        rlCountry.applyTheme(themeModel);
        rlState.applyTheme(themeModel);
        rlBuilding.applyTheme(themeModel);
        if(rlIpAddress != null) rlIpAddress.applyTheme(themeModel);

        if(ipField != null) ipField.applyInputTheme(themeModel, getString(R.string.registration_tag));
        ((CustomTextView) findViewById(R.id.registrationTitle)).applyThemeStyle(themeModel, getString(R.string.registration_header_tag));
        countryLabel.applyThemeStyle(themeModel, getString(R.string.registration_tag));
        stateLabel.applyThemeStyle(themeModel, getString(R.string.registration_tag));
        continueBtn.applyThemeStyle(themeModel, getString(R.string.button_registration_tag));
    }

    /**
     * Rebuilds the building spinner from the given state's buildings and records that state as the
     * current one, so a later listing call reads the right list.
     */
    private void setBuildingSpinner(int position) {
        List<String> tempList = new ArrayList<>();
        this.positionState = position;
        for (BuildingModel buildingObj : clientModel.listState.get(position).buildingList) {
            tempList.add(buildingObj.buildingName);
        }

        TagSpinnerAdapter adapter = new TagSpinnerAdapter(tempList, themeModel, "registration_tag");
        buildingSpinner.setAdapter(adapter);
    }

    private void setCountrySpinner() {
        List<String> tempList = new ArrayList<>();

        int countryIndex = 0;

        // Picks the spinner index to preselect: a case-insensitive name match with
        // selectedConfiguration, or, when nothing is selected, the item marked default. The loop
        // doesn't break, so the last match wins. For example, with [A(default), B] and no
        // selection the index is 0; with selection "b" it is 1; if nothing matches it stays 0.
        if (CollectionHelper.hasItems(configItems)) {
            for (int i = 0; i < configItems.size(); i++) {
                AppConfiguration configItem = configItems.get(i);
                final boolean isConfigNameNotNull = selectedConfiguration != null && selectedConfiguration.name != null;
                final boolean isConfigNameEqual = isConfigNameNotNull && selectedConfiguration.name.equalsIgnoreCase(configItem.name);


                if ((isConfigNameEqual || (selectedConfiguration == null && configItem.isDefault))) {
                    countryIndex = i;
                }

                tempList.add(configItem.name);
            }
        }

        TagSpinnerAdapter adapter = new TagSpinnerAdapter(tempList, themeModel, "registration_tag");
        countrySpinner.setAdapter(adapter);
        countrySpinner.setSelection(countryIndex);

        // With zero or one configuration there is nothing to choose, so the label, row and spinner
        // are all hidden.
        isCountryHidden = configItems == null || configItems.size() <= 1;
        countryLabel.setVisibility(isCountryHidden ? View.GONE : View.VISIBLE);
        rlCountry.setVisibility(isCountryHidden ? View.GONE : View.VISIBLE);
        countrySpinner.setVisibility(isCountryHidden ? View.GONE : View.VISIBLE);
    }

    private void setStateSpinner() {
        List<String> tempList = new ArrayList<>();
        for (StateModel buildingObj : clientModel.listState) {
            tempList.add(buildingObj.stateName);
        }

        TagSpinnerAdapter adapter = new TagSpinnerAdapter(tempList, themeModel, "registration_tag");
        stateSpinner.setAdapter(adapter);

        // When neither country nor state offers a choice, the state row is hidden and the
        // buildings of the first state are loaded directly.
        if (isCountryHidden && tempList.size() <= 1) {
            rlState.setVisibility(View.GONE);
            setBuildingSpinner(0);
        }
    }

    private void makeCallToClientAPI() {
        // Sends the device location with the client request when one can be obtained, and
        // otherwise sends the request without coordinates.
        LocationHelper locationHelper = new LocationHelper(this);
        if (locationHelper.canGetLocation()) {
            Location location = locationHelper.getLocation(ClientActivity.this);
            makeClientAPICall(location);
        } else {
            makeClientAPICall(null);
        }
    }

    private void makeCallToListingAPI(int position) {
        callListingAPI(position);
    }


    /**
     * The parameter is the chosen building, not the field of the same name. A PIN-enabled building
     * goes to the PIN screen; otherwise the tenant screen opens only when the response lists
     * tenants.
     */
    private void proceedToNextStep(BuildingModel clientModel, BuildingDataModel buildingMaps) {
        if (clientModel.pinEnabled) {
            startActivity(BuildingPinActivity.getIntent(this));
        } else {
            if (CollectionHelper.hasItems(buildingMaps.tenantList)) {
                startActivity(ActivityChooseTenant.getIntent(this));
            } else {
                showShortToast("No Tenant available.");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client);
        // Intent data must be read before the controls are set up, because the state spinner reads
        // clientModel; views must be looked up before initializeControls uses them.
        getDataFromIntent();
        setupViews();
        initializeControls();
        addObserver();
        AnalyticsTracker.logScreen(this, ScreenName.REGISTER_BUILDING.getKey());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeObserver();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Ends the click subscription while the screen is not in front; onResume creates a new
        // one.
        if (this.disposable != null && !this.disposable.isDisposed()) {
            this.disposable.dispose();
            this.disposable = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // throttleFirst lets through only the first click in each 3-second window, and the
        // progress-bar check skips clicks while a request is still running.
        this.disposable = com.jakewharton.rxbinding2.view.RxView.clicks(this.continueBtn)
                .throttleFirst(3, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object -> {

                    if (this.progressBar.getVisibility() != View.VISIBLE) {
                        makeCallToListingAPI(this.position);
                    }
                });
    }

    private void removeObserver() {
        BuildingDataObservable.getInstance().deleteObserver(this);
        ClientObservable.getInstance().deleteObserver(this);
        ThemeObservable.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        //LISTING FOR BUILDING DATA
        if (observable instanceof BuildingDataObservable) {
            // A building result ends the request, so the progress bar is hidden before the result
            // is checked.
            progressBar.setVisibility(View.GONE);
            if (data == null) {
                showError(getString(R.string.error));
                return;
            }
            BuildingDataModel buildingMaps = (BuildingDataModel) data;
            if (buildingMaps.status.equalsIgnoreCase("error")) {
                showError(buildingMaps.message);
            } else {
                cbreConfig.saveBuildingData(buildingMaps);
                // Uses the state and building indexes stored from the spinners to find the chosen
                // building's PIN setting.
                proceedToNextStep(clientModel.listState.get(positionState).buildingList.get(position), buildingMaps);
            }
        }

        //CLIENT DATA
        if (observable instanceof ClientObservable) {
            // Replaces the current client model with the response, so the state and building lists
            // come from it once the controls are rebuilt.
            clientModel = (ClientModel) data;
            if (clientModel.status.equalsIgnoreCase("error")) {
                showError(clientModel.message);
                progressBar.setVisibility(View.GONE);
            } else {
                //saving user details in model
                UserModel userModel = new UserModel();
                userModel.authToken = clientModel.authToken;
                cbreConfig.saveUser(userModel);
                // The progress bar stays visible here; the theme branch below hides it when the
                // chained theme request answers.
                makeCallToThemeAPI();
            }
        }

        //THEME API
        if (observable instanceof ThemeObservable) {
            ThemeResponse themeModelResponse = (ThemeResponse) data;
            progressBar.setVisibility(View.GONE);
            if (themeModelResponse.status.equalsIgnoreCase("error")) {
                showError(themeModelResponse.message);

            } else {
                //saving theme model
                ThemeModelResponseData themeModelResponseData = themeModelResponse.data;
                if (themeModelResponseData != null) {
                    // The theme is converted and saved only when the response carries data; the
                    // controls are rebuilt either way, which also refills the spinners from the
                    // new client model.
                    themeModel = themeModelResponseData.toThemeModel(this, false);
                    cbreConfig.saveTheme(themeModelResponse.data);
                }
                initializeControls();
            }
        }
    }

    private void setupViews() {
        stateSpinner = findViewById(R.id.spinner_state);
        buildingSpinner = findViewById(R.id.spinner_building);

        countrySpinner = findViewById(R.id.spinner_country);

        progressBar = findViewById(R.id.progressBar_building);
        // MULTIPLY by opaque white keeps the indeterminate drawable's own colours.
        progressBar.getIndeterminateDrawable().setColorFilter(0xffffffff, android.graphics.PorterDuff.Mode.MULTIPLY);
        continueBtn = findViewById(R.id.btn_continue);

        rlCountry = findViewById(R.id.rlCountry);
        countryLabel = findViewById(R.id.dummy_country);

        rlState = findViewById(R.id.rlState);
        stateLabel = findViewById(R.id.dummy_state);

        rlBuilding = findViewById(R.id.rlBuilding);

        // The IP row and field are null-checked everywhere they are used, so this layout works
        // with or without them.
        rlIpAddress = findViewById(R.id.rlIpAddress);
        ipField = findViewById(R.id.ipField);
    }

    private void updateAppConfig(AppConfiguration config) {
        // The first call comes from the spinner's initial selection and is skipped
        if (config == null || !hasSpinnerInitialised) {
            hasSpinnerInitialised = true;
            return;
        }

        // The custom host entry shows the IP field, filled with the current endpoint.
        if (Objects.equals(config.name, AppConsts.CUSTOM_HOST_CONFIG) && rlIpAddress != null && ipField != null) {
            rlIpAddress.setVisibility(View.VISIBLE);
            ipField.setText(config.endpoint);

            ipField.setOnEditorActionListener((v, actionId, event) -> {
                // Done, or Enter on key-down, stores the typed endpoint in the config, saves and
                // applies it, and sends a new client request.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // IP address submitted
                    config.endpoint = ipField.getText().toString();
                    selectedConfiguration = config;
                    sharedPrefWrapper.saveSelectedConfiguration(config);

                    AppUtils.applyConfiguration(config);
                    makeCallToClientAPI();

                    return true; // Event handled
                }
                return false; // Event not handled
            });
        } else {
            if (rlIpAddress != null) rlIpAddress.setVisibility(View.GONE);
        }

        // Saves and applies the chosen configuration right away, and then refreshes client data
        // for it.
        selectedConfiguration = config;
        sharedPrefWrapper.saveSelectedConfiguration(config);

        AppUtils.applyConfiguration(config);
        makeCallToClientAPI();

        hasSpinnerInitialised = false;
    }

    /**
     * Builds the client request from the stored user key, AppSettings.buildVersion as clientid,
     * the coordinates when present and the selected country code. Its result arrives through
     * ClientObservable in update.
     */
    private void makeClientAPICall(Location location) {
        UiHelper.execute(this, () -> {

                    //JSON
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("userkey", cbreConfig.getUserKey());
                        obj.put("clientid", AppSettings.buildVersion);
                        if (location != null) {
                            obj.put("latitude", location.getLatitude());
                            obj.put("longitude", location.getLongitude());
                        }

                        if(this.selectedConfiguration != null) {
                            obj.put("country", selectedConfiguration.countryCode);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    this.progressBar.setVisibility(View.VISIBLE);
                    ApiManager.getInstance().fetchClientData(this, obj, cbreConfig.getUserKey());
                }
        );
    }

    /**
     * Asks for the theme of AppConsts.CLIENT_ID. The reply reaches the ThemeObservable branch of
     * update, which hides the progress bar.
     */
    void makeCallToThemeAPI() {
        UiHelper.execute(this, () -> {

            JSONObject obj = new JSONObject();
            try {
                obj.put("clientid", AppConsts.CLIENT_ID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiManager.getInstance().fetchTheme(this, obj);
        });
    }
}
