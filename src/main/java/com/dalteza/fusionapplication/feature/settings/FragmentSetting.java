/*
 * Runs a profile and settings screen built from collapsible sections: personal details, a QR code
 * that refreshes on a timer, notification choices, payment cards, data erasure, policies,
 * subscriptions, building change, a ledger, HID access and interest groups. Each section header
 * calls a toggle method that flips that section's state and then calls the hide method of the
 * other sections. Network results come back three ways: four Observable notifiers handled in
 * update, InterestGroupPresenter callbacks, and inline ApiCallback2 objects. Observers are added
 * in onViewCreated and removed in onDestroyView. The window's FLAG_SECURE is set while the QR code
 * is on screen and cleared when it is hidden or the view is destroyed.
 */
package com.dalteza.fusionapplication.feature.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.canhub.cropper.CropImageView;
import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreApplication;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.dalteza.fusionapplication.common.consts.AppSettings;
import com.dalteza.fusionapplication.customview.CustomButton;
import com.dalteza.fusionapplication.customview.CustomCardView;
import com.dalteza.fusionapplication.customview.CustomCardViewWithAccordianHeader;
import com.dalteza.fusionapplication.customview.CustomCheckBox;
import com.dalteza.fusionapplication.customview.CustomImageView;
import com.dalteza.fusionapplication.customview.CustomLinearLayout;
import com.dalteza.fusionapplication.customview.CustomRelativeLayout;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.ImageSelectionBottomSheet;
import com.dalteza.fusionapplication.customview.SelectMode;
import com.dalteza.fusionapplication.customview.TimerProgressView;
import com.dalteza.fusionapplication.customview.accordian.AccordionHeader;
import com.dalteza.fusionapplication.customview.accordian.AccordionNavItem;
import com.dalteza.fusionapplication.customview.customfields.CustomFieldsContainer;
import com.dalteza.fusionapplication.customview.formfields.FormFieldValue;
import com.dalteza.fusionapplication.customview.formfields.QuantityPriceOption;
import com.dalteza.fusionapplication.customview.formfields.SelectionFormFieldView;
import com.dalteza.fusionapplication.customview.formfields.SingleLineTextFormFieldView;
import com.dalteza.fusionapplication.data.ApiCallback2;
import com.dalteza.fusionapplication.data.HidCardsPresenter;
import com.dalteza.fusionapplication.data.model.AuthModel;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.data.model.UserModel;
import com.dalteza.fusionapplication.data.model.request.SubscriptionRequest;
import com.dalteza.fusionapplication.data.model.response.ResponseModel;
import com.dalteza.fusionapplication.data.model.response.changeBuilding.BuildingData;
import com.dalteza.fusionapplication.data.model.response.changeBuilding.ClientInfoData;
import com.dalteza.fusionapplication.data.model.response.changeBuilding.TenantData;
import com.dalteza.fusionapplication.data.model.response.customfields.CustomField;
import com.dalteza.fusionapplication.data.model.response.subscription.SubscriptionDetailsResponse;
import com.dalteza.fusionapplication.data.model.response.winHms.WinHmsLedgerResponse;
import com.dalteza.fusionapplication.data.policy.Policies;
import com.dalteza.fusionapplication.data.policy.Policy;
import com.dalteza.fusionapplication.data.repository.ChangeBuildingRepository;
import com.dalteza.fusionapplication.data.repository.FloorRepository;
import com.dalteza.fusionapplication.data.repository.LedgerRepository;
import com.dalteza.fusionapplication.data.repository.SubscriptionRepository;
import com.dalteza.fusionapplication.feature.auth.AuthManager;
import com.dalteza.fusionapplication.feature.contactus.FragmentContactUs;
import com.dalteza.fusionapplication.feature.legal.ActivityTerms;
import com.dalteza.fusionapplication.feature.legal.MultiTermsActivity;
import com.dalteza.fusionapplication.feature.ordering.vendordetails.RitualAuthActivity;
import com.dalteza.fusionapplication.feature.payment.managecards.ManageCardsFragment;
import com.dalteza.fusionapplication.feature.payment.managecards.model.CardEditMode;
import com.dalteza.fusionapplication.feature.proxy.ProxyManager;
import com.dalteza.fusionapplication.feature.splash.SplashActivity;
import com.dalteza.fusionapplication.feature.subscription.details.SubscriptionDetailsFragment;
import com.dalteza.fusionapplication.feature.winHms.LedgerTransactionsFragment;
import com.dalteza.fusionapplication.managers.ApiManager;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.dalteza.fusionapplication.utility.FragmentRouter;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;
import com.google.zxing.EncodeHintType;

import dialog.DialogButtonListener;
import app.format.ViewExtensionsKt;
import kotlin.Unit;
import app.network.ErrorResponse;
import theme.ThemeModel;
import notifiers.FloorGroup;
import notifiers.ProfilePicLoadNotifier;
import notifiers.ProfilePicUploadNotifier;
import notifiers.QRCodeNotifier;
import policies.OrderRepository;
import qr.QRCodeBuilder;

import org.jetbrains.annotations.NotNull;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for InterestGroupPresenter (floors, interest groups, ledger) and as a
 * java.util.Observer of the profile picture, FloorGroup and QR code notifiers. update tells these
 * apart with instanceof checks.
 */
public class FragmentSetting extends CbreFragment implements InterestGroupPresenter.InterestGroupView, Observer {
    private ScrollView sv;
    private String mobileNumber, emailAddress;
    private BuildingDataModel buildingDataModel;
    private UserModel userModel;
    private RelativeLayout ll_parent_personal, ll_parent_payment, ll_parent_data, ll_parent_help_support_HKL, ll_parent_qr_code, ll_parent_notification;
    private LinearLayout ll_my_details;
    private LinearLayout ll_my_qr_code;

    private LinearLayout ll_credit_card;
    private ImageView ivArrow, ivQR, ivArrow3, ivArrow4, ivArrow5, ivArrow6, ivArrow_help_HKL;
    private RelativeLayout rl_help_support;
    private CustomLinearLayout ll_my_account;
    private CustomLinearLayout ll_help_support_HKL;
    /**
     * Holds the QR section's next action, not its visibility: true means the next showHideMyQRCode
     * call shows the code, false means it hides it. It starts true, so the first call from
     * initializeControls opens the QR section.
     */
    private Boolean showHideMyQRCode = true;
    private Boolean showSubscriptions = false;
    /**
     * Toggle counters for the clear-data, payment, notification and personal sections use 0 for
     * collapsed and 1 for expanded; each toggle method only acts on those two values.
     */
    private int showHideClearData = 0;
    private int showHidePayment = 0;
    private int showHideNotification = 0,showHideDailyOrder;
    private int showHidePersonalDetail = 0;
    private String screenTitle,isServiceStopped = "false";
    private String firstName, lastName;
    private SingleLineTextFormFieldView etFirstName;
    private SingleLineTextFormFieldView etLastName;
    private SelectionFormFieldView tenantField, spinnerCountryCode, defaultFloorField;
    private SingleLineTextFormFieldView etMobile;
    private SingleLineTextFormFieldView etEmail;
    private LinearLayout llNotification;

    private String companyName;
    private CustomCheckBox cb_mail, cb_sms, cb_notification;
    private AuthModel authModel;
    private LinearLayout llHidItem;
    private CustomRelativeLayout rlHidAccordian;
    private ImageView ivHidAccordianArrow;
    private ImageView ivInterestAccordianArrow;
    private CustomRelativeLayout rlInterestAccordian;
    private Drawable accordianShowDrawable;
    private Drawable accordianHideDrawable;
    private ThemeModel themeModel;
    /**
     * showTerms and showSupport use the same 0/1 scheme as the counters above, for the policies
     * and help sections.
     */
    private int showTerms = 0;
    private int showSupport = 0;
    /**
     * Countdown view for the QR code. Its duration comes from qrExpirySeconds, and when it runs
     * out its listener requests a new code.
     */
    private TimerProgressView progress;
    private String deviceID;
    /**
     * Snapshot of first name, last name, country code label, mobile number and email taken in
     * initializeControls. validatePersonalDetails compares against it to decide whether a save is
     * needed.
     */
    private List<String> currentPersonalDetails;
    /**
     * Analytics event key logged after a successful profile save; set from the fragment arguments
     * in getDataFromIntent.
     */
    private String saveProfileAnalyticsKey;

    /**
     * Id of the floor picked in defaultFloorField. -1 means no floor was chosen, and
     * makeCallToCreateUserAPI requests a floor ledger only when this is 0 or more.
     */
    private int selectedFloor = -1;
    private ProgressBar progressBar_profile, progressBar_loadImage,progress_bar_subscription;
    private FrameLayout progressBarInterestGroup;
    private LinearLayout llInterestItem;
    private CustomButton btnSaveInterests;
    private CustomFieldsContainer llInterestContainer;
    private RelativeLayout rlCropView;
    private InterestGroupPresenter presenter;
    private CustomCardViewWithAccordianHeader myLedger;
    private View ledgerContent;
    private ChangeBuildingRepository changeBuildingRepository;
    private SelectionFormFieldView buildingForm;
    private LinearLayout ll_change_building_expanded_layout;
    private LinearLayout ll_policies_expanded_layout;
    private RelativeLayout rl_subscriptions_expanded_layout;
    private LinearLayout ll_subscription_details;

    private LinearLayout ll_change_building_loading_holder, ll_change_building_retry_holder, ll_change_building_content_holder;
    private AccordionHeader ll_change_building_header, ll_subscriptions_header, ll_policies_header;
    private CustomButton changeBuildingButton;
    /**
     * Buildings gathered from every client in the last client-info fetch. getListOfTenants clears
     * it before each fetch, so entries are never added twice.
     */
    private ArrayList<BuildingData> listOfBuildings = new ArrayList<>();
    /**
     * Building currently chosen in the building selector. It starts as the building whose id
     * matches buildingDataModel.buildingID, and the change-building success handler writes its id
     * back into buildingDataModel.
     */
    private BuildingData selectedBuilding;
    /**
     * Tenant picked in the tenant selector. The change-building button does nothing while this is
     * null.
     */
    private TenantData selectedTenant;
    private int showHideHidAccordian = 0;
    private boolean showInterestAccordian = false;

    /**
     * Uses the default "update my profile" analytics key for the save event.
     */
    public static FragmentSetting newInstance(String screenTitle) {
        return newInstance(screenTitle, EventName.UPDATE_MY_PROFILE.getKey());
    }

    /**
     * Stores the title and analytics key under the same Bundle keys that getDataFromIntent reads
     * back, so the two methods must agree on "screen_title" and
     * "ANALYTICS_EVENT_SAVE_PROFILE_KEY".
     */
    public static FragmentSetting newInstance(String screenTitle, @NonNull String saveProfileAnalyticsKey) {
        FragmentSetting fragment = new FragmentSetting();
        Bundle arguments = new Bundle();
        arguments.putString("screen_title", screenTitle);
        arguments.putString("ANALYTICS_EVENT_SAVE_PROFILE_KEY", saveProfileAnalyticsKey);
        fragment.setArguments(arguments);
        return fragment;
    }

    private void checkForInternetConnection(String preference) {
        // Checks the network first, then sends the profile update with the mobile number and email
        // captured by validatePersonalDetails and the comma-joined notification preference string.
        AppUtils.checkNetwork(getActivity(), () -> makeCallToCreateUserAPI(mobileNumber, emailAddress, preference));
    }

