/*
 * Runs the registration step that collects a mobile number and policy consents, then creates the
 * user and loads building, theme and auth data before opening the main screen. onCreate fills the
 * fields from the intent extras and the stored building data, and the policy checkboxes write
 * their acceptance back through the single OrderRepository instance and decide whether continue is
 * enabled. A continue click checks the number, accepts the policies and calls createUser. Each
 * later step is started from update() when its observable reports, in the order profile, building,
 * theme, then auth. Observers are added in onResume and removed in onStop, and a visible progress
 * bar marks a request chain in flight.
 */
package com.dalteza.fusionapplication.feature.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.MainActivity;
import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.dalteza.fusionapplication.customview.CustomEditText;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.PolicyCheckboxLayout;
import com.dalteza.fusionapplication.data.ApiCallback2;
import com.dalteza.fusionapplication.data.model.AuthModel;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.data.model.UserModel;
import com.dalteza.fusionapplication.data.model.response.ResponseModel;
import com.dalteza.fusionapplication.data.policy.Policies;
import com.dalteza.fusionapplication.data.policy.Policy;
import com.dalteza.fusionapplication.feature.kastle.KastleUtils;
import com.dalteza.fusionapplication.feature.legal.ActivityTerms;
import com.dalteza.fusionapplication.feature.legal.MultiTermsActivity;
import com.dalteza.fusionapplication.feature.proxy.ProxyManager;
import com.dalteza.fusionapplication.managers.ApiManager;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.dalteza.fusionapplication.utility.UiHelper;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;

import app.spinner.TagSpinnerAdapter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import policies.OrderRepository;

import observers.BuildingObservable;
import observers.ProfileObservable;
import observable.ThemeObservable;
import observers.UserObservable;

import app.network.ErrorResponse;
import responses.ThemeResponse;

public class ActivityMobile extends BaseRegistrationActivity implements Observer {
    /**
     * Read from cbreConfig only when the create-user request is built, so it is still null if
     * setUserData runs before makeCallToCreateUserAPI.
     */
    private String deviceID;
    private CustomEditText etMobile;

    private CustomTextView btn_continue;
    /**
     * Starts as the stored building data and is replaced by the BuildingObservable response, so
     * the code after that response reads the new model.
     */
    private BuildingDataModel buildingDataModel;
    private ProgressBar progressBar_profile;
    private String firstName, lastName, email, mobileNumber;
    /**
     * The continue-click subscription, which exists only between onResume and onPause.
     */
    private Disposable disposable;
    /**
     * Set from the UserObservable response and saved in startApplication.
     */
    private AuthModel authModel;

    /**
     * Index into buildingDataModel.tenantList. A negative value means no tenant, so no tenantid is
     * sent or domain list saved.
     */
    private int tenantPosition;
    private Spinner spinnerCountryCode;
    private PolicyCheckboxLayout termPolicy, privacyPolicy, generalVendorPolicy, vendorsPolicy;
    private OrderRepository policyProvider;
    private Policies policies;
    private CustomTextView policyReminderText;

    /**
     * The extra keys written here must match the ones getDataFromIntent reads. tenantPos may be
     * negative to mean no tenant.
     */
    public static Intent getIntent(Context context, int tenantPos, String fName, String lName, String emailAddress) {
        Intent intent = new Intent(context, ActivityMobile.class);
        intent.putExtra("tenantPosition", tenantPos);
        intent.putExtra("first_name", fName);
        intent.putExtra("last_name", lName);
        intent.putExtra("email", emailAddress);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile);
        // Must run before initializeControls, which reads buildingDataModel, policyProvider and
        // policies.
        getDataFromIntent();
        initializeControls();

