/*
 * Registration step for a residential building: the user enters the building PIN, and
 * BuildingPinPresenter checks it for this building. The presenter reports the result back through
 * onSuccess or onError. The activity builds the repository, interactor and presenter itself in
 * onCreate and passes itself as the view. The progress bar also marks a request in progress: it is
 * shown when a request starts and hidden by both callbacks. On success the user moves to personal
 * details with no tenant selected.
 */
package com.dalteza.fusionapplication.feature.registration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomEditText;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.data.repository.BuildingRepository;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class BuildingPinActivity extends BaseRegistrationActivity
        implements BuildingPinPresenter.BuildingPinView {
    private BuildingPinPresenter presenter;
    private BuildingDataModel buildingDataModel;
    private CustomEditText pinEntry;
    private TextView warningLabel;
    private CustomTextView continueBtn;
    private ProgressBar progressBar;
    private Disposable disposable;

    public static Intent getIntent(Context context) {
        return new Intent(context, BuildingPinActivity.class);
    }

    private void initializeControls() {
        //region : check the background color
        setMainLayoutBackground();
        //endregion
    }

    private void startPersonalDetailsActivity() {
        // -1 tells the personal details screen that no tenant is chosen, so its email domain check
        // is skipped.
        Intent intent = ActivityPersonalDetails.getIntent(this, -1);
        startActivity(intent);
    }

    private void setupViews() {
        buildingDataModel = cbreConfig.getBuildingDataModel();

        pinEntry = findViewById(R.id.pin_entry);
        pinEntry.setTrackingTag("registration_tag");

        warningLabel = findViewById(R.id.incorrect_pin_warning);

        if (themeModel != null) {
            if (themeModel.errorTextColor != null) {
                warningLabel.setTextColor(themeModel.errorTextColor);
            }

            if (themeModel.inputTextColor != null) {
                TextInputLayout inputLayout = findViewById(R.id.pin_entry_layout);
                // The end icon of the PIN input is tinted with the theme's input colour only when
                // one is set.
                inputLayout.setEndIconTintList(ColorStateList.valueOf(themeModel.inputTextColor));
            }
        }

        progressBar = findViewById(R.id.progressBar_building);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

        continueBtn = findViewById(R.id.btn_continue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter keeps this activity as its view and calls onSuccess or onError when
        // verification finishes.
        BuildingRepository buildingRepository = new BuildingRepository();
        BuildingPinInteractor buildingPinInteractor = new BuildingPinInteractor(buildingRepository);
        presenter = new BuildingPinPresenter(this, buildingPinInteractor);
        setContentView(R.layout.activity_building_pin);
        setupViews();
        initializeControls();
        AnalyticsTracker.trackScreenView(this, ScreenName.REGISTER_RESIDENTIAL.getKey());
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // Code 515 also shows a dialog; for every error the warning label is shown and the spinner
        // hidden, which lets the next tap send a new request.
        if (errorCode == 515) {
            AppUtils.showMessageDialog(
                    this,
                    getString(R.string.registration_login_rate_limited),
                    getString(R.string.registration_account_locked),
                    getString(R.string.common_ok),
                    (dialog, which) -> dialog.dismiss()
            );
        }
        warningLabel.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (disposable != null && !disposable.isDisposed())
        {
            disposable.dispose();
            disposable = null;
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onResume() {
        super.onResume();

        // A subscription is made on each resume and disposed on pause; throttleFirst ignores taps
        // for three seconds after one is accepted.
        disposable = com.jakewharton.rxbinding2.view.RxView.clicks(continueBtn)
                .throttleFirst(3L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(v ->
                        AppUtils.checkNetwork(this, () -> {

                            // While the bar is visible a request is still pending, so further taps
                            // send nothing until onSuccess or onError hides it; a null presenter
                            // or building model also blocks the request.
                            if (progressBar.getVisibility() != View.VISIBLE && presenter != null && buildingDataModel != null) {
                                progressBar.setVisibility(View.VISIBLE);
                                // The PIN is sent untrimmed, exactly as typed.
                                presenter.verifyBuildingPin(pinEntry.getText().toString(), buildingDataModel.buildingID);
                            }
                        }));
    }

    @Override
    public void onSuccess() {
        // Any warning left by an earlier failed attempt is cleared before the screen moves on.
        warningLabel.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        startPersonalDetailsActivity();
    }
}