    private void launchTermsActivity(Policy policy, boolean agree) {
        // Non-mandatory policies open in WRITE mode and mandatory ones in READ mode, because agree
        // is passed as !isMandatory by every caller in setUpForTermsAndConditions.
        Intent intent = ActivityTerms.createIntent(getContext(), policy, agree ? ActivityTerms.Mode.WRITE : ActivityTerms.Mode.READ);
        startActivity(intent);
    }

    private void launchMultiTermsActivity() {
        Intent intent = MultiTermsActivity.createIntent(getContext(), MultiTermsActivity.Mode.WRITE);
        startActivity(intent);
    }

    /**
     * True when any of the terms, privacy or general vendor policies exists and is not mandatory,
     * or when vendor policies exist at all; absent policies count as neither.
     */
    private boolean isThereNonMandatoryPolicy(Policies policies){
        return ((policies.termsPolicy != null && !policies.termsPolicy.isMandatory) ||
                (policies.privacyPolicy != null && !policies.privacyPolicy.isMandatory) ||
                (policies.generalVendorPolicy != null && !policies.generalVendorPolicy.isMandatory) ||
                (policies.hasVendorPolicies()));
    }

    /**
     * Wires the policies accordion. Each policy row is shown only when its Policy object exists. A
     * row's second bind argument is true only when that policy is mandatory and at least one
     * non-mandatory policy exists.
     */
    private void setUpForTermsAndConditions(View rootView) {
        ll_policies_header = rootView.findViewById(R.id.ll_parent_terms_policies);
        ll_policies_header.setOnClickListener(v -> showHideTermsOption());

        ll_policies_expanded_layout = rootView.findViewById(R.id.ll_policy_expanded_layout);

        // Policies are read once, when the view is set up, so rows reflect the repository state at
        // that moment.
        Policies policies = OrderRepository.getInstance().getPolicies();
        boolean isThereNonMandatoryPolicy = isThereNonMandatoryPolicy(policies);

        AccordionNavItem cbTerms = rootView.findViewById(R.id.ll_terms);
        if (policies.termsPolicy != null) {
            cbTerms.setOnClickListener(v -> launchTermsActivity(policies.termsPolicy, !policies.termsPolicy.isMandatory));
            cbTerms.setVisibility(View.VISIBLE);
            cbTerms.bind(policies.termsPolicy.title, isThereNonMandatoryPolicy && policies.termsPolicy.isMandatory);
        } else {
            cbTerms.setVisibility(View.GONE);
        }

        final AccordionNavItem cbPrivacy = rootView.findViewById(R.id.ll_privacy);
        if (policies.privacyPolicy != null) {
            cbPrivacy.setOnClickListener(v -> launchTermsActivity(policies.privacyPolicy, !policies.privacyPolicy.isMandatory));
            cbPrivacy.setVisibility(View.VISIBLE);
            cbPrivacy.bind(policies.privacyPolicy.title, isThereNonMandatoryPolicy && policies.privacyPolicy.isMandatory);
        } else {
            cbPrivacy.setVisibility(View.GONE);
        }

        final AccordionNavItem cbGVP = rootView.findViewById(R.id.ll_general_vendor);
        if (policies.generalVendorPolicy != null) {
            cbGVP.setOnClickListener(v -> launchTermsActivity(policies.generalVendorPolicy, !policies.generalVendorPolicy.isMandatory));
            cbGVP.setVisibility(View.VISIBLE);
            cbGVP.bind(policies.generalVendorPolicy.title, isThereNonMandatoryPolicy && policies.generalVendorPolicy.isMandatory);
        } else {
            cbGVP.setVisibility(View.GONE);
        }

        final AccordionNavItem cbMGVP = rootView.findViewById(R.id.ll_vendors);
        if (policies.hasVendorPolicies()) {
            cbMGVP.setOnClickListener(v -> launchMultiTermsActivity());
            cbMGVP.setVisibility(View.VISIBLE);
            // The vendor row uses the building's globalVendorsTitle rather than a policy title,
            // and opens the multi-policy screen in WRITE mode.
            cbMGVP.bind(buildingDataModel.globalVendorsTitle, false);
        } else {
            cbMGVP.setVisibility(View.GONE);
        }


        // The policies section starts collapsed; showTerms is still 0 at this point, so the first
        // header tap expands it.
        hideTermsOption();
    }

    /**
     * Opens the provider sign-in screen with request code 8004, but only when a provider profile
     * is stored under the RITUAL provider key; otherwise it does nothing.
     */
    private void launchRitualActivity() {
        AuthManager.ProviderProfile providerProfile = sharedPrefWrapper.getProviderProfile(AppConsts.AUTH_PROVIDER_TYPES.RITUAL.getKey());

        if (providerProfile != null) {
            progressBar_profile.setVisibility(View.GONE);
            RitualAuthActivity.Companion.launch(this, providerProfile, "", 8004);
        }
    }

