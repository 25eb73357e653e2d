/*
 * Collects a tenancy PIN, sends it to the presenter together with the building ID and tenant ID,
 * and reacts to the verdict through the TenancyPinView callbacks: on success it opens the personal
 * details screen, and on error it shows the warning label. The continue-button click stream is
 * subscribed in onResume and disposed in onPause. While a verification is pending the progress bar
 * is visible, and that visibility acts as the guard against sending the PIN again.
 */
package com.dalteza.fusionapplication.feature.registration.tenancy;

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
import com.dalteza.fusionapplication.feature.registration.ActivityPersonalDetails;
import com.dalteza.fusionapplication.feature.registration.BaseRegistrationActivity;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class TenancyPinActivity extends BaseRegistrationActivity implements TenancyPinPresenter.TenancyPinView {
  private TenancyPinPresenter presenter;
  private String tenantId = "";
  private int tenantPosition;
  private CustomEditText pinEntry;
  private TextView warningLabel;
  private ProgressBar progressBar;
  private CustomTextView continueBtn;
  private Disposable disposable;
  private BuildingDataModel buildingDataModel;

  /**
   * The extra keys "tenantId" and "tenantPosition" must match the ones read back in onCreate.
   */
  public static Intent getIntent(Context context, String tenantId, int tenantPosition) {
    Intent intent = new Intent(context, TenancyPinActivity.class);
    intent.putExtra("tenantId", tenantId);
    intent.putExtra("tenantPosition", tenantPosition);
    return intent;

  }

  private void initializeControls() {
    setMainLayoutBackground();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Disposing here pairs with the subscription made in onResume, so each resume starts a fresh
    // click stream and none stays alive while paused.
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
      disposable = null;
    }
  }

  private void setupViews() {
    // This model may be null; the click handler checks for that before verifying.
    buildingDataModel = cbreConfig.getBuildingDataModel();
    pinEntry = findViewById(R.id.pin_entry);
    pinEntry.setFieldTag("registration_tag");
    warningLabel = findViewById(R.id.incorrect_pin_warning);
    if (themeModel != null) {
      if (themeModel.warningTextColor != null)
        warningLabel.setTextColor(themeModel.warningTextColor);
      if (themeModel.iconTintColor != null) {
        TextInputLayout editTextLayout = findViewById(R.id.pin_entry_layout);
        editTextLayout.setEndIconTintList(ColorStateList.valueOf(themeModel.iconTintColor));
      }
    }
    progressBar = findViewById(R.id.progressBar_building);
    // Multiplying with white tints the spinner drawable, which may be shared with other progress
    // bars using the same drawable.
    progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
    continueBtn = findViewById(R.id.btn_continue);
  }

  private void startPersonalDetailsActivity() {
    Intent intent = ActivityPersonalDetails.getIntent(this, tenantPosition);
    startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TenancyPinUseCase useCase = new TenancyPinUseCase(new BuildingRepository());
    presenter = new TenancyPinPresenter(this, useCase);
    // If the extras are missing, tenantId becomes null and tenantPosition falls back to 0.
    tenantId = getIntent().getStringExtra("tenantId");
    tenantPosition = getIntent().getIntExtra("tenantPosition", 0);
    // The layout must be inflated before setupViews, because setupViews looks up views by ID.
    setContentView(R.layout.activity_tenancy_pin);
    setupViews();
    initializeControls();
  }

  @Override
  public void onSuccess() {
    // Hides the warning left over from any earlier failed attempt before moving on.
    warningLabel.setVisibility(View.GONE);
    progressBar.setVisibility(View.GONE);
    startPersonalDetailsActivity();
  }

  @Override
  public void onError(String errorMessage, int errorCode) {
    // Only code 515 also opens the dialog; every error shows the warning label, and errorMessage
    // is not displayed.
    if (errorCode == 515) {
      com.dalteza.fusionapplication.utility.AppUtils.showMessageDialog(this,
          getString(R.string.registration_login_rate_limited),
          getString(R.string.registration_account_locked),
          getString(R.string.common_ok),
          (dialog, which) -> dialog.dismiss());
    }
    warningLabel.setVisibility(View.VISIBLE);
    // Hiding the progress bar lets the next click submit again, since the click handler is gated
    // on its visibility.
    progressBar.setVisibility(View.GONE);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Clicks on the continue button are throttled to one per 3 seconds
    disposable = com.jakewharton.rxbinding2.view.RxView.clicks(continueBtn)
        .throttleFirst(3L, TimeUnit.SECONDS)
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(r -> {
          // A visible progress bar means a request is still pending, so clicks are ignored until
          // onSuccess or onError hides it.
          if (progressBar.getVisibility() != View.VISIBLE && presenter != null && buildingDataModel != null) {
            progressBar.setVisibility(View.VISIBLE);
            presenter.verifyPin(pinEntry.getText().toString(), buildingDataModel.buildingID, tenantId);
          }
        });
  }
}