        AnalyticsTracker.logScreen(this, ScreenName.REGISTER_T_C.getKey());
    }

    private void getDataFromIntent() {
        buildingDataModel = cbreConfig.getBuildingData();
        policyProvider = OrderRepository.getInstance();
        // The building answer carries the policies the user accepts here.
        if (buildingDataModel.policies != null) policyProvider.savePolicies(buildingDataModel.policies);
        // Always read back from the provider, so the local object is the one the provider holds
        // even when the building sent no policies.
        policies= policyProvider.getPolicies();
        // A missing extra gives 0, the first tenant, not the negative "no tenant" value.
        tenantPosition = getIntent().getIntExtra("tenantPosition", 0);
        firstName = getIntent().getStringExtra("first_name");
        lastName = getIntent().getStringExtra("last_name");
        email = getIntent().getStringExtra("email");
    }

    private void initializeControls() {
        progressBar_profile = findViewById(R.id.progressBar_profile);
        // MULTIPLY with white keeps the drawable's own colours.
        progressBar_profile.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        setMainLayoutBackground();
        btn_continue = findViewById(R.id.btn_continue);
        initPolicyLayout();
        List<String> countryCodeList = new ArrayList<>();
        int position = 0;

        // The spinner lists the country codes in the same order as listCountryCode, so a spinner
        // position is also a list index when the request and the saved user are built. For
        // example, countryISO "GB" with countryCode "44" shows as "GB 44".
        if (buildingDataModel.listCountryCode != null && buildingDataModel.listCountryCode.size() > 0) {
            for (int i = 0; i < buildingDataModel.listCountryCode.size(); i++) {
                countryCodeList.add(buildingDataModel.listCountryCode.get(i).countryISO + " " + buildingDataModel.listCountryCode.get(i).countryCode);
                // Preselects the entry whose code matches the building's prefix, ignoring case.
                // With no match the first entry stays selected, and with several matches the last
                // one wins.
                if (buildingDataModel.listCountryCode.get(i).countryCode.equalsIgnoreCase(buildingDataModel.mobilePrefix))
                    position = i;
            }
        }


        TagSpinnerAdapter adapter = new TagSpinnerAdapter(countryCodeList, themeModel,"registration_tag");
        spinnerCountryCode = findViewById(R.id.spinnerCountry);
        // Tints the spinner with spinnerColor, or with primaryColor when the theme has no
        // spinnerColor.
        spinnerCountryCode.getBackground().setColorFilter(
                themeModel.spinnerColor != null ? themeModel.spinnerColor : themeModel.primaryColor
                , PorterDuff.Mode.SRC_ATOP);
        spinnerCountryCode.setAdapter(adapter);
        spinnerCountryCode.setSelection(position, true);
    }

    // False while the vendors checkbox is updated from code rather than by the user
    private boolean checkboxUserInteraction = true;
    private void initPolicyLayout() {
        etMobile = this.findViewById(R.id.etMobile);
        etMobile.setThemeTag("registration_tag");
        // Read again here so the checkboxes reflect what the provider holds after the save in
        // getDataFromIntent.
        policies = policyProvider.getPolicies();
        policyReminderText = this.findViewById(R.id.policy_reminder_text);

        termPolicy = this.findViewById(R.id.term_policy);
        if(policies.termsPolicy != null) { // Terms Policy
            termPolicy.setVisibility(View.VISIBLE);
            // Building-supplied text overrides the default "agree to the" plus the policy title.
            // The mandatory mark is added either way, and only when the policy is mandatory.
            String termsAndConditionTextFromBuilding = AppUtils2.isNotEmpty(buildingDataModel.regTermsText) ? buildingDataModel.regTermsText : (getString(R.string.agree_to_the) + " " + policies.termsPolicy.title);
            termPolicy.setPolicyText(UiHelper.withMandatoryMark(termsAndConditionTextFromBuilding, policies.termsPolicy.isMandatory));
            termPolicy.underlinePolicyText();
        }
        else
            termPolicy.setVisibility(View.GONE);

        privacyPolicy = this.findViewById(R.id.privacy_policy);
        if (policies.privacyPolicy != null) { // Privacy Policy
            privacyPolicy.setVisibility(View.VISIBLE);
            String privacyPolicyFromBuilding = AppUtils2.isNotEmpty(buildingDataModel.regPrivacyText) ? buildingDataModel.regPrivacyText : (getString(R.string.agree_to_the) + " " + policies.privacyPolicy.title);
            privacyPolicy.setPolicyText(UiHelper.withMandatoryMark(privacyPolicyFromBuilding, policies.privacyPolicy.isMandatory));
            privacyPolicy.underlinePolicyText();
        }
        else
            privacyPolicy.setVisibility(View.GONE);

        generalVendorPolicy = this.findViewById(R.id.general_vendor_policy);
        if (policies.generalVendorPolicy != null) {
            generalVendorPolicy.setVisibility(View.VISIBLE);
            String generalVendorPolicyFromBuilding = AppUtils2.isNotEmpty(buildingDataModel.regGeneralVendorText) ? buildingDataModel.regGeneralVendorText : (getString(R.string.agree_to_the) + " " + policies.generalVendorPolicy.title);
            generalVendorPolicy.setPolicyText(UiHelper.withMandatoryMark(generalVendorPolicyFromBuilding, policies.generalVendorPolicy.isMandatory));
            generalVendorPolicy.underlinePolicyText();
        }else{
            generalVendorPolicy.setVisibility(View.GONE);
        }

        vendorsPolicy = this.findViewById(R.id.vendors_policy);
        // A single checkbox stands for all individual vendor policies, and its text carries no
        // mandatory mark.
        if (policies.hasVendorPolicies()) {
            vendorsPolicy.setVisibility(View.VISIBLE);
            String vendorsPolicyFromBuilding = AppUtils2.isNotEmpty(buildingDataModel.regIndividualVendorsText) ? buildingDataModel.regIndividualVendorsText : getString(R.string.vendors);
            vendorsPolicy.setPolicyText(vendorsPolicyFromBuilding);
            vendorsPolicy.underlinePolicyText();
        }else{
            vendorsPolicy.setVisibility(View.GONE);
        }

        // Each listener reads the policies field when it fires, so it sees the object
        // onActivityResult reloads, not the one present at this point.
        termPolicy.setOnPolicyClickListener(new PolicyCheckboxLayout.PolicyClickListener() {
            @Override
            public void onCheckedChange(boolean checked) {
                // Acceptance is saved at once on every toggle, so the state survives leaving this
                // screen. Only a newly checked box logs the analytics event.
                policies.termsPolicy.setAccepted(checked);
                policyProvider.savePolicies(policies);
                handleButtonContinue();
                if (checked) {
                    configureEventTrack(policies.termsPolicy.id);
                }
            }

            @Override
            public void onPolicyClick() {
                launchTermsActivity(policies.termsPolicy);
            }
        });

        privacyPolicy.setOnPolicyClickListener(new PolicyCheckboxLayout.PolicyClickListener() {
            @Override
            public void onCheckedChange(boolean checked) {
                policies.privacyPolicy.setAccepted(checked);
                policyProvider.savePolicies(policies);
                handleButtonContinue();
                if (checked) {
                    configureEventTrack(policies.privacyPolicy.id);
                }
            }

            @Override
            public void onPolicyClick() {
                launchTermsActivity(policies.privacyPolicy);
            }
        });
        generalVendorPolicy.setOnPolicyClickListener(new PolicyCheckboxLayout.PolicyClickListener() {
            @Override
            public void onCheckedChange(boolean checked) {
                policies.generalVendorPolicy.setAccepted(checked);
                policyProvider.savePolicies(policies);
                handleButtonContinue();
                if (checked) {
                    configureEventTrack(policies.generalVendorPolicy.id);
                }
            }

            @Override
            public void onPolicyClick() {
                launchTermsActivity(policies.generalVendorPolicy);
            }
        });

        vendorsPolicy.setOnPolicyClickListener(new PolicyCheckboxLayout.PolicyClickListener() {
            @Override
            public void onCheckedChange(boolean checked) {
                // A change made from code in onActivityResult is skipped here, because the
                // acceptance already comes from the provider. Only a user toggle accepts or clears
                // all vendor policies together.
                if (checkboxUserInteraction) {
                    policies.setVendorPoliciesAccepted(checked);
                    policyProvider.savePolicies(policies);

                    updateVendorPolicyReminderText();
                    handleButtonContinue();
                }

                // Reset on every callback, so one code-driven change is ignored at most.
                checkboxUserInteraction = true;
            }

            @Override
            public void onPolicyClick() {
                // Several vendor policies open the multi-policy screen for a result (request 120).
                // Otherwise the general vendor terms are shown.
                if (policies.hasVendorPolicies()) {
                    launchMultiTermsActivity();
                } else {
                    launchTermsActivity(policies.generalVendorPolicy);
                }
            }
        });
        // The boxes start from saved acceptance. A missing policy leaves its hidden box unchecked.
        termPolicy.setChecked(policies.termsPolicy != null && policies.termsPolicy.isAccepted());
        privacyPolicy.setChecked(policies.privacyPolicy != null && policies.privacyPolicy.isAccepted());
        generalVendorPolicy.setChecked(policies.generalVendorPolicy != null && policies.generalVendorPolicy.isAccepted());

        vendorsPolicy.setChecked(policies.areVendorPoliciesAccepted());
        // Refreshed after the initial checks so the reminder text and button state match the
        // stored acceptance.
        updateVendorPolicyReminderText();
        handleButtonContinue();

        setAsteriskExplanation();
    }

    /**
     * Hidden once every vendor policy is accepted. Otherwise it shows the accepted and total
     * counts, for example 2 and 5 when two of five vendors are accepted.
     */
    private void updateVendorPolicyReminderText() {
        int totalCount = policies.getVendorCount();

        if (policies.areVendorPoliciesAccepted()) {
            policyReminderText.setVisibility(View.GONE);
        } else {
            String reminderText = getString(R.string.policies_accepted, policies.getAcceptedVendorCount(), totalCount);
            policyReminderText.setText(reminderText);
            policyReminderText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Continue stays enabled unless a visible policy is mandatory and unchecked. The checks run in
     * the order terms, privacy, general vendor. After the first failure the later ones and their
     * screen logs are skipped. For example, a mandatory, unchecked terms policy disables the
     * button without checking privacy. The vendors group checkbox is not considered.
     */
    private void handleButtonContinue() {
        boolean isEnabled = true;
        if (termPolicy.getVisibility() == View.VISIBLE && policies.termsPolicy != null) {
            isEnabled = termPolicy.isChecked() || !policies.termsPolicy.isMandatory;
            AnalyticsTracker.logScreen(this, ScreenName.T_C_GENERAL.getKey());
        }

        if (isEnabled && privacyPolicy.getVisibility() == View.VISIBLE && policies.privacyPolicy != null) {
            isEnabled = privacyPolicy.isChecked() || !policies.privacyPolicy.isMandatory;
            AnalyticsTracker.logScreen(this, ScreenName.T_C_PRIVACY.getKey());
        }
        if (isEnabled && generalVendorPolicy.getVisibility() == View.VISIBLE && policies.generalVendorPolicy != null) {
            isEnabled = generalVendorPolicy.isChecked() || !policies.generalVendorPolicy.isMandatory;
            AnalyticsTracker.logScreen(this, ScreenName.T_C_VENDOR.getKey());
        }

        btn_continue.setEnabled(isEnabled);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Observers are removed only in onStop, so a pause and resume re-adds them.
        // java.util.Observable skips an observer it already holds.
        addObserver();

        // Clicks on continue, throttled to one per three seconds
        disposable = com.jakewharton.rxbinding2.view.RxView
                .clicks(btn_continue)
                .throttleFirst(3, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // While the progress bar shows, a request chain is running, so extra clicks
                    // are ignored and no second user is created.
                    if (progressBar_profile.getVisibility() != View.VISIBLE) {
                        validateData();
                    }
                });

        // The subscription above must exist before performClick below, or the automatic click
        // would go unheard.
        sharedPrefWrapper.setRegistrationScreenActive(true);
        // An automatic continue goes ahead only if the button is enabled, and the request is
        // cleared either way so it fires once.
        if (sharedPrefWrapper.isAutoContinueRequested()) {
            if (btn_continue.isEnabled())
                btn_continue.performClick();
            sharedPrefWrapper.setAutoContinueRequested(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistered here so a stopped screen gets no more responses. Responses that arrive
        // while it is stopped are missed.
        removeObserver();
    }

    /**
     * Second step of the chain, started after a successful profile response. Its result arrives as
     * a BuildingObservable update.
     */
    private void callListingAPI() {
        UiHelper.checkNetwork(this, () -> {
            JSONObject buildingListObject = new JSONObject();
            try {
                buildingListObject.put("buildingid", buildingDataModel.buildingID);
            } catch (JSONException e) {
                // A failure to build the body is only logged, and the request is still sent.
                e.printStackTrace();
            }
            ApiManager.getInstance().getBuildingDetails(this, buildingListObject, "fromMobile");
        });
    }
    /**
     * The id "login" logs a plain login event with no parameters. Any other id logs the terms
     * event with the id as ITEM_ID.
     */
    private void configureEventTrack(String policy) {
        Bundle bnd = new Bundle();
        String event = "login";
        if (!policy.equalsIgnoreCase("login")) {
            event = EventName.T_C.getKey();
            bnd.putString(EventParameter.ITEM_ID.getKey(), policy);
        }
        AnalyticsTracker.logEvent(this, event, bnd);
    }

    /**
     * Last step of the chain. It saves the profile, starts or stops the KastleUtils service
     * according to the building's registration flag, and opens the main screen.
     */
    public void setUserData() {
        String userName = firstName + " " + lastName;
        saveDataInSharedPreferences(userName, mobileNumber, email);
        if (buildingDataModel.isKastleRegisteredUser) {
            KastleUtils.initKastle(this.getApplication());
        } else {
            KastleUtils.forceStopBleService();
        }
        startApplication();
    }

    private void makeCallToAuthAPI() {
        // Fourth step, whose result arrives as a UserObservable update.
        UiHelper.checkNetwork(this, () -> ApiManager.getInstance().getAuth(this));
    }

    private void makeCallToCreateUserAPI() {
        // Shown first so the click handler blocks repeat submissions until a response hides it.
        progressBar_profile.setVisibility(View.VISIBLE);
        deviceID = cbreConfig.getDeviceId();
        JSONObject s = new JSONObject();
        try {
            s.put("first_name", firstName);
            s.put("last_name", lastName);
            s.put("email_address", email);
            // Reads from listCountryCode by the selected spinner position, which relies on the
            // spinner being built from this list in the same order.
            s.put("mobile_prefix", buildingDataModel.listCountryCode.get(spinnerCountryCode.getSelectedItemPosition()).countryCode);
            if (tenantPosition >= 0) {
                s.put("tenantid", buildingDataModel.tenantList.get(tenantPosition).companyID);
            }
            s.put("buildingid", buildingDataModel.buildingID);
            s.put("device_token", deviceID);
            s.put("mobile_number", mobileNumber);
            s.put("device_type", "android");
        } catch (Exception e) {
            e.printStackTrace();
            progressBar_profile.setVisibility(View.GONE);
            showError(getString(R.string.error));
            return;
        }
        // First step of the chain. Its result arrives as a ProfileObservable update.
        ApiManager.getInstance().createUser(this, s, false);
    }

    private void validateData() {
        // The number is read only when the building has a prefix. Otherwise mobileNumber keeps its
        // old value, null at first, and the empty-number toast appears.
        if (buildingDataModel != null && !buildingDataModel.mobilePrefix.equals(""))
            mobileNumber = etMobile.getText().toString();
        if (mobileNumber == null || mobileNumber.equals("")) {
            showShortToast(getString(R.string.enter_mobile_number));
        }else if(mobileNumber.length() < buildingDataModel.mobileMin || mobileNumber.length() > buildingDataModel.mobileMax){
            showShortToast(getString(R.string.enter_valid_mobile_number));
        } else {
            UiHelper.checkNetwork(this, (() -> {
                // Policies are accepted on the server first, and the user is created only if that
                // succeeds. On error only a toast shows and no progress bar was started.
                policyProvider.acceptPolicies(policies, new ApiCallback2<String>() {
                    @Override
                    public void onError(ErrorResponse err) {
                        showShortToast(err.message);
                    }

                    @Override
                    public void onSuccess(String result) {
                        makeCallToCreateUserAPI();
                        // Set after the create request is sent, and cleared again when the profile
                        // response succeeds.
                        sharedPrefWrapper.setPoliciesAccepted(true);
                    }
                });
            }));
        }
    }

    @Override
    public void update(Observable observable, Object object) {
        // A null payload from any observable counts as a failure and stops the chain.
        if (object == null) {
            showError(getString(R.string.error));
            progressBar_profile.setVisibility(View.GONE);
            return;
        }
        // The instanceof checks run one after another rather than as else-if, but each payload
        // comes from only one observable.
        if (observable instanceof ProfileObservable) {
            ResponseModel data = (ResponseModel) object;
            if (data.status.equalsIgnoreCase("error")) {
                showError(data.message);
                progressBar_profile.setVisibility(View.GONE);
            } else {
                // Both flags are cleared as soon as the profile call succeeds, before the later
                // steps finish.
                sharedPrefWrapper.setRegistrationScreenActive(false);
                sharedPrefWrapper.setPoliciesAccepted(false);
                // Status code "1002" carries an auth key inside data.user_profile. It is stored as
                // a fresh UserModel that holds only that token. A parse failure is logged and the
                // key is skipped, but the chain continues.
                if (AppUtils2.isNotEmpty(data.statusCode) && data.statusCode.equals("1002")) {
                    String authKey = null;
                    try {
                        JSONObject accountObject = new JSONObject(((ResponseModel) object).data);
                        JSONObject userProfileObject = accountObject.getJSONObject("user_profile");
                        authKey = userProfileObject.getString(AppConsts.API_KEYS.APP_AUTH_KEY.getKey());
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    if (authKey != null) {
                        UserModel userModel = new UserModel();
                        userModel.authToken = authKey;
                        cbreConfig.saveUser(userModel);
                    }
                }
                callListingAPI();
            }
        }
        if (observable instanceof BuildingObservable) {
            // Replaces the field, so saveDataInSharedPreferences later reads the bounds, country
            // list and tenants from this response.
            buildingDataModel = (BuildingDataModel) object;
            if (buildingDataModel.status.equalsIgnoreCase("error")) {
                showError(buildingDataModel.message);
                progressBar_profile.setVisibility(View.GONE);
                return;
            }
            AppUtils.updateUserProfile(cbreConfig, buildingDataModel.userFirstName, buildingDataModel.userLastName, buildingDataModel.userMobileNumber, buildingDataModel.userEmail, buildingDataModel.userCanToggleBuilding);
            AppUtils.clearUserInfo(buildingDataModel);
            // Saved after the profile update and clearUserInfo have changed the model.
            cbreConfig.saveBuildingData(buildingDataModel);

            ProxyManager.saveUserId(buildingDataModel.proxyClientId, this);
            makeCallToThemeAPI();
        }

        if (observable instanceof ThemeObservable) {
            // Hidden on any theme response, successful or not, before the auth call starts.
            progressBar_profile.setVisibility(View.GONE);
            ThemeResponse themeResponse = (ThemeResponse) object;
            if (themeResponse.status.equalsIgnoreCase("error")) {
                showError(themeResponse.message);
                return;
            }
            // A successful response with no data keeps the current theme and still moves on to
            // auth.
            if (themeResponse.data != null) {
                this.themeModel = themeResponse.data.toThemeModel(this, false);
                cbreConfig.saveTheme(themeResponse.data);
            }
            makeCallToAuthAPI();
        }
        if (observable instanceof UserObservable) {
            authModel = (AuthModel) object;
            // Any status other than "success" ends the chain here with no message.
            if (authModel.status.equalsIgnoreCase("success")) {
                final UserModel userModel = cbreConfig.getUser();
                userModel.isEmailValidated = authModel.isEmailValidated;
                cbreConfig.saveUser(userModel);
                setUserData();
            }
        }
    }

    /**
     * Starts from the stored user, so fields not set here, such as the saved auth token, are kept.
     */
    private void saveDataInSharedPreferences(String name, String mobileNumber, String email) {
        final UserModel userModel = cbreConfig.getUser();
        userModel.deviceID = deviceID;
        userModel.name = name;
        userModel.firstName = firstName;
        userModel.lastName = lastName;
        // Overwritten below by the countryCode at the selected index, which is the value that gets
        // saved.
        userModel.mobilePrefix = spinnerCountryCode.getSelectedItem().toString();
        userModel.mobileMin = buildingDataModel.mobileMin;
        userModel.mobileMax = buildingDataModel.mobileMax;
        userModel.mobilePrefix = buildingDataModel.listCountryCode.get(spinnerCountryCode.getSelectedItemPosition()).countryCode;
        userModel.mobileNumber = mobileNumber;
        userModel.emailAddress = email;
        // The same tenant index as the create request, so a negative position keeps the stored
        // domain list.
        if (tenantPosition >= 0) {
            userModel.domainList = buildingDataModel.tenantList.get(tenantPosition).domainList;
        }
        cbreConfig.saveUser(userModel);
        // Logs the plain login event through the "login" id.
        configureEventTrack("login");
    }

    /**
     * Third step of the chain. Its result arrives as a ThemeObservable update.
     */
    private void makeCallToThemeAPI() {
        UiHelper.checkNetwork(this, (() -> {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("clientid", AppConsts.CLIENT_ID);
                jsonObject.put("buildingid", buildingDataModel.buildingID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiManager.getInstance().getTheme(this, jsonObject);
        }));
    }

    /**
     * All four observables share the single update() handler, which tells them apart with
     * instanceof.
     */
    private void addObserver() {
        ProfileObservable.getInstance().addObserver(this);
        UserObservable.getInstance().addObserver(this);
        ThemeObservable.getInstance().addObserver(this);
        BuildingObservable.getInstance().addObserver(this);
    }

    private void removeObserver() {
        ProfileObservable.getInstance().deleteObserver(this);
        UserObservable.getInstance().deleteObserver(this);
        ThemeObservable.getInstance().deleteObserver(this);
        BuildingObservable.getInstance().deleteObserver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disposed here and rebuilt in onResume, so clicks are not handled while the screen is
        // paused.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    protected void startApplication() {
        Intent intent = new Intent(this, MainActivity.class);
        // Saved just before leaving. The flags clear the task, so back does not return to
        // registration.
        cbreConfig.saveAuth(authModel);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void setAsteriskExplanation() {
        CustomTextView asteriskExplanationTextView = findViewById(R.id.tv_asterisk_explanation);
        // The asterisk note shows only when at least one of the three single policies is
        // mandatory. Vendor policies do not count.
        if ((policies.termsPolicy != null && policies.termsPolicy.isMandatory)
                || (policies.privacyPolicy != null && policies.privacyPolicy.isMandatory)
                || (policies.generalVendorPolicy != null && policies.generalVendorPolicy.isMandatory)) {
            asteriskExplanationTextView.setVisibility(View.VISIBLE);
        } else {
            asteriskExplanationTextView.setVisibility(View.GONE);
        }
    }

    private void launchMultiTermsActivity() {
        Intent intent = MultiTermsActivity.createIntent(this, MultiTermsActivity.Mode.READ);
        // Request code 120 is matched in onActivityResult.
        startActivityForResult(intent, 120);
    }

    private void launchTermsActivity(Policy policy) {
        // Started without a result, so nothing refreshes when the user returns from this screen.
        startActivity(ActivityTerms.createIntent(this, policy, ActivityTerms.Mode.READ));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 120:
                    // Re-reads from the provider so the field, and the listeners that read it,
                    // match what is stored now.
                    policies = policyProvider.getPolicies();
                    if (vendorsPolicy != null) {
                        boolean isChecked = policies.areVendorPoliciesAccepted();
                        if (vendorsPolicy.isChecked() != isChecked) {
                            // The flag is set only when the box's state differs, so the listener
                            // skips this code change and resets the flag itself.
                            checkboxUserInteraction = false;
                            vendorsPolicy.setChecked(isChecked);
                        }
                        // Refreshed even when the box did not change, since the accepted count may
                        // still differ.
                        updateVendorPolicyReminderText();
                    }
                    break;

                default:
                    // NO-OP
                    break;
            }
        }
    }
}