    /**
     * Runs after the erase-data API succeeds (the FloorGroup branch of update). With a stored
     * provider profile it hands off to the provider sign-in screen. Without one, it resets app
     * state and, after a 1000 ms delay, restarts the app from its launch intent.
     */
    private void clearData() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            launchRitualActivity();
            // erase data from app if ritualProvider preferences does not exists
            if(sharedPrefWrapper.getProviderProfile(AppConsts.AUTH_PROVIDER_TYPES.RITUAL.getKey()) == null) {
                AppUtils.resetAppState(activity);

                // Delay in milliseconds between resetting app state and relaunching the package's
                // launch activity.
                int SPLASH_DELAY = 1000;
                new Handler().postDelayed(() -> {
                    progressBar_profile.setVisibility(View.GONE);
                    Intent mainActivityIntent = activity.getBaseContext().getPackageManager()
                            .getLaunchIntentForPackage(getActivity().getBaseContext().getPackageName());
                    // FLAG_ACTIVITY_CLEAR_TOP, together with finishing the current activity, keeps
                    // the old screen off the back stack after the restart.
                    mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.finish();
                    startActivity(mainActivityIntent);
                }, SPLASH_DELAY);
            }
        }
    }

    /**
     * Back first closes the crop view when it is open and consumes the event by returning true.
     * Otherwise it marks Home in the bottom navigation and lets the base class decide.
     */
    @Override
    public boolean onBackPressed() {
        if (rlCropView.getVisibility() == View.VISIBLE) {
            dismissCropView();
        } else {
            setBottomNavigationbarHomeChecked();
            return super.onBackPressed();
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The interactor and presenter reference each other. The presenter is built with the
        // interactor, and only then is the presenter handed back through setPresenter, so that
        // call must stay after the constructor.
        InterestGroupInteractor interactor = new InterestGroupInteractor(new FloorRepository(), new LedgerRepository());
        this.presenter = new InterestGroupPresenter(this, interactor, resourceWrapper);
        interactor.setPresenter(presenter);
        changeBuildingRepository = new ChangeBuildingRepository();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Pairs with addObserver in onViewCreated and clears the screenshot block, so leaving the
        // screen never leaves FLAG_SECURE set on the activity window.
        super.onDestroyView();
        deleteObserver();
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onPause() {
        // The scroll listener added in initializeControls is removed here, and the QR countdown
        // stops so it does not fire while the screen is hidden.
        super.onPause();
        sv.getViewTreeObserver().removeOnScrollChangedListener(qrScrollListener);
        progress.stop();
    }

    /**
     * onPause stops the timer, so on return an expired code is requested again. Both requests are
     * posted to the main thread's queue and run after onResume returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (progress.isExpired()) {
            new Handler().post(this::makeCallToQRCodeAPI);
        }

        if(shouldDisplayMyLedger()){
            new Handler().post(this::getMyLedger);
        }
    }

    // Keeps screenshots blocked while the QR code is visible inside the scroll view.
    private final ViewTreeObserver.OnScrollChangedListener qrScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            Rect scrollBounds = new Rect();
            sv.getHitRect(scrollBounds);
            if (ivQR.getLocalVisibleRect(scrollBounds)) {
                requireActivity().getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE
                );
            } else {
                requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    };

    /**
     * The order matters: getDataFromIntent must fill authModel, buildingDataModel and themeModel
     * before initializeControls reads them. addObserver must run before makeCallToGetProfilePic so
     * the picture result reaches update.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDataFromIntent();
        addObserver();
        AnalyticsTracker.logScreen(getActivity(), ScreenName.MY_PROFILE.getKey());
        AnalyticsTracker.logCategorizedEvent(
                getContext(),
                EventName.MY_PROFILE_VIEWED.getKey(),
                EventCategory.MY_PROFILE.getKey(),
                null);
        initializeControls(view);
        makeCallToGetProfilePic();

        // Floors are requested only when the user's acxBuildingAccess value is present and not
        // "0"; otherwise defaultFloorField keeps its layout state.
        if(authModel != null && AppUtils2.isNotBlank(authModel.acxBuildingAccess) && !authModel.acxBuildingAccess.equalsIgnoreCase("0")){
            presenter.requestFloors();
        }

        // Interest groups are fetched only when the building enables them;
        // setupInterestGroupAccordian hides the card in the other case.
        if(buildingDataModel.displayInterestGroups) {
            presenter.requestInterestGroups(buildingDataModel.buildingID);
        }
    }

    /**
     * Caches the config models and the two fragment arguments; requireArguments throws if the
     * fragment was not created through newInstance.
     */
    private void getDataFromIntent() {
        authModel = cbreConfig.getAuthModel();
        buildingDataModel = cbreConfig.getBuildingDataModel();
        themeModel = cbreConfig.getThemeModel();
        screenTitle = requireArguments().getString("screen_title");
        saveProfileAnalyticsKey = requireArguments().getString("ANALYTICS_EVENT_SAVE_PROFILE_KEY");
    }

    /**
     * Registers for profile picture load/upload, FloorGroup (used here for the erase-data result)
     * and QR code results; deleteObserver must remove the same four.
     */
    private void addObserver() {
        ProfilePicLoadNotifier.getInstance().addObserver(this);
        ProfilePicUploadNotifier.getInstance().addObserver(this);
        FloorGroup.getInstance().addObserver(this);
        QRCodeNotifier.getInstance().addObserver(this);
    }

    /**
     * Binds every section of the screen, fills the personal details from userModel, and then
     * collapses or sets up each accordion. The QR section ends up expanded because
     * showHideMyQRCode runs once with its initial true state.
     */
    public void initializeControls(View rootView) {
        sv = rootView.findViewById(R.id.scroll_view);
        // The scroll listener keeps FLAG_SECURE in step with whether the QR image is on screen;
        // onPause removes it.
        sv.getViewTreeObserver().addOnScrollChangedListener(qrScrollListener);
        rlCropView = rootView.findViewById(R.id.rl_crop_view);
        if (AppUtils2.isNotBlank(screenTitle)) {
            cbreToolbar.setTitle(screenTitle);
        } else {
            cbreToolbar.setTitle(getStringFromResourceWrapper(R.string.my_profile));
        }

        TextView tvBuildAndVersion = rootView.findViewById(R.id.tv_app_version_build);
        tvBuildAndVersion.setText(getStringFromResourceWrapper(R.string.app_version_build, "1.63.1", 163));
        // Change Banner View margin and padding
        FrameLayout bannerFrameLayout = (FrameLayout) rootView.findViewById(R.id.frame_banner);
        // The banner height keeps a 16:9 ratio to the screen width, rounded down. For a 1080 px
        // wide display: 1080 / (16/9) = 607.5, floored to 607 px.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayWidth = displayMetrics.widthPixels;
        double ratio =  16.0 / 9.0;
        int displayHeight = Double.valueOf( Math.floor( (displayWidth) / ratio)).intValue();
        bannerFrameLayout.getLayoutParams().height = displayHeight;
        FrameLayout bannerLabelContainer = (FrameLayout) rootView.findViewById(R.id.bannerLabelContainer);
        // Banner padding comes from the theme and is applied to the left, top and right only; the
        // bottom padding is 0.
        int bannerPadding = (int) themeModel.bannerPadding;
        bannerLabelContainer.setPadding(bannerPadding,bannerPadding,bannerPadding,0);
        // EOC Banner View ratio

        RelativeLayout rlApp = rootView.findViewById(R.id.rl_app);
        if(themeModel.backgroundColor != null) {
            rlApp.setBackgroundColor(themeModel.backgroundColor.intValue());
        }
        CustomImageView tvChangeProfile = rootView.findViewById(R.id.tvChangeProfile);
        // Opens a single-image picker; an empty result is ignored, and otherwise the first Uri
        // goes to the crop view.
        tvChangeProfile.setOnClickListener(v -> {

            ImageSelectionBottomSheet.newInstance(uriList -> {
                if (!uriList.isEmpty())
                    processImage((Uri) uriList.get(0));
            }, SelectMode.SINGLE).show(requireFragmentManager(), null);

        });

        userModel = cbreConfig.getUserModel();
        CustomTextView tv_dummy_personal = rootView.findViewById(R.id.tv_dummy_personal);
        tv_dummy_personal.setOnClickListener(v -> {
            showHidePersonalDetail();
        });

        ll_my_details = rootView.findViewById(R.id.ll_my_details);
        ll_my_qr_code = rootView.findViewById(R.id.ll_my_qr_code);
        View btnSave = rootView.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(v -> validatePersonalDetails());

        etFirstName = rootView.findViewById(R.id.firstNameField);
        if (AppUtils2.isNotBlank(userModel.firstName)) {
            etFirstName.setText(userModel.firstName);
        }

        etLastName = rootView.findViewById(R.id.lastNameField);
        if (AppUtils2.isNotBlank(userModel.lastName)) {
            etLastName.setText(userModel.lastName);
        }

        SingleLineTextFormFieldView etCompany = rootView.findViewById(R.id.companyField);
        etCompany.setEnableInput(false);
        // The company field is read-only and shows the name of the first tenant whose companyID
        // equals the building's tenantID, ignoring case. With no match it stays empty.
        for (int i = 0; i < buildingDataModel.tenantList.size(); i++) {
            if (buildingDataModel.tenantList.get(i).companyID.equalsIgnoreCase(buildingDataModel.tenantID)) {
                etCompany.setText(buildingDataModel.tenantList.get(i).getName());
                break;
            }
        }

        defaultFloorField = rootView.findViewById(R.id.defaultFloorField);
        defaultFloorField.setQuantityInputEnabled(true);
        defaultFloorField.setFragmentManager(getParentFragmentManager());

        // Label of the user's current country code option, for example "GB +44" if countryISO is
        // "GB" and countryCode is "+44". It stays "" when no entry matches mobilePrefix.
        String selectedCountryCodeOption = "";
        List<QuantityPriceOption> countryCodeOptions = new ArrayList<>();
        if (AppUtils2.hasItems(buildingDataModel.listCountryCode)) {
            // Options are added in the same order as listCountryCode. getCountryCode relies on
            // that alignment, so a selection's index maps back to the same list entry.
            for (int i = 0; i < buildingDataModel.listCountryCode.size(); i++) {
                if (buildingDataModel.listCountryCode.get(i).countryCode.equalsIgnoreCase(userModel.mobilePrefix)) {
                    selectedCountryCodeOption = buildingDataModel.listCountryCode.get(i).countryISO + " " + buildingDataModel.listCountryCode.get(i).countryCode;
                }

                // Each option gets a random id from a UUID hash. It is marked selected when its
                // countryCode equals the user's mobilePrefix, ignoring case.
                QuantityPriceOption option = new QuantityPriceOption(
                        UUID.randomUUID().hashCode(),
                        buildingDataModel.listCountryCode.get(i).countryISO + " " + buildingDataModel.listCountryCode.get(i).countryCode, 
                        null, 
                        null,
                        null, 
                        buildingDataModel.listCountryCode.get(i).countryCode.equalsIgnoreCase(userModel.mobilePrefix), 
                        true
                );
                countryCodeOptions.add(option);
            }
        }

        spinnerCountryCode = rootView.findViewById(R.id.countryCodeField);
        spinnerCountryCode.setQuantityInputEnabled(true);
        spinnerCountryCode.setFragmentManager(getParentFragmentManager());
        spinnerCountryCode.setOptions(countryCodeOptions);


        etMobile = rootView.findViewById(R.id.mobileNumberField);
        if (AppUtils2.isNotBlank(userModel.mobileNumber)) {
            etMobile.setText(userModel.mobileNumber);
        }

        etEmail = rootView.findViewById(R.id.emailField);
        if (AppUtils2.isNotBlank(userModel.emailAddress)) {
            etEmail.setText(userModel.emailAddress);
        }

        SingleLineTextFormFieldView membershipIdField = rootView.findViewById(R.id.memberIdField);

        if (authModel != null && AppUtils2.isNotBlank(authModel.membershipId)) {
            membershipIdField.setVisibility(View.VISIBLE);
            membershipIdField.setEnableInput(false);
            membershipIdField.setText(authModel.membershipId);
        } else {
            membershipIdField.setVisibility(View.GONE);
        }

        // Snapshot of the values as loaded. Note that the third entry is the "ISO code" label,
        // while validatePersonalDetails builds its comparison list with the value returned by
        // getCountryCode.
        currentPersonalDetails = new ArrayList<>(Arrays.asList(userModel.firstName, userModel.lastName, selectedCountryCodeOption, userModel.mobileNumber, userModel.emailAddress));

        configureUserRoles(rootView);

        progressBar_profile = rootView.findViewById(R.id.progressBar_profile);
        progressBar_loadImage = rootView.findViewById(R.id.progressBar_load_image);

        progress = rootView.findViewById(R.id.progress);
        // qrExpirySeconds is converted to milliseconds; for example, 30 seconds gives a 30000 ms
        // countdown.
        progress.setDuration(buildingDataModel.qrExpirySeconds * 1000);
        // When the countdown finishes, a fresh QR code is requested; the response arrives through
        // QRCodeNotifier in update.
        progress.setListener(this::makeCallToQRCodeAPI);

        RelativeLayout rl_payment_option = rootView.findViewById(R.id.rl_payment_option);
        rl_payment_option.setOnClickListener(v -> startManageCardFragment());

        llNotification = rootView.findViewById(R.id.llNotification);

        cb_mail = rootView.findViewById(R.id.cb_mail);
        // Preferences are stored as strings. savaDataInSharedPreferences writes "true" or "false",
        // and only a case-insensitive "true" checks the box here.
        String isEmailChecked = userModel.isEmailChecked;
        if (isEmailChecked != null && isEmailChecked.equalsIgnoreCase("true")) {
            cb_mail.setChecked(true);
        }

        cb_sms = rootView.findViewById(R.id.cb_sms);
        String isSMSChecked = userModel.isSMSChecked;
        if (isSMSChecked != null && isSMSChecked.equalsIgnoreCase("true")) {
            cb_sms.setChecked(true);
        }

        cb_notification = rootView.findViewById(R.id.cb_notification);
        String isNotificationChecked = userModel.isNotificationChecked;
        if (isNotificationChecked != null && isNotificationChecked.equalsIgnoreCase("true")) {
            cb_notification.setChecked(true);
        }
        // A user who has never saved any of the three preferences gets push notifications checked
        // by default.
        if (userModel.isSMSChecked == null &&
                userModel.isEmailChecked == null &&
                userModel.isNotificationChecked == null) {
            cb_notification.setChecked(true);
        }

        Context context = requireContext();
        AppUtils.tintResourceWithTheme(R.drawable.right_arrow, context, themeModel);

        accordianHideDrawable = AppCompatResources.getDrawable(context, R.drawable.upper_rounded_rectangle);
        accordianShowDrawable = AppCompatResources.getDrawable(context, R.drawable.rounded_rectangle_dark_green);


        // The radius array has eight entries, set as four x/y pairs. The first four get the
        // theme's corner radius and the last four are 0, so only two corners of this shape are
        // rounded.
        float[] drawableCornerRadius = new float[8];
        drawableCornerRadius[0] = (int) themeModel.cornerRadius;
        drawableCornerRadius[1] = (int) themeModel.cornerRadius;
        drawableCornerRadius[2] = (int) themeModel.cornerRadius;
        drawableCornerRadius[3] = (int) themeModel.cornerRadius;
        drawableCornerRadius[4] = 0;
        drawableCornerRadius[5] = 0;
        drawableCornerRadius[6] = 0;
        drawableCornerRadius[7] = 0;

        // The shapes are recoloured only when the theme has an accent colour; otherwise the
        // drawables keep their resource colours.
        if (themeModel.accentColor != null) {
            AppUtils.setShapeColorAndRadii(accordianHideDrawable, themeModel.accentColor, drawableCornerRadius);
            AppUtils.setShapeColorAndRadius(accordianShowDrawable, themeModel.accentColor, (int) themeModel.cornerRadius);
        }

        ll_parent_personal = rootView.findViewById(R.id.ll_parent_personal);
        ll_parent_personal.setBackground(accordianHideDrawable);
        ivArrow6 = rootView.findViewById(R.id.ivArrow6);
        ivArrow6.setImageResource(R.drawable.up_arrow);
        ll_parent_personal.setOnClickListener(v -> showHidePersonalDetail());
        ll_parent_qr_code = rootView.findViewById(R.id.ll_parent_qr_code);
        ll_parent_qr_code.setBackground(accordianHideDrawable);
        ll_parent_qr_code.setOnClickListener(v -> showQrCode());

        ivArrow = rootView.findViewById(R.id.ivArrow);
        ivArrow.setImageResource(R.drawable.up_arrow);

        CustomButton launchEventScannerButton = rootView.findViewById(R.id.launch_event_scanner);
        launchEventScannerButton.setOnClickListener(v -> {
            FragmentRouter f = getFragmentRouter();
            if (f != null) {
                f.startEventScanFragment();
            }
        });

        ll_parent_notification = rootView.findViewById(R.id.ll_parent_notification);
        ll_parent_notification.setOnClickListener(v -> showHideNotification());

        llNotification = rootView.findViewById(R.id.llNotification);

        ivArrow3 = rootView.findViewById(R.id.ivArrow3);
        ivArrow3.setImageResource(R.drawable.up_arrow);

        ll_parent_payment = rootView.findViewById(R.id.ll_parent_payment);

        ll_parent_payment.setOnClickListener(v -> showHidePaymentOption());

        // The payment cards section is removed for one client setting.
        if(AppSettings.client == AppConsts.CLIENT.INTERCHANGE)
            rootView.findViewById(R.id.cv_payment_options).setVisibility(View.GONE);

        ll_credit_card = rootView.findViewById(R.id.ll_credit_card);
        ivArrow4 = rootView.findViewById(R.id.ivArrow4);

        ivQR = rootView.findViewById(R.id.ivQR);
        // The first call runs while showHideMyQRCode is still true, so it shows the QR section,
        // sets FLAG_SECURE and requests a code. The hide calls after it close the other sections.
        showHideMyQRCode();
        hidePersonalDetails();
        hideNotificationDetails();
        hidePaymentOption();

        CardView cv_notification_type = rootView.findViewById(R.id.cv_notification_type);

        // The notification-type card is hidden when visitor access is disabled ("1") and for two
        // client settings. validatePersonalDetails skips the preference check under the same "1"
        // flag.
        if (buildingDataModel.disable_visitor_access.equalsIgnoreCase("1")) {
            cv_notification_type.setVisibility(View.GONE);
        }
        if (AppSettings.client == AppConsts.CLIENT.CHARTER_HALL || AppSettings.client == AppConsts.CLIENT.HKL) {
            cv_notification_type.setVisibility(View.GONE);
        }

        ll_parent_data = rootView.findViewById(R.id.ll_parent_data);
        float margin = themeModel.marginSize;
        AppUtils.setViewMargins(ll_parent_data, (int) margin, (int) margin, (int) margin, (int) margin);

        ll_parent_data.setOnClickListener(v -> showHideClearData());

        ll_my_account = rootView.findViewById(R.id.ll_my_account);

        RelativeLayout rl_clear_data = rootView.findViewById(R.id.rl_clear_data);
        rl_clear_data.setOnClickListener(v -> openDialogForClearDataOne());

        rl_help_support = rootView.findViewById(R.id.rl_Help_Support);
        rl_help_support.setOnClickListener(v -> {
            FragmentRouter f = getFragmentRouter();
            if (f != null) {
                f.startFeedbackFragment();
            }
        });

        ivArrow5 = rootView.findViewById(R.id.ivArrow5);
        hideClearDataOption();

        // Subscription views are bound only when this flag is on, which is why hideSubscriptions
        // checks the same flag before touching them.
        if(buildingDataModel.enable_stripe_subscriptions)
            setUpForMySubscriptions(rootView);
        setUpForTermsAndConditions(rootView);
        setUpForChangeBuilding(rootView);
        setUpForMyLedger(rootView);
        setUpHidAccordian(rootView);
        setupInterestGroupAccordian(rootView);
        // configureScreen runs last because it changes views bound above, such as rl_help_support
        // and etEmail.
        configureScreen(rootView);
    }

    /**
     * The ledger card exists only when shouldDisplayMyLedger is true. The card gets the loading,
     * retry and empty strings, both header drawables, an inflated content view, an expand callback
     * that collapses the other sections, the analytics tracker and getMyLedger as its retry
     * action.
     */
    private void setUpForMyLedger(View rootView) {
        if (shouldDisplayMyLedger()) {
            LayoutInflater inflater = LayoutInflater.from(requireContext());
            // Inflated without a parent; the card receives this view through configure, and
            // presentMyLedger later looks up the balance and buttons inside it.
            ledgerContent = inflater.inflate(R.layout.layout_my_ledger_expanded, null);
            myLedger = rootView.findViewById(R.id.cv_my_ledger);
            myLedger.setHeaderText(getStringFromResourceWrapper(R.string.my_ledger));

            myLedger.configure(
                    R.string.my_ledger_loading,
                    R.string.my_ledger_retry_button,
                    R.string.my_ledger_no_data,
                    accordianHideDrawable,
                    accordianShowDrawable,
                    ledgerContent,
                    this::onMyLedgerExpand,
                    null,
                    this::trackAccordianTappedAnalytics,
                    this::getMyLedger
            );
        } else {
            rootView.findViewById(R.id.cv_my_ledger).setVisibility(View.GONE);
        }
    }

    /**
     * For the HKL client setting this swaps the generic help row for its own help accordion, hides
     * the back icon and the clear-data card, and disables the email field. Every other client
     * loses the HKL layout instead.
     */
    private void configureScreen(View rootView) {
        if (AppSettings.client != AppConsts.CLIENT.HKL) {
            final LinearLayout ll_HKL_layout = rootView.findViewById(R.id.ll_HKL_layout);
            ll_HKL_layout.setVisibility(View.GONE);
        }

        if (AppSettings.client == AppConsts.CLIENT.HKL) {
            rl_help_support.setVisibility(View.GONE);
            setUpForHelpAndSupport(rootView);
            cbreToolbar.hideBackIcon();
            rootView.findViewById(R.id.cv_clear_data).setVisibility(View.GONE);
            etEmail.setEnabled(false);
        }
    }

    /**
     * Returns Unit so it can be passed to the Kotlin ledger card as a function. The result comes
     * back through presentMyLedger or handleGetMyLedgerFailure.
     */
    private Unit getMyLedger(){
        presenter.requestMyLedger();
        return Unit.INSTANCE;
    }

    /**
     * Adds a grey label for each role flag that is non-null, non-empty and not "0". The roles
     * container is made visible only when it ends up with more than one child view.
     */
    private void configureUserRoles(View parentView){

        if(authModel == null)
            return;

        LinearLayout rolesView = parentView.findViewById(R.id.llUserRoles);
        if(authModel.isTenantReprasentative != null && !authModel.isTenantReprasentative.isEmpty() && !authModel.isTenantReprasentative.equalsIgnoreCase("0")){
            configureDynamicUserRoles(rolesView, getStringFromResourceWrapper(R.string.user_role_tenant_manager));
        }
        if(authModel.isConcierge != null && !authModel.isConcierge.isEmpty() && !authModel.isConcierge.equalsIgnoreCase("0")){
            configureDynamicUserRoles(rolesView, getStringFromResourceWrapper(R.string.concierge));
        }
        if(authModel.isDeliveryOfficer != null && !authModel.isDeliveryOfficer.isEmpty() && !authModel.isDeliveryOfficer.equalsIgnoreCase("0")){
            configureDynamicUserRoles(rolesView, getStringFromResourceWrapper(R.string.user_role_delivery_officer));
        }
        if(authModel.isTestUser != null && !authModel.isTestUser.isEmpty() && !authModel.isTestUser.equalsIgnoreCase("0")){
            configureDynamicUserRoles(rolesView, getStringFromResourceWrapper(R.string.user_role_test_user));
        }

        if(rolesView.getChildCount() > 1){
            rolesView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Inflates with attachToRoot false, then adds the label with addView, so each call adds
     * exactly one child to the container.
     */
    private void configureDynamicUserRoles(LinearLayout view, String title){
        LayoutInflater inflater = (LayoutInflater) requireActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View rolesView = inflater.inflate(R.layout.layout_label_grey, null, false);
        CustomTextView tvUserRoles = rolesView.findViewById(R.id.tvUserRoles);
        tvUserRoles.setText(title);
        view.addView(rolesView);
    }

    /**
     * Encodes the response data into a 410x410 QR bitmap. The HKL client setting sets the
     * encoder's margin hint to "1". The countdown starts only when the QR section is open.
     */
    private void displayQRCode(ResponseModel qrCodeResponseModel) {
        QRCodeBuilder qrCodeBuilder = QRCodeBuilder.of(qrCodeResponseModel.data)
                .setSize(410, 410);
        if (AppSettings.client == AppConsts.CLIENT.HKL) {
            qrCodeBuilder.setHint(EncodeHintType.MARGIN, "1");
        }
        Bitmap qrCodeBitmap = qrCodeBuilder.build();
        ivQR.setImageBitmap(qrCodeBitmap);
        if (ll_my_qr_code.getVisibility() == View.VISIBLE) {
            progress.start();
        }
    }

    /**
     * Erase confirmation. Only the positive button acts; it calls the erase API, whose result
     * comes back through the FloorGroup branch of update.
     */
    private void openDialogForClearDataOne() {
        AppUtils.showConfirmDialogText(getActivity(),
                getStringFromResourceWrapper(R.string.erase_data),
                getStringFromResourceWrapper(R.string.clear_confirmation1),
                getStringFromResourceWrapper(R.string.erase),
                getStringFromResourceWrapper(R.string.cancel),
                false,
                new DialogButtonListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog, int id) {
                        makeCallToEraseDataAPI();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog, int id) {

                    }

                });
    }

    /**
     * Sends the stored device token. The progress bar stays visible until update hides it on
     * failure, or clearData hides it on success.
     */
    private void makeCallToEraseDataAPI() {
        AppUtils.checkNetwork(getContext(), () -> {
            progressBar_profile.setVisibility(View.VISIBLE);
            deviceID = userModel.deviceID;
            JSONObject obj = new JSONObject();
            try {
                obj.put("device_token", deviceID);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ApiManager.getInstance().eraseData(getActivity(), obj);
        });
    }

    /**
     * Runs after the create-user response succeeds. If the email differs from the stored one,
     * ignoring case, isEmailValidated is set to "0" and a sync is triggered. All edited fields and
     * the checkbox states are then written back to userModel and saved.
     */
    private void savaDataInSharedPreferences(String number, String email) {

        if(!email.equalsIgnoreCase(userModel.emailAddress)) {
            userModel.isEmailValidated = "0";
            AppUtils.checkNetworkAndSync(requireContext());
        }

        etMobile.setText(number);

        userModel.name = firstName + " " +lastName;
        userModel.firstName = firstName;
        userModel.lastName = lastName;
        // The selected country label is mapped back to its bare country code through
        // getCountryCode before it is stored as mobilePrefix.
        userModel.mobilePrefix = getCountryCode((String) ((FormFieldValue.SelectionValue) spinnerCountryCode.getValue()).getSelection().getFirst());
        userModel.mobileNumber = number;
        userModel.emailAddress = email;
        // Concatenating with "" stores the booleans as "true" or "false", the form that
        // initializeControls reads back.
        userModel.isEmailChecked = ""+cb_mail.isChecked();
        userModel.isSMSChecked = ""+cb_sms.isChecked();
        userModel.isNotificationChecked = ""+cb_notification.isChecked();

        cbreConfig.saveUserModel(userModel);
        showError(getStringFromResourceWrapper(R.string.toast_details));

        AnalyticsTracker.logEvent(getActivity(), saveProfileAnalyticsKey, null);
    }

    /**
     * Finds the index of the option whose title is the given selection label and returns the
     * countryCode at that same index in listCountryCode. This relies on both lists having the same
     * order. Returns "" when no option matches.
     */
    private String getCountryCode(String countryCode) {
        for (int i = 0; i < spinnerCountryCode.getOptions().size(); i++) {
            if (((QuantityPriceOption) spinnerCountryCode.getOptions().get(i)).getTitle() == countryCode) {
                return buildingDataModel.listCountryCode.get(i).countryCode;
            }
        }
        return "";
    }

    private void showPersonalDetails() {
        ivArrow.setImageResource(R.drawable.up_arrow);
        ll_my_details.setVisibility(View.VISIBLE);
        ll_parent_personal.setBackground(accordianHideDrawable);
    }

    /**
     * Besides collapsing, this resets the toggle counter to 0 so the next header tap expands the
     * section again; hidePaymentOption, hideClearDataOption and hideHidAccordian do the same for
     * their own counters.
     */
    private void hidePersonalDetails() {
        ivArrow.setImageResource(R.drawable.down_arrow);
        ll_my_details.setVisibility(View.GONE);
        ll_parent_personal.setBackground(accordianShowDrawable);
        showHidePersonalDetail = 0;
    }

    private void showNotificationDetails() {
        ivArrow3.setImageResource(R.drawable.up_arrow);
        llNotification.setVisibility(View.VISIBLE);
        ll_parent_notification.setBackground(accordianHideDrawable);
    }

    /**
     * Unlike hidePersonalDetails, this leaves showHideNotification unchanged.
     */
    private void hideNotificationDetails() {
        llNotification.setVisibility(View.GONE);
        ivArrow3.setImageResource(R.drawable.down_arrow);
        ll_parent_notification.setBackground(accordianShowDrawable);
    }

    private void showPaymentOption() {
        ivArrow4.setImageResource(R.drawable.up_arrow);
        ll_credit_card.setVisibility(View.VISIBLE);
        ll_parent_payment.setBackground(accordianHideDrawable);
    }

    private void hidePaymentOption() {
        ll_credit_card.setVisibility(View.GONE);
        ivArrow4.setImageResource(R.drawable.down_arrow);
        ll_parent_payment.setBackground(accordianShowDrawable);
        showHidePayment = 0;
    }

    private void showClearDataOption() {
        ivArrow5.setImageResource(R.drawable.up_arrow);
        ll_my_account.setVisibility(View.VISIBLE);
        ll_parent_data.setBackground(accordianHideDrawable);
    }

    private void hideClearDataOption() {
        ll_my_account.setVisibility(View.GONE);
        ivArrow5.setImageResource(R.drawable.down_arrow);
        ll_parent_data.setBackground(accordianShowDrawable);
        showHideClearData = 0;
    }

    /**
     * Collapses the policies section; showTerms is not changed here.
     */
    private void hideTermsOption() {
        ll_policies_header.setExpanded(false);
        ll_policies_expanded_layout.setVisibility(View.GONE);
        ll_policies_header.setBackground(accordianHideDrawable);
    }

    private void showTermsOption() {
        ll_policies_header.setExpanded(true);
        ll_policies_expanded_layout.setVisibility(View.VISIBLE);
        ll_policies_header.setBackground(accordianShowDrawable);
    }

    /**
     * The help-and-support views are bound only for the HKL client setting, so both this method
     * and showSupportOption do nothing for other clients.
     */
    private void hideSupportOption() {
       if (AppSettings.client == AppConsts.CLIENT.HKL) {
           ivArrow_help_HKL.setImageResource(R.drawable.down_arrow);
           ll_parent_help_support_HKL.setBackground(accordianShowDrawable);
           ll_help_support_HKL.setVisibility(View.GONE);
       }
    }

    private void showSupportOption() {
        if (AppSettings.client == AppConsts.CLIENT.HKL) {
            ivArrow_help_HKL.setImageResource(R.drawable.up_arrow);
            ll_parent_help_support_HKL.setBackground(accordianHideDrawable);
            ll_help_support_HKL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches every subscription (offset 0, status ALL), shows a spinner and expands the section
     * at once. On success each subscription becomes a tappable row that opens its details. Both an
     * empty list and an error show the "no subscription" texts.
     */
    private void showSubscriptions() {
        progress_bar_subscription.setVisibility(View.VISIBLE);
        showSubscriptions = true;
        new SubscriptionRepository().getSubscriptions(new SubscriptionRequest(0,  SubscriptionRepository.SubscriptionStatus.ALL, null), new ApiCallback2<ArrayList<SubscriptionDetailsResponse>>() {
            @Override
            public void onSuccess(ArrayList<SubscriptionDetailsResponse> details) {
                progress_bar_subscription.setVisibility(View.GONE);
                for(SubscriptionDetailsResponse subscriptionDetails: details) {
                    LinearLayout subscriptionNavItem = new AccordionNavItem(getContext(), subscriptionDetails.subscriptionName, "form");
                    ll_subscription_details.addView(subscriptionNavItem);
                    subscriptionNavItem.setOnClickListener(view1 -> {

                        openDetails(subscriptionDetails, view1);
                    });
                }

                // With zero results the loop above adds nothing, and the two empty-state texts are
                // revealed instead.
                if(details.size() == 0) {
                    final View rootView = requireView();
                    rootView.findViewById(R.id.txt_no_subscription_title).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.txt_no_subscription_message).setVisibility(View.VISIBLE);
                }
            }

            private void openDetails(@NotNull SubscriptionDetailsResponse subscriptionDetails, @NotNull View v) {
                SubscriptionDetailsFragment fragment = SubscriptionDetailsFragment.newInstance(subscriptionDetails.mapToSubscriptionDetails());
                fragment.display(getActivity());
            }

            @Override
            public void onError(@NotNull ErrorResponse error) {
                progress_bar_subscription.setVisibility(View.GONE);
                View mySubscriptionExpandedLayout = rl_subscriptions_expanded_layout.findViewById(R.id.txt_no_subscription_title);
                mySubscriptionExpandedLayout.setVisibility(View.VISIBLE);
                mySubscriptionExpandedLayout = rl_subscriptions_expanded_layout.findViewById(R.id.txt_no_subscription_message);
                mySubscriptionExpandedLayout.setVisibility(View.VISIBLE);
            }
        });

        ll_subscriptions_header.setExpanded(true);
        rl_subscriptions_expanded_layout.setVisibility(View.VISIBLE);
        ll_subscriptions_header.setBackground(accordianShowDrawable);
    }

    /**
     * Clears the rows added by showSubscriptions and hides the empty-state texts, so expanding
     * again starts from a clean list. The guard matches setUpForMySubscriptions, which binds these
     * views only when the flag is on.
     */
    private void hideSubscriptions() {
        if(buildingDataModel.enable_stripe_subscriptions) {
            showSubscriptions = false;
            progress_bar_subscription.setVisibility(View.GONE);
            ll_subscriptions_header.setExpanded(false);
            rl_subscriptions_expanded_layout.setVisibility(View.GONE);
            ll_subscriptions_header.setBackground(accordianShowDrawable);
            ll_subscription_details.removeAllViews();
            View mySubscriptionExpandedLayout = rl_subscriptions_expanded_layout.findViewById(R.id.txt_no_subscription_title);
            mySubscriptionExpandedLayout.setVisibility(View.GONE);
            mySubscriptionExpandedLayout = rl_subscriptions_expanded_layout.findViewById(R.id.txt_no_subscription_message);
            mySubscriptionExpandedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses showHideMyQRCode as the next action. When false it hides the section and sets the field
     * back to true. When true it sets the field to false, clears the old bitmap so no stale code
     * shows, and shows the section, which also requests a new code.
     */
    private void showHideMyQRCode() {
        if (!showHideMyQRCode) {
            showHideMyQRCode = true;
            hideMyQRCode();
        } else if (showHideMyQRCode) {
            showHideMyQRCode = false;
            ivQR.setImageResource(0);
            showMyQRCode();
        }
    }

    /**
     * Also sets showHideMyQRCode to true, so after any other section closes the QR code, the next
     * QR header tap opens it again. Stopping the timer keeps a hidden code from triggering
     * refreshes.
     */
    private void hideMyQRCode() {
        showHideMyQRCode = true;
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        progress.stop();
        ivArrow6.setImageResource(R.drawable.down_arrow);
        ll_my_qr_code.setVisibility(View.GONE);
    }

    /**
     * Expand callback for the ledger card: collapses every other section. Returns Unit for the
     * Kotlin caller.
     */
    private Unit onMyLedgerExpand(){
        hideHidAccordian();
        hideMyQRCode();
        hideInterestccordian();
        hideNotificationDetails();
        hidePersonalDetails();
        hideClearDataOption();
        hideTermsOption();
        hideSupportOption();
        hideSubscriptions();
        hideChangeBuilding();
        hidePaymentOption();
        return Unit.INSTANCE;
    }

    /**
     * FLAG_SECURE is set before the request so the code is protected from the moment it appears.
     */
    private void showMyQRCode() {
        requireActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );
        makeCallToQRCodeAPI();
        ivArrow6.setImageResource(R.drawable.up_arrow);
        ll_my_qr_code.setVisibility(View.VISIBLE);
    }

    /**
     * The request body always asks for a refresh. Any pending request under the
     * "QRCODE_API_REQUEST" tag is cancelled through HidCardsPresenter before a new one is sent.
     * Without a network connection it shows a dialog and sends nothing.
     */
    private void makeCallToQRCodeAPI() {
        if (AppUtils.isNetworkConnected(requireContext())) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("refresh", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HidCardsPresenter.getInstance().cancelRequest("QRCODE_API_REQUEST");
            ApiManager.getInstance().getQRCode(getActivity(), obj);
        } else {
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.no_network_title)
                    .setMessage(R.string.no_network_message_qr_code)
                    .setPositiveButton(R.string.common_ok, (dialog, which) ->
                            dialog.dismiss()
                    )
                    .create()
                    .show();
        }
    }

    /**
     * Shows the crop view in place of the scroll view and loads the picked image asynchronously.
     * Save closes the crop view, crops, and uploads; Cancel only closes it.
     */
    @SuppressLint("CheckResult")
    private void processImage(Uri resultUri) {
        rlCropView.setVisibility(View.VISIBLE);
        sv.setVisibility(View.GONE);
        final View rootView = requireView();
        final CropImageView cropImageView = rootView.findViewById(R.id.cropimageview);
        cropImageView.setImageUriAsync(resultUri);

        final Button cancelButton = rootView.findViewById(R.id.btn_cancel);
        final Button saveButton = rootView.findViewById(R.id.btn_save);
        cancelButton.setOnClickListener(v -> dismissCropView());
        saveButton.setOnClickListener(v -> {
            dismissCropView();
            Bitmap img = cropImageView.getCroppedImage();
            uploadCroppedImage(img);
        });

    }

    private void dismissCropView() {
        rlCropView.setVisibility(View.GONE);
        sv.setVisibility(View.VISIBLE);
    }

    /**
     * Compresses the cropped bitmap as JPEG at quality 85 and Base64-encodes it for the upload
     * body. Any exception is printed and no upload is made.
     */
    private void uploadCroppedImage(Bitmap img) {

        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            img.compress(Bitmap.CompressFormat.JPEG, 85, byteArrayOutputStream);
            String encodedImage = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
            makeCallToUploadProfilePicAPI(encodedImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void deleteObserver() {
        ProfilePicLoadNotifier.getInstance().deleteObserver(this);
        ProfilePicUploadNotifier.getInstance().deleteObserver(this);
        FloorGroup.getInstance().deleteObserver(this);
        QRCodeNotifier.getInstance().deleteObserver(this);
    }

    private void makeCallToGetProfilePic() {
        AppUtils.checkNetwork(getActivity(), () -> {
            progressBar_loadImage.setVisibility(View.VISIBLE);
            ApiManager.getInstance().getProfilePic(getActivity());
        });
    }

    /**
     * A null image is sent as an empty "photo" string. The Runnable is invoked directly with
     * run(), so the photo is put into the JSON on the calling thread before uploadProfilePic is
     * called.
     */
    private void makeCallToUploadProfilePicAPI(String encodedImage) {
        AppUtils.checkNetwork(getActivity(), () -> {
            progressBar_loadImage.setVisibility(View.VISIBLE);
            JSONObject obj = new JSONObject();
            try {
                if (encodedImage != null) {
                    Runnable thread = () -> {
                        try {
                            obj.put("photo", encodedImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    };
                    thread.run();
                } else {
                    obj.put("photo", "");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            ApiManager.getInstance().uploadProfilePic(getActivity(), obj);
        });
    }

    /**
     * Reads and trims the form. It stops early when the five values equal the snapshot, then
     * builds the notification preference string. It checks each field in turn, showing the first
     * error only. It sends the update only when the email matches the pattern and, if a domain
     * list exists, ends in an allowed domain.
     */
    private void validatePersonalDetails() {
        firstName = etFirstName.getText().trim();
        lastName = etLastName.getText().trim();
        companyName = buildingDataModel.tenant;
        mobileNumber = etMobile.getText().trim();
        emailAddress = etEmail.getText().trim();
        String countryCode = getCountryCode((String) ((FormFieldValue.SelectionValue) spinnerCountryCode.getValue()).getSelection().getFirst());
        List<String> newPersonalDetails = new ArrayList<>(Arrays.asList(firstName, lastName, countryCode, mobileNumber, emailAddress));
        // The comparison covers only the five text values; the checkbox states are not part of it.
        if (currentPersonalDetails.equals(newPersonalDetails)) {
            return;
        }
        String preferences = "";

        // Preference codes are 1 for mail, 2 for SMS and 3 for push, joined with commas. For
        // example, mail and push checked gives "1" then "1,3"; SMS alone gives "2". With visitor
        // access disabled ("1") the string stays "" and no checkbox is required.
        if (!buildingDataModel.disable_visitor_access.equalsIgnoreCase("1")) {
            if (cb_mail.isChecked()) {
                preferences = "1";
            }
            if (cb_sms.isChecked()) {
                if (cb_mail.isChecked()){
                    preferences = preferences + ",2";
                }
                else
                    preferences = "2";

            }
            if (cb_notification.isChecked()) {
                if (cb_mail.isChecked() || cb_sms.isChecked()){
                    preferences = preferences+",3";
                }
                else
                    preferences =  "3";
            }
            // At least one channel must be chosen when visitor access is enabled.
            if (!cb_sms.isChecked() && !cb_mail.isChecked() && !cb_notification.isChecked()) {
                showError(getStringFromResourceWrapper(R.string.toast_visitor_text));
                return;
            }
        }
        String visitorPreference = preferences;
        if (firstName.equals("")) {
            showError(getStringFromResourceWrapper(R.string.toast_enter_first_name));
        } else if (firstName.length() < 2) {
            showError(getStringFromResourceWrapper(R.string.toast_atleast_char));
        } else if (lastName.equals("")) {
            showError(getStringFromResourceWrapper(R.string.toast_enter_last_name));
        } else if (lastName.length() < 2) {
            showError(getStringFromResourceWrapper(R.string.toast_atleast_char));
        } else if (companyName.equals("")) {
            showError(getStringFromResourceWrapper(R.string.toast_company));
        } else if (mobileNumber.equals("")) {
            showError(getStringFromResourceWrapper(R.string.enter_mobile_number));
        } else if (mobileNumber.length() < userModel.mobileMin || mobileNumber.length() > userModel.mobileMax) {
            showError(getStringFromResourceWrapper(R.string.enter_valid_mobile_number));
        } else if (emailAddress.equals("")) {
            showError(getStringFromResourceWrapper(R.string.toast_enter_email));
        } else {

            if (Pattern.matches("[a-zA-Z0-9.!#$%&'*+-/=?^_`{|}~]+@[A-Za-z0-9.-]+\\.+[a-z.]+", emailAddress)) {

                String substr = emailAddress.substring(emailAddress.lastIndexOf("@"));
                if (userModel.domainList != null && userModel.domainList.size() > 0 && !userModel.domainList.contains(substr)) {
                    showError(getStringFromResourceWrapper(R.string.toast_work_email));
                    etEmail.setSelected(true);
                    etEmail.requestFocus();
                } else if (Pattern.matches("[a-zA-Z0-9.!#$%&'*+-/=?^_`{|}~]+@[A-Za-z0-9.-]+\\.+[a-z.]+", emailAddress)) {
                    checkForInternetConnection(visitorPreference);
                } else {
                    checkForInternetConnection(visitorPreference);
                }
            } else {
                showError(getStringFromResourceWrapper(R.string.toast_valid_email));
            }
        }
    }

    /**
     * Sends the full profile together with tenant, building, device token, device type and the
     * notification string. If a default floor was picked, it also requests that floor's ledger
     * from the presenter. The result comes back through saveDataAfterWebServiceResponse.
     */
    private void makeCallToCreateUserAPI(final String number, final String email, final String preference) {
        AppUtils.checkNetwork(getContext(), () -> {
            showLoading();
            if(selectedFloor >= 0) {
                presenter.requestFloorLedger(selectedFloor);
            }
            deviceID = userModel.deviceID;

            JSONObject obj = new JSONObject();
            try {
                obj.put("first_name", firstName);
                obj.put("last_name", lastName);
                obj.put("email_address", email);
                obj.put("mobile_prefix", getCountryCode((String) ((FormFieldValue.SelectionValue) spinnerCountryCode.getValue()).getSelection().getFirst()));
                obj.put("tenantid", buildingDataModel.tenantID);
                obj.put("buildingid", buildingDataModel.buildingID);
                obj.put("device_token", deviceID);
                obj.put("mobile_number", number);
                obj.put("device_type", "android");
                obj.put("user_notification", preference);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ApiManager.getInstance().createUser(getActivity(), obj, true);
        });
    }

    /**
     * Handles the create-user result: a null response shows a generic error, a status of "error"
     * shows the server message, and anything else saves the values captured by
     * validatePersonalDetails locally.
     */
    public void saveDataAfterWebServiceResponse(Object responseModel) {
        hideLoading();
        if (responseModel == null) {
            showError(getStringFromResourceWrapper(R.string.error));
        } else {
            ResponseModel model = (ResponseModel) responseModel;
            if (model.status.equalsIgnoreCase("error")) {
                showError(model.message);
            } else {
                savaDataInSharedPreferences(mobileNumber, emailAddress);
            }
        }
    }

    private void startManageCardFragment() {
        ManageCardsFragment.newInstance(CardEditMode.EDIT).display(requireActivity());
    }

    /**
     * QR header tap: toggles the QR section, collapses every other section including the ledger,
     * and logs the accordion analytics event. The other section toggles below follow the same
     * pattern.
     */
    private void showQrCode() {
        showHideMyQRCode();
        hideHidAccordian();
        hideInterestccordian();
        hidePersonalDetails();
        hideNotificationDetails();
        hidePaymentOption();
        hideClearDataOption();
        hideTermsOption();
        hideSupportOption();
        hideSubscriptions();
        hideChangeBuilding();
        hideMyLedger();
        trackAccordianTappedAnalytics();
    }

    /**
     * Expanding starts a new subscriptions fetch each time, since hideSubscriptions removes the
     * rows added before.
     */
    private void showHideSubscriptionOption() {
        if(!showSubscriptions) {
            showSubscriptions();
        } else {
            hideSubscriptions();
        }
        hideMyQRCode();
        hideHidAccordian();
        hideInterestccordian();
        hidePersonalDetails();
        hideNotificationDetails();
        hidePaymentOption();
        hideClearDataOption();
        hideSupportOption();
        hideTermsOption();
        hideChangeBuilding();
        hideMyLedger();
        trackAccordianTappedAnalytics();
    }

    private void showHideTermsOption() {
        if (showTerms == 0) {
            showTerms = 1;
            showTermsOption();
        } else if (showTerms == 1) {
            showTerms = 0;
            hideTermsOption();
        }
        hideMyQRCode();
        hideHidAccordian();
        hideInterestccordian();
        hidePersonalDetails();
        hideNotificationDetails();
        hidePaymentOption();
        hideClearDataOption();
        hideSupportOption();
        hideSubscriptions();
        hideChangeBuilding();
        hideMyLedger();
        trackAccordianTappedAnalytics();
    }
    private void showHideSupportOption() {
        if (showSupport == 0) {
            showSupport = 1;
            showSupportOption();
        } else if (showSupport == 1) {
            showSupport = 0;
            hideSupportOption();
        }
        hideMyQRCode();
        hideHidAccordian();
        hideInterestccordian();
        hidePersonalDetails();
        hideNotificationDetails();
        hidePaymentOption();
        hideClearDataOption();
        hideTermsOption();
        hideSubscriptions();
        hideChangeBuilding();
        hideMyLedger();
        trackAccordianTappedAnalytics();
    }
    private void showHideNotification() {
        if (showHideNotification == 0) {
            showHideNotification = 1;
            showNotificationDetails();
        } else if (showHideNotification == 1) {
            showHideNotification = 0;
            hideNotificationDetails();
        }
        hideMyQRCode();
        hideHidAccordian();
        hideInterestccordian();
        hidePersonalDetails();
        hidePaymentOption();
        hideClearDataOption();
        hideTermsOption();
        hideSupportOption();
        hideSubscriptions();
        hideChangeBuilding();
        hideMyLedger();
        trackAccordianTappedAnalytics();
    }

    private void showHidePaymentOption() {
        if (showHidePayment == 0) {
            showHidePayment = 1;
            showPaymentOption();
        } else if (showHidePayment == 1) {
            showHidePayment = 0;
            hidePaymentOption();
        }
        hideMyQRCode();
        hideHidAccordian();
        hideInterestccordian();
        hideNotificationDetails();
        hidePersonalDetails();
        hideClearDataOption();
        hideTermsOption();
        hideSupportOption();
        hideSubscriptions();
        hideChangeBuilding();
        hideMyLedger();
        trackAccordianTappedAnalytics();
    }

    private void showHideClearData() {
        if (showHideClearData == 0) {
            showHideClearData = 1;
            showClearDataOption();
        } else if (showHideClearData == 1) {
            showHideClearData = 0;
            hideClearDataOption();
        }
        hideMyQRCode();
        hideHidAccordian();
        hideInterestccordian();
        hideNotificationDetails();
        hidePersonalDetails();
        hidePaymentOption();
        hideTermsOption();
        hideSupportOption();
        hideSubscriptions();
        hideChangeBuilding();
        hideMyLedger();
        trackAccordianTappedAnalytics();
    }

    private void showHidePersonalDetail() {
        if (showHidePersonalDetail == 0) {
            showHidePersonalDetail = 1;
            showPersonalDetails();
        } else if (showHidePersonalDetail == 1) {
            showHidePersonalDetail = 0;
            hidePersonalDetails();
        }
        hideMyQRCode();
        hideHidAccordian();
        hideInterestccordian();
        hideNotificationDetails();
        hidePaymentOption();
        hideClearDataOption();
        hideTermsOption();
        hideSupportOption();
        hideSubscriptions();
        hideChangeBuilding();
        hideMyLedger();
        trackAccordianTappedAnalytics();
    }

    /**
     * Only called for the HKL client setting. It binds the help accordion with feedback and
     * contact-us rows and starts it collapsed.
     */
    private void setUpForHelpAndSupport(View rootView) {
        ll_parent_help_support_HKL = rootView.findViewById(R.id.ll_parent_help_support_HKL);
        ll_parent_help_support_HKL.setBackground(accordianHideDrawable);
        ll_parent_help_support_HKL.setOnClickListener(v -> showHideSupportOption());

        ll_help_support_HKL = rootView.findViewById(R.id.ll_help_support_HKL);

        final RelativeLayout feedback = rootView.findViewById(R.id.rl_feedback_HKL);
        feedback.setOnClickListener(v -> {
            final FragmentRouter f = getFragmentRouter();
            if (f != null) {
                f.startFeedbackFragment();
            }
        });

        final RelativeLayout contactUs = rootView.findViewById(R.id.rl_contact_us_HKL);
        contactUs.setOnClickListener(v -> {
            FragmentContactUs mContactUsDialog = FragmentContactUs.newInstance();
            mContactUsDialog.show(requireActivity().getSupportFragmentManager(), mContactUsDialog.getTag());
        });

        ivArrow_help_HKL = rootView.findViewById(R.id.ivArrow_help_HKL);
        hideSupportOption();
    }

    private void setUpForMySubscriptions(View rootView) {
        CustomCardView clMySubscription = rootView.findViewById(R.id.cv_my_subscriptions);
        clMySubscription.setVisibility(View.VISIBLE);

        ll_subscriptions_header = rootView.findViewById(R.id.ll_parent_my_subscriptions);
        ll_subscriptions_header.setOnClickListener(v -> showHideSubscriptionOption());

        rl_subscriptions_expanded_layout = rootView.findViewById(R.id.ll_subscriptions_expanded_layout);
        ll_subscription_details = rl_subscriptions_expanded_layout.findViewById(R.id.ll_subscriptions_details);
        progress_bar_subscription = rl_subscriptions_expanded_layout.findViewById(R.id.progress_bar_subscription);

        hideSubscriptions();
    }

    /**
     * The HID section is shown when HID is enabled for the building or the "mobile_access" menu
     * action exists; otherwise both rows are hidden and get no click listeners. hideHidAccordian
     * still runs, so the section starts collapsed either way.
     */
    private void setUpHidAccordian(View rootView) {

        rlHidAccordian = rootView.findViewById(R.id.rl_hid_accordian);
        ivHidAccordianArrow = rootView.findViewById(R.id.ivHidAccordianArrow);
        llHidItem = rootView.findViewById(R.id.ll_hid_item);
        RelativeLayout rlHidItem = rootView.findViewById(R.id.rl_hid_item);

        if (!cbreConfig.getBuildingDataModel().isHidEnabled && !AppUtils.hasMenuAction(requireContext(), "mobile_access")) {
            rlHidAccordian.setVisibility(View.GONE);
            rlHidItem.setVisibility(View.GONE);
        }
        else {
            rlHidAccordian.setVisibility(View.VISIBLE);
            rlHidItem.setVisibility(View.VISIBLE);
            
            rlHidAccordian.setOnClickListener(v -> showHideHidAccordian());
            rlHidItem.setOnClickListener(v -> {
                FragmentRouter f = getFragmentRouter();
                if (f != null) {
                    // Opens the HID main screen with the argument 2, through the fragment router
                    // when one is available.
                    f.startHidMainFragment(2);
                }
            });
        }

        hideHidAccordian();

    }

    private void showHidAccordian() {
        llHidItem.setVisibility(View.VISIBLE);
        ivHidAccordianArrow.setImageResource( R.drawable.up_arrow);
        rlHidAccordian.setBackground(accordianHideDrawable);
    }

    private void hideHidAccordian() {
        llHidItem.setVisibility(View.GONE);
        ivHidAccordianArrow.setImageResource(R.drawable.down_arrow);
        rlHidAccordian.setBackground(accordianShowDrawable);
        showHideHidAccordian = 0;
    }

    private void showHideHidAccordian() {
        if (showHideHidAccordian == 0) {
            showHideHidAccordian = 1;
            showHidAccordian();
        } else if (showHideHidAccordian == 1) {
            showHideHidAccordian = 0;
            hideHidAccordian();
        }
        hideMyQRCode();
        hideInterestccordian();
        hideNotificationDetails();
        hidePersonalDetails();
        hideClearDataOption();
        hideTermsOption();
        hideSupportOption();
        hideSubscriptions();
        hideChangeBuilding();
        hidePaymentOption();
        hideMyLedger();
        trackAccordianTappedAnalytics();
    }

    /**
     * Users without canToggleBuilding get no change-building card. Its views then stay null, which
     * the null checks in showChangeBuilding, hideChangeBuilding and showHideChangeBuilding depend
     * on.
     */
    private void setUpForChangeBuilding(View rootView) {
        if(!cbreConfig.getUserModel().canToggleBuilding){
            rootView.findViewById(R.id.cv_change_building).setVisibility(View.GONE);
            return;
        }

        ll_change_building_header = rootView.findViewById(R.id.ll_changeBuildingHeader);
        ll_change_building_header.setOnClickListener(v -> showHideChangeBuilding());

        ll_change_building_expanded_layout = rootView.findViewById(R.id.ll_change_building_expanded_layout);
        ll_change_building_loading_holder = rootView.findViewById(R.id.changeBuildingLoadingHolder);
        ll_change_building_retry_holder = rootView.findViewById(R.id.changeBuildingRetryHolder);
        ll_change_building_content_holder = rootView.findViewById(R.id.changeBuildingContentHolder);

        buildingForm = rootView.findViewById(R.id.buildingField);
        tenantField = rootView.findViewById(R.id.tenantField);

        changeBuildingButton = rootView.findViewById(R.id.b_changeBuilding);
        changeBuildingButton.setOnClickListener(v -> {
            if (selectedTenant == null)
                return;

            // On success the proxy token is revoked, a stored key is removed, and the chosen
            // building id is saved. The app then restarts through provider sign-in (request code
            // 8003) when a provider profile exists, or else through SplashActivity with the
            // current activity finished.
            ApiCallback2<String> changeBuildingCallback = new ApiCallback2<String>() {
                @Override
                public void onSuccess(@Nullable String data) {
                    ProxyManager.revokeProxyToken();
                    sharedPrefWrapper.remove("Braxos");
                    // The restart loads the building the user moved to.
                    buildingDataModel.buildingID = selectedBuilding.id;
                    cbreConfig.saveBuildingData(buildingDataModel);

                    Activity activity = getActivity();
                    if (activity != null) {

                        ((CbreApplication) activity.getApplication()).getMobileAccessService().proxyManager.reset();

                        AuthManager.ProviderProfile providerProfile = sharedPrefWrapper.getProviderProfile(AppConsts.AUTH_PROVIDER_TYPES.RITUAL.getKey());
                        if (providerProfile != null) {
                            RitualAuthActivity.Companion.launch(FragmentSetting.this, providerProfile, "", 8003);
                        } else {
                            Intent intent = new Intent(activity, SplashActivity.class);
                            startActivity(intent);
                            activity.finish();
                        }


                    }
                }

                @Override
                public void onError(ErrorResponse error) {
                    showError(getStringFromResourceWrapper(R.string.generic_error_message));
                }
            };
            // Only the chosen tenant's id is sent; the building id is saved locally from
            // selectedBuilding when the call succeeds.
            changeBuildingRepository.changeTenant(selectedTenant.id, changeBuildingCallback);
        });

        CustomButton retryButton = rootView.findViewById(R.id.b_changeBuildingRetry);
        // Retry repeats the full fetch, which clears listOfBuildings and shows the loading holder
        // again.
        retryButton.setOnClickListener(v -> getListOfTenants());

        hideChangeBuilding();
    }

    /**
     * Builds one option per fetched building and preselects the one matching the current building
     * id, which also sets selectedBuilding. Picking another building rebuilds the tenant options
     * and clears the tenant field's value. The final call fills the tenant selector for the
     * preselected building, or disables it when none matched.
     */
    private void changeBuildingInitSelectors() {
        cbreConfig.getUserModel();
        List<QuantityPriceOption> buildingOptions = new ArrayList<>(listOfBuildings.size());
        for (BuildingData building : listOfBuildings) {
            QuantityPriceOption option = new QuantityPriceOption(building.getName(), null, null);
            option.setSelected(TextUtils.equals(building.id, buildingDataModel.buildingID));
            if (option.isSelected())
                selectedBuilding = building;
            buildingOptions.add(option);
        }
        setUpForChangeBuildingField(buildingForm, buildingOptions, selectedPosition -> {
            // The bounds check ignores positions outside listOfBuildings.
            if (selectedPosition < listOfBuildings.size()) {
                changeBuildingResetTenantsSelector(selectedBuilding = listOfBuildings.get(selectedPosition));
                tenantField.setValue(FormFieldValue.EmptyValue.INSTANCE);
            }
        });
        changeBuildingResetTenantsSelector(selectedBuilding);
    }

    private void setUpForChangeBuildingField(SelectionFormFieldView view, List<QuantityPriceOption> options, SelectionFormFieldView.SelectionListener listener) {
        view.setQuantityInputEnabled(true);
        view.setFragmentManager(getParentFragmentManager());
        view.setOptions(options);
        view.setListener(listener);
    }

    /**
     * Lists the tenants of the given building and preselects the current tenant. A null building
     * or tenant list leaves the field empty, faded to 0.4 alpha and disabled. The change button is
     * disabled at the end and enabled again only by a tenant pick.
     */
    private void changeBuildingResetTenantsSelector(BuildingData selectedBuildingData) {

        List<TenantData> listOfTenants = new ArrayList<>();
        if (selectedBuildingData != null && selectedBuildingData.tenants != null) {
            listOfTenants.addAll(selectedBuildingData.tenants);
            tenantField.setAlpha(1);
            tenantField.setEnabled(true);
        } else {
            tenantField.setAlpha(0.4f);
            tenantField.setEnabled(false);
        }

        List<QuantityPriceOption> tenantOptions = new ArrayList<>(listOfTenants.size());
        for (TenantData tenant : listOfTenants) {
            QuantityPriceOption option = new QuantityPriceOption(tenant.getName());
            option.setSelected(TextUtils.equals(buildingDataModel.tenantID, tenant.id));
            tenantOptions.add(option);
        }
        setUpForChangeBuildingField(tenantField, tenantOptions, selectedPosition -> {
            if (selectedPosition < listOfTenants.size()) {
                selectedTenant = listOfTenants.get(selectedPosition);
                changeBuildingButton.setAlpha(1);
                changeBuildingButton.setEnabled(true);
            }
        });
        changeBuildingButton.setAlpha(0.4f);
        changeBuildingButton.setEnabled(false);
    }

    /**
     * Expanding always fetches a fresh client list; collapsing just hides the section. The other
     * sections are collapsed either way.
     */
    private void showHideChangeBuilding() {
        if (ll_change_building_expanded_layout != null) {
            if (ll_change_building_expanded_layout.getVisibility() == View.GONE) {
                getListOfTenants();
                showChangeBuilding();
            } else {
                hideChangeBuilding();
            }
        }
        hideTermsOption();
        hideMyQRCode();
        hideHidAccordian();
        hideInterestccordian();
        hidePersonalDetails();
        hideNotificationDetails();
        hidePaymentOption();
        hideClearDataOption();
        hideSupportOption();
        hideSubscriptions();
        hideMyLedger();
        trackAccordianTappedAnalytics();
    }

    /**
     * Expanding always starts in the loading state; updateChangeBuildingState switches to content
     * or retry once the fetch returns.
     */
    private void showChangeBuilding() {
        if (ll_change_building_header != null) {
            ll_change_building_header.setExpanded(true);
            ll_change_building_expanded_layout.setVisibility(View.VISIBLE);
            ll_change_building_header.setBackground(accordianShowDrawable);

            ll_change_building_loading_holder.setVisibility(View.VISIBLE);
            ll_change_building_retry_holder.setVisibility(View.GONE);
            ll_change_building_content_holder.setVisibility(View.GONE);
        }
    }

    private void hideChangeBuilding() {
        if (ll_change_building_header != null) {
            ll_change_building_header.setExpanded(false);
            ll_change_building_expanded_layout.setVisibility(View.GONE);
            ll_change_building_header.setBackground(accordianHideDrawable);
        }
    }

    /**
     * Both success and error go through updateChangeBuildingState. An error, a null list, or
     * clients without buildings all leave listOfBuildings empty and show the retry holder.
     */
    private void getListOfTenants() {
        ApiCallback2<ArrayList<ClientInfoData>> callback = new ApiCallback2<ArrayList<ClientInfoData>>(){
            @Override
            public void onSuccess(@Nullable ArrayList<ClientInfoData> data) {
                if(data != null) {
                    for (ClientInfoData clientInfo : data) {
                        if (clientInfo.buildings != null)
                            listOfBuildings.addAll(clientInfo.buildings);
                    }
                }
                // Update views
                updateChangeBuildingState();
            }

            @Override
            public void onError(@NotNull ErrorResponse error) {
                // Update views
                updateChangeBuildingState();
            }
        };
        ll_change_building_loading_holder.setVisibility(View.VISIBLE);
        ll_change_building_retry_holder.setVisibility(View.GONE);
        ll_change_building_content_holder.setVisibility(View.GONE);
        // Clearing before the request means a response only ever adds to an empty list.
        listOfBuildings.clear();
        changeBuildingRepository.fetchClientInfo(callback);
    }

    /**
     * At least one building shows the selectors; zero buildings shows the retry holder.
     */
    private void updateChangeBuildingState() {
        if(listOfBuildings != null && listOfBuildings.size() > 0) {
            ll_change_building_loading_holder.setVisibility(View.GONE);
            ll_change_building_retry_holder.setVisibility(View.GONE);
            ll_change_building_content_holder.setVisibility(View.VISIBLE);

            changeBuildingInitSelectors();
        } else {
            ll_change_building_loading_holder.setVisibility(View.GONE);
            ll_change_building_retry_holder.setVisibility(View.VISIBLE);
            ll_change_building_content_holder.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the interest group section and its save button. It labels the card from the building's
     * interestGroupLabel when groups are enabled, or hides the card. The section starts collapsed.
     */
    private void setupInterestGroupAccordian(View rootView) {
        rlInterestAccordian = rootView.findViewById(R.id.rl_interest_accordian);
        rlInterestAccordian.setOnClickListener(v -> toggleInterestAccordian());
        ivInterestAccordianArrow = rootView.findViewById(R.id.ivInterestAccordianArrow);
        llInterestContainer = rootView.findViewById(R.id.ll_interest_container);
        llInterestItem = rootView.findViewById(R.id.llInterestItem);
        btnSaveInterests = rootView.findViewById(R.id.btnSaveInterests);
        btnSaveInterests.setOnClickListener(v -> {
            saveInterestGroups();
        });
        progressBarInterestGroup = rootView.findViewById(R.id.progressBarInterestGroup);
        final TextView tvInterestOption = rootView.findViewById(R.id.tv_interest_option);
        final View cardView = rootView.findViewById(R.id.cv_interest_accordian);
        if(buildingDataModel.displayInterestGroups) {
            tvInterestOption.setText(buildingDataModel.interestGroupLabel);
            cardView.setVisibility(View.VISIBLE);
        } else {
            cardView.setVisibility(View.GONE);
        }

        hideInterestccordian();
    }

    /**
     * Uses a boolean rather than a 0/1 counter. hideInterestccordian sets it back to false, so
     * collapsing from another section keeps this toggle in step.
     */
    private void toggleInterestAccordian() {
        showInterestAccordian = !showInterestAccordian;
        if (showInterestAccordian) {
            showInterestAccordian();
        } else {
            hideInterestccordian();
        }
        hideHidAccordian();
        hideMyQRCode();
        hideNotificationDetails();
        hidePersonalDetails();
        hideClearDataOption();
        hideTermsOption();
        hideSupportOption();
        hideSubscriptions();
        hideChangeBuilding();
        hidePaymentOption();
        hideMyLedger();
        trackAccordianTappedAnalytics();
    }

    private void showInterestAccordian() {
        llInterestItem.setVisibility(View.VISIBLE);
        ivInterestAccordianArrow.setImageResource(R.drawable.up_arrow);
        rlInterestAccordian.setBackground(accordianHideDrawable);
    }

    private void hideInterestccordian() {
        llInterestItem.setVisibility(View.GONE);
        ivInterestAccordianArrow.setImageResource(R.drawable.down_arrow);
        rlInterestAccordian.setBackground(accordianShowDrawable);
        showInterestAccordian = false;
    }

    /**
     * Sends the container's current field data through the presenter after a network check;
     * success is reported through showInterestGroupsUpdatedMsg.
     */
    private void saveInterestGroups() {
        AppUtils.checkNetwork(getActivity(), () -> presenter.saveInterestGroups(llInterestContainer.getData()));
    }

    @Override
    public void showInterestGroupsUpdatedMsg() {
        showError(getStringFromResourceWrapper(R.string.interest_groups_updated_msg));
    }

    /**
     * Without floors, the default floor field is removed and selectedFloor stays -1.
     */
    @Override
    public void handleGetFloorsFailure() {
        defaultFloorField.setVisibility(View.GONE);
    }

    /**
     * The picker stores the option's id, not its position, so selectedFloor holds the id sent
     * later by requestFloorLedger.
     */
    @Override
    public void presentFloors( List<QuantityPriceOption> options) {
        defaultFloorField.setOptions(options);
        defaultFloorField.setVisibility(View.VISIBLE);
        defaultFloorField.setListener( selectedPosition -> {
            selectedFloor = options.get(selectedPosition).getId();
        });
    }

    /**
     * On failure, both the spinner and the section header are hidden.
     */
    @Override
    public void handleGetInterestGroupFailure() {
        progressBarInterestGroup.setVisibility(View.GONE);
        rlInterestAccordian.setVisibility(View.GONE);
    }

    /**
     * The fields are filled only when a FragmentManager is available; otherwise the container is
     * shown empty.
     */
    @Override
    public void showInterestGroups(List<CustomField> customFieldList) {
        progressBarInterestGroup.setVisibility(View.GONE);
        llInterestContainer.setVisibility(View.VISIBLE);
        final FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            llInterestContainer.setFields(fragmentManager, customFieldList);
        }
    }

    /**
     * The ledger exists only for one client setting. Every ledger call is guarded by this check
     * because myLedger is assigned only in that case.
     */
    private boolean shouldDisplayMyLedger(){
        return AppSettings.client == AppConsts.CLIENT.THE_CAMELLIAS;
    }

    private void hideMyLedger() {
        if (shouldDisplayMyLedger()) {
            myLedger.collapse();
        }
    }

    /**
     * Returns Unit so the ledger card can use it as a Kotlin callback; the toggle methods call it
     * directly.
     */
    private Unit trackAccordianTappedAnalytics() {
        AnalyticsTracker.logCategorizedEvent(
                getContext(),
                EventName.MY_PROFILE_ACCORDIAN_TAPPED.getKey(),
                EventCategory.MY_PROFILE.getKey(),
                null);

        return Unit.INSTANCE;
    }

    /**
     * Puts the membership id in the header and fills the balance with an empty first argument, the
     * building currency symbol and the ledger's formatted balance. The result is trimmed. The
     * buttons open a top-up request using the ledger's top-up service id, and the transaction
     * list.
     */
    @Override
    public void presentMyLedger(@NotNull WinHmsLedgerResponse ledger) {
        myLedger.setHeaderText(getStringFromResourceWrapper(R.string.my_ledger_with_membership_id, ledger.getMembershipId()));
        CustomTextView balance = ledgerContent.findViewById(R.id.my_ledger_balance);


        Resources resources = getResources();
        String balanceDisplay = getStringFromResourceWrapper(R.string.my_ledger_balance, "", buildingDataModel.currencySymbol, ledger.getBalanceDisplay(resources));
        balance.setText(balanceDisplay.trim());
        ledgerContent.findViewById(R.id.b_add_funds).setOnClickListener(view -> {
            FragmentRouter fragmentRouter = getFragmentRouter();
            if(fragmentRouter != null) {
                fragmentRouter.startConciergeFragment("", ledger.getTopupServiceId() +"");
            }
        });
        ledgerContent.findViewById(R.id.b_view_transaction).setOnClickListener(view -> {
            LedgerTransactionsFragment.Companion.newInstance(ledger).display(requireActivity());
        });
        myLedger.showContent();
    }

    /**
     * Shows the retry state and restores the plain header, removing any membership id from an
     * earlier success.
     */
    @Override
    public void handleGetMyLedgerFailure() {
        myLedger.showRetry();
        myLedger.setHeaderText(getStringFromResourceWrapper(R.string.my_ledger));
    }

    /**
     * Dispatches on the notifier type. Profile picture results hide the image spinner and load the
     * image on success. FloorGroup results carry the erase-data response and, on success, run
     * clearData. QR results draw a new code. For all three, a null arg or a status of "error"
     * shows an error instead.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof ProfilePicLoadNotifier || o instanceof ProfilePicUploadNotifier) {
            progressBar_loadImage.setVisibility(View.GONE);
            if (arg == null) {
                showError(getStringFromResourceWrapper(R.string.error));
            } else {
                ProfilePicModel model = (ProfilePicModel) arg;
                if (model.status.equalsIgnoreCase("error")) {
                    showError(getStringFromResourceWrapper(R.string.error));
                } else {
                    ImageView ivImage = requireView().findViewById(R.id.ivImage);
                    ViewExtensionsKt.loadImage(ivImage, model.image);

                    // Logged for any successful picture result, including the first load from
                    // makeCallToGetProfilePic, not only after an upload.
                    AnalyticsTracker.logEvent(getActivity(), EventName.UPDATE_AVATAR.getKey(), null);

                }
            }
        } else if (o instanceof FloorGroup) {
            if (arg == null) {
                progressBar_profile.setVisibility(View.GONE);
                showError(getStringFromResourceWrapper(R.string.error));
            } else {
                ResponseModel responseModel = (ResponseModel) arg;
                if (responseModel.status.equalsIgnoreCase("error")) {
                    progressBar_profile.setVisibility(View.GONE);
                    showError(responseModel.message);
                } else {
                    // The analytics event is logged after clearData starts; clearData may restart
                    // the app after its delay.
                    clearData();
                    AnalyticsTracker.logEvent(getActivity(), EventName.CLEAR_DATA.getKey(), null);
                }
            }
        } else if (o instanceof QRCodeNotifier) {
            // A null QR result returns before the cast, and the countdown is not restarted.
            if (arg == null) {
                showError(getStringFromResourceWrapper(R.string.error));
                return;
            } 
            ResponseModel qrCodeResponseModel = (ResponseModel) arg;
            if (qrCodeResponseModel.status.equalsIgnoreCase("error")) {
                showError(qrCodeResponseModel.message);
            } else {
                displayQRCode(qrCodeResponseModel);
            }
        }
    }
}
