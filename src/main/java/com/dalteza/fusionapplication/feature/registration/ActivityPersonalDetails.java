/*
 * Collects the first name, last name and email during registration and passes them, with the
 * tenant position from the previous screen, to the mobile number screen. The continue button is
 * subscribed in onResume and released in onPause, and it runs validateData. That method stops at
 * the first field that fails and shows its message. When a tenant is known and has listed domains,
 * the email's domain must be one of them.
 */
package com.dalteza.fusionapplication.feature.registration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.ProgressBar;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomEditText;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;

import io.reactivex.disposables.Disposable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class ActivityPersonalDetails extends BaseRegistrationActivity {

    private CustomEditText etFirstName, etLastName, etEmail;
    private CustomTextView btn_continue;
    private CustomTextView emailLabel;

    private String firstName, lastName, email;
    private BuildingDataModel buildingDataModel;
    private int tenantPosition;
    private ProgressBar regoProgressBar;
    private Disposable disposable;

    /**
     * tenantPosition is an index into the building's tenant list; -1 means no tenant, which is
     * what the building PIN screen sends.
     */
    public static Intent getIntent(Context context, int tenantPosition) {
        Intent intent = new Intent(context, ActivityPersonalDetails.class);
        intent.putExtra("tenantPosition", tenantPosition);
        return intent;
    }

    private void getDataFromIntent() {
        buildingDataModel = cbreConfig.getBuildingDataModel();
        // A missing extra reads as 0, the first tenant, which turns on that tenant's domain check.
        tenantPosition = getIntent().getIntExtra("tenantPosition", 0);
    }

    private void initializeControls() {
        //region : check the background color
        setMainLayoutBackground();
        //endregion
        etFirstName = findViewById(R.id.etFirstName);
        etFirstName.setTrackingTag("registration_tag");
        // Both name fields use AppUtils2's CJK input filter; the email field has no filter.
        etFirstName.setFilters(new InputFilter[]{AppUtils2.getCjkInputFilter(this)});

        etLastName = findViewById(R.id.etLastName);
        etLastName.setTrackingTag("registration_tag");
        etLastName.setFilters(new InputFilter[]{AppUtils2.getCjkInputFilter(this)});

        etEmail = findViewById(R.id.etEmail);
        etEmail.setTrackingTag("registration_tag");

        emailLabel = findViewById(R.id.email_address_label);
        emailLabel.setText(getString(R.string.your_email_address));

        regoProgressBar = findViewById(R.id.regoProgressBar);

        // The bar moves to 80 only when the stored flag says registration is further along;
        // otherwise it keeps the layout's value.
        if (sharedPrefWrapper.isRegistrationProgressAdvanced()) {
            regoProgressBar.setProgress(80);
        }

        btn_continue = findViewById(R.id.btn_continue);
    }

    private void startMobileActivity() {
        Intent intent = ActivityMobile.getIntent(this, tenantPosition, firstName, lastName, email);
        startActivity(intent);
    }

    private void validateData() {
        // Names are not trimmed, so spaces count toward the two-character minimum: " a" passes.
        firstName = etFirstName.getText().toString();
        lastName = etLastName.getText().toString();
        // The email is trimmed and lower-cased independent of the device locale before checking,
        // and is passed on in that form.
        email = etEmail.getText().toString().trim().toLowerCase(Locale.ROOT);

        //region: validation for firstName
        if (firstName.equals("")) {
            showError(getString(R.string.toast_enter_first_name));
            return;
        } else if (firstName.length() < 2) {
            showError(getString(R.string.toast_atleast_char));
            return;
        }
        //endregion

        //region: validation for lastName
        if (lastName.equals("")) {
            showError(getString(R.string.toast_enter_last_name));
            return;
        } else if (lastName.length() < 2) {
            showError(getString(R.string.toast_atleast_char));
            return;
        }
        //endregion

        //region : validation for email
        if (email.equals("")) {
            showError(getString(R.string.toast_enter_email));
            return;
        } else if (!Pattern.matches("[a-zA-Z0-9.!#$%&'*+-/=?^_`{|}~]+@[A-Za-z0-9.-]+\\.+[a-z.]+", email)) {
            showError(getString(R.string.toast_valid_email));
            return;
        }

        // The pattern needs a local part, an @, a host of letters, digits, dots or hyphens, then
        // one or more dots and a tail of lower-case letters or dots; the address is already
        // lower-cased at this point.
        if (Pattern.matches("[a-zA-Z0-9.!#$%&'*+-/=?^_`{|}~]+@[A-Za-z0-9.-]+\\.+[a-z.]+", email)) {
            String domain = email.substring(email.lastIndexOf("@"));
            // With no tenant (position -1) or an empty domain list, any domain is accepted;
            // otherwise a domain not in the list shows the work-email error and focuses the field.
            if (tenantPosition >= 0 && buildingDataModel.tenantList.get(tenantPosition).domainList.size() != 0 && !buildingDataModel.tenantList.get(tenantPosition).domainList.contains(domain)) {
                showError(getString(R.string.toast_work_email));
                etEmail.setSelected(true);
                etEmail.requestFocus();
            } else {
                startMobileActivity();
            }
        } else {
            startMobileActivity();
        }
        //endregion
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_details);
        getDataFromIntent();
        initializeControls();
        AnalyticsTracker.trackScreenView(this, ScreenName.REGISTER_DETAILS.getKey());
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

        // The flag is cleared on every resume, including a return from a later step.
        sharedPrefWrapper.setDeferLoginNavigation(false);

        // At most one tap is accepted every three seconds, so a double tap validates once and
        // opens the next screen once.
        disposable = com.jakewharton.rxbinding2.view.RxView.clicks(btn_continue)
                .throttleFirst(3L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(v -> validateData());
    }
}
