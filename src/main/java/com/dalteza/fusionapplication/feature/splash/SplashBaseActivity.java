/*
 * Runs the startup screen: it shows a randomly picked splash image, settles location-related
 * permissions, checks connectivity and then lets SplashViewModel decide where the user goes next.
 * Launches carrying a deep link skip this flow and go to AppUtils. After permissions,
 * CheckForInternetConnection asks the view model to load by country. The view model answers
 * through LiveData, which handleState turns into a location-based load, the home screen, the
 * walkthrough, client registration or an error. Each forward navigation finishes this activity, so
 * Back does not return to the splash.
 */
package com.dalteza.fusionapplication.feature.splash;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.MainActivity;
import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.data.model.ClientModel;
import com.dalteza.fusionapplication.feature.kastle.KastleUtils;
import com.dalteza.fusionapplication.feature.proxy.ProxyManager;
import com.dalteza.fusionapplication.feature.registration.ClientActivity;
import com.dalteza.fusionapplication.feature.walkthrough.WalkthroughActivity;
import com.dalteza.fusionapplication.feature.walkthrough.WalkthroughViewModel;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.dalteza.fusionapplication.utility.LocationHelper;
import com.dalteza.fusionapplication.utility.PermissionUtilsKt;
import com.dalteza.fusionapplication.utility.UiHelper;
import com.squareup.picasso.Picasso;
import app.network.Resource;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

/**
 * Subclasses only supply splash images; cbreConfig, navigator, sharedPrefWrapper, showError and
 * showShortToast are inherited through the Hilt-generated superclass.
 */
@dagger.hilt.android.AndroidEntryPoint(com.dalteza.fusionapplication.common.base.CbreActivity.class)
public abstract class SplashBaseActivity extends Hilt_SplashBaseActivity {

    /**
     * Request code for the coarse-location request; onRequestPermissionsResult never reads the
     * code, so any permission result continues startup.
     */
    private static final Integer LOCATION = 1234;
    private RelativeLayout layout_internet;
    private ImageView ivLogo;
    private SplashViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Scoped to this activity, so the view model survives configuration changes and its
        // LiveData hands its latest value to the new observers.
        viewModel = new ViewModelProvider(this).get(SplashViewModel.class);
        viewModel.getState().observe(this, this::handleState);

        // Navigation events share the state handler, so either stream can trigger a screen change.
        viewModel.getNavigation().observe(this, this::handleState);

        Intent intent = getIntent();
        // A launcher shortcut carries its typeId in its link (<scheme>://navigation?typeId=N, AppUtils.refreshAppShortcuts).
        if (intent.getData() != null && intent.getData().getQueryParameter("typeId") != null) {
            intent.putExtra("typeId", intent.getData().getQueryParameter("typeId"));
        }
        // With a deep link none of the controls, splash image or permission prompts below are set
        // up.
        if (AppUtils.isDeepLink(intent)) {
            AppUtils.handleDeepLink(this, intent);
        } else {
            launchApp();
        }
    }

    /**
     * Order matters: initControls must bind the views first, because askForPermission can go
     * straight to CheckForInternetConnection, which toggles layout_internet and ivLogo.
     */
    private void launchApp() {
        initControls();
        setRandomSplash();
        askForPermission();
    }

    /**
     * Sends the last known position, or two nulls when the helper has none, so the view model can
     * still load without a location.
     */
    private void makeApiRequests() {

        LocationHelper locationHelper = new LocationHelper(this);
        Location location = locationHelper.getLastLocation(this);

        Double latitude = null;
        Double longitude = null;

        if (location != null) {
            latitude  = location.getLatitude();
            longitude = location.getLongitude();
        }
        viewModel.loadWithLocation(latitude, longitude);
    }

    /**
     * An Error stops the BLE service first; an Unregistered error then gets a dialog whose button
     * wipes data and relaunches, and other errors show their own message or the generic one. A
     * Success dispatches on the SplashState subtype, and an unknown subtype shows the generic
     * error. Any other Resource type has no effect here.
     */
    private void handleState(Resource<SplashState> state) {
        if (state instanceof Resource.Error) {
            KastleUtils.forceStopBleService();

            Throwable throwable = ((Resource.Error) state).getError();
            if (throwable instanceof Unregistered) {
                String message = throwable.getMessage() != null ? throwable.getMessage() : getString(R.string.error);
                UiHelper.showAlertDialog(this, message, null, getString(R.string.reregister), (di, i) -> clearData());
            } else if (throwable != null && AppUtils2.hasText(throwable.getMessage())) {
                showError(throwable.getMessage());
            } else {
                // Reached only with a null throwable or one whose message has no text, so the
                // cause is logged before the generic message hides it.
                Timber.e(throwable);
                showError(getString(R.string.error));
            }
        } else if (state instanceof Resource.Success) {

            SplashState splashState = (SplashState) ((Resource.Success) state).getData();
            if (splashState instanceof SplashState.MakeApiRequests) {
                makeApiRequests();
            } else  if (splashState instanceof SplashState.GoHome) {
                launchHome();
            } else if (splashState instanceof SplashState.Walkthrough) {
                SplashState.Walkthrough walkthrough = (SplashState.Walkthrough) splashState;
                startWalkthroughActivity(walkthrough.getPages(), walkthrough.getClientModel());
            } else if (splashState instanceof SplashState.Client) {
                startClientActivity(((SplashState.Client) splashState).getClientModel());
            } else {
                showError(getString(R.string.error));
            }
        }
    }

    /**
     * Clears the stored data and relaunches the app.
     */
    private void clearData() {
        UiHelper.clearData(this);
        // If the package has no launch intent the data is still cleared but nothing is started.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Starts or stops the BLE access service from the building's registered-user flag, then
     * initialises the SDK behind ProxyManager with the building's proxyClientId as user id, and
     * only then opens the main screen.
     */
    private void launchHome() {
        // Building data must already be stored when GoHome is handled; the flag is read without a
        // null check.
        BuildingDataModel buildingDataModel = cbreConfig.getBuildingData();
        if (buildingDataModel.isKastleRegisteredUser) {
            KastleUtils.initKastle(getApplication());
        } else {
            KastleUtils.forceStopBleService();
        }

        ProxyManager.initProxySdk(this);
        ProxyManager.saveUserId(buildingDataModel.proxyClientId, this);

        startApplication();
    }

    /**
     * Prefers the SIM's country code and falls back to the default locale's country when the SIM
     * value has no text, for example when no SIM is present.
     */
    private String getCountryIso() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String countryCodeValue = telephonyManager.getSimCountryIso();
        return (AppUtils2.hasText(countryCodeValue)) ? countryCodeValue : Locale.getDefault().getCountry();
    }

    private void startWalkthroughActivity(ArrayList<WalkthroughViewModel> models, ClientModel clientModel) {
        Intent walkthroughIntent = WalkthroughActivity.newIntent(this,
                models,
                clientModel,
                viewModel.getPrimaryConfig(),
                viewModel.getSecondaryConfig());

        startActivity(walkthroughIntent);
        finish();
    }

    /**
     * Start the app.
     */
    protected void startApplication() {
        Intent intent = new Intent(this, MainActivity.class);
        // The inherited navigator is forwarded under NAVIGATOR_KEY; without one, MainActivity is
        // started with no such extra.
        if (this.navigator != null) {
            intent.putExtra("NAVIGATOR_KEY", this.navigator);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Returns true only when online and the country load has been requested; the offline branch
     * returns false even when it opens the main screen.
     */
    protected boolean CheckForInternetConnection(int forceUpdate) {
        if (UiHelper.isNetworkAvailable(this)) {
            layout_internet.setVisibility(View.GONE);
            ivLogo.setVisibility(View.VISIBLE);
            viewModel.loadForCountry(getCountryIso());
            return true;
        } else {
            BuildingDataModel settings = UiHelper.getConfig(this).getBuildingData();
            // Offline entry needs all of: stored building data with offlineAccessEnabled, an
            // enabled user, a session token and a non-empty set of client ids. Failing any of them
            // shows the no-internet panel instead of the logo.
            if (settings != null && settings.offlineAccessEnabled && AppUtils.isUserEnabled(UiHelper.getConfig(this)) && UiHelper.getConfig(this).getSessionToken() != null && AppUtils2.isNotEmpty(UiHelper.getConfig(this).getClientIds())) {
                startApplication();
            } else {
                layout_internet.setVisibility(View.VISIBLE);
                ivLogo.setVisibility(View.GONE);
            }
        }
        return false;
    }

    protected void startClientActivity(ClientModel clientModel) {
        startActivity(ClientActivity.getIntent(this,
            clientModel,
            viewModel.getPrimaryConfig(),
            viewModel.getSecondaryConfig()));
        finish();
    }

    /**
     * Initialize the common controls used.
     */
    protected void initControls() {
        layout_internet = (RelativeLayout) findViewById(R.id.layout_internet);
        ivLogo = (ImageView) findViewById(R.id.ivLogo);
        TextView btn_internet = (TextView) findViewById(R.id.btn_internet);
        // Retry reruns the same check, so a retry that finds a network starts the country load.
        btn_internet.setOnClickListener(v -> CheckForInternetConnection(0));
    }

    /**
     * Below Android 11 (API 30), a missing permission from AppConsts.PERMISSIONS triggers the full
     * request. Otherwise only coarse location is requested, and only if missing. With nothing to
     * ask, startup goes straight to the connectivity check.
     */
    private void askForPermission() {

        if (PermissionUtilsKt.needsPermissions(this, AppConsts.PERMISSIONS)
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            PermissionUtilsKt.requestPermissions(this, sharedPrefWrapper);
        } else if (PermissionUtilsKt.needsPermissions(this, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION })) {
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, LOCATION);
        } else {
            CheckForInternetConnection(0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int reqCode, @NonNull String[] perms, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(reqCode, perms, grantResults);

        // Only the first requested permission is checked, and a denial just shows a toast; the
        // connectivity check runs either way.
        if (!(perms.length > 0 && ContextCompat.checkSelfPermission(SplashBaseActivity.this, perms[0]) ==
                PackageManager.PERMISSION_GRANTED)) {
            showShortToast(getString(R.string.location_permission_error));
        }
        CheckForInternetConnection(0);
    }

    /**
     * Picks one drawable uniformly: with three ids, nextInt(3) gives index 0, 1 or 2. A null array
     * leaves the background unset, but an empty array is not allowed because nextInt(0) throws.
     * fit and centerCrop scale the image to fill the view.
     */
    private void setRandomSplash() {
        ImageView image = (ImageView) findViewById(R.id.ivBackground);

        final int[] splashArray = getSplashDrawableIds();
        if (splashArray != null) {
            int rndInt = new Random().nextInt(splashArray.length);
            Picasso.get().load(splashArray[rndInt]).noFade().fit().centerCrop().into(image);
        }
    }

    /**
     * Return drawable resource ids to choose from, at least one, or null to show no background
     * image.
     */
    protected abstract int[] getSplashDrawableIds();
}
