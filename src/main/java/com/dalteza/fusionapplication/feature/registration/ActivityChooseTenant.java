/*
 * First registration step for a tenant: the user picks or types their company or apartment, and
 * the name is matched against the building's tenant list. initDisplayStrings chooses the labels,
 * initControls builds the suggestion list and any prefill, and onResume wires the continue button
 * to validateTenantName through a throttled click stream. A match stores the tenant's position and
 * PIN requirement, then opens either the tenancy PIN screen or the personal details screen; a miss
 * shows an error. The guest pass button fills in the building's visitor tenant name and validates
 * it directly.
 */
package com.dalteza.fusionapplication.feature.registration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.dalteza.fusionapplication.common.consts.AppSettings;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.feature.registration.tenancy.TenancyPinActivity;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.format.ViewExtensionsKt;

public class ActivityChooseTenant extends BaseRegistrationActivity {

    private CustomTextView btn_continue;
    private AutoCompleteTextView et_tenant;

    private BuildingDataModel buildingDataModel;
    private TextView tvCompanyName;

    private List<String> listCompanyName;
    private String toastTenantEmptyMessage, companyNameLabel, toastTenantNotFoundMessage;

    private Disposable disposable;

    /**
     * Index into buildingDataModel.tenantList of the matched tenant, or -1 after a failed match;
     * it is passed to the next screen.
     */
    private int tenantPosition;

    public static Intent getIntent(Context context) {
        return new Intent(context, ActivityChooseTenant.class);
    }

    private void getIntentData() {
        buildingDataModel = cbreConfig.getBuildingDataModel();
    }

    private void initControls() {
        //region : check the background color
        setMainLayoutBackground();
        //endregion
        tvCompanyName = findViewById(R.id.dummy_state);
        // Only initDisplayStrings sets companyNameLabel, so onCreate must call it before this
        // method.
        tvCompanyName.setText(companyNameLabel);

        btn_continue = findViewById(R.id.btn_continue);

        et_tenant = findViewById(R.id.et_tenant);
        // Suggestions appear only after the user has typed this many characters.
        et_tenant.setThreshold(buildingDataModel.clientHintChars);

        boolean isVisitorPass = false;

        if (themeModel != null && themeModel.inputTextColor != null) {
            et_tenant.setTextColor(themeModel.inputTextColor);
        }

        CustomTextView guestVisitor = findViewById(R.id.guest_visitor);
        CustomTextView guestVisitorPass = findViewById(R.id.guest_access);

        // Either a visitor tenant id or a visitor tenant name enables the guest pass shortcut, but
        // the click handler uses only the name, which is then validated like any typed entry.
        if (AppUtils2.isNotBlank(buildingDataModel.visitorTenantId) ||
                AppUtils2.isNotBlank(buildingDataModel.visitorTenantName)) {
            isVisitorPass = true;

            guestVisitorPass.setOnClickListener(v -> {
                et_tenant.setText(buildingDataModel.visitorTenantName);
                validateTenantName(buildingDataModel.visitorTenantName);
            });
        } else {
            guestVisitorPass.setVisibility(View.GONE);
            guestVisitor.setVisibility(View.GONE);
        }

        listCompanyName = new ArrayList<>();

        //region : Add company name to auto text view
        if (buildingDataModel.tenantList.size() == 1) {
            // With exactly one tenant the field is prefilled with its name, so the user can
            // continue without typing.
            CompanyModel companyModel = buildingDataModel.tenantList.get(0);
            listCompanyName.add(companyModel.getDisplayName());
            et_tenant.setText(companyModel.getDisplayName());
            tenantPosition = 0;
        } else {
            for (CompanyModel companyModel : buildingDataModel.tenantList) {
                // A tenant adds both names only when both are non-blank and differ ignoring case:
                // "Acme Pty Ltd" and "ACME" add two entries, while "Acme" and "acme" add only the
                // getDisplayName() value.
                if (AppUtils2.isNotBlank(companyModel.companyDisplayName) &&
                        AppUtils2.isNotBlank(companyModel.companyName) &&
                        !companyModel.companyDisplayName.equalsIgnoreCase(companyModel.companyName)) {
                    // If companyDisplayName and companyName exists then display both names.
                    listCompanyName.add(companyModel.companyDisplayName);
                    listCompanyName.add(companyModel.companyName);
                } else if (AppUtils2.isNotBlank(companyModel.getDisplayName())) {
                    // If either companyDisplayName or companyName exists
                    listCompanyName.add(companyModel.getDisplayName());
                }
            }

            //if company list has 2 companies including Visitor tenant. prefill company Name with other company name.
            if (listCompanyName.size() == 2 && isVisitorPass) {
                // The size counts names, not tenants, so this runs when there are exactly two
                // entries and a visitor pass exists; with ["Visitors", "Acme"] and visitor name
                // "visitors", "Acme" is prefilled.
                for (String companyName : listCompanyName) {
                    if (!companyName.equalsIgnoreCase(buildingDataModel.visitorTenantName)) {
                        et_tenant.setText(companyName);
                        break;
                    }
                }
            }
        }

        // Picking a suggestion only hides the keyboard; validation waits for the continue button.
        et_tenant.setOnItemClickListener((parent, view, position, id) -> ViewExtensionsKt.hideKeyboard(et_tenant));

        //endregion

        //region : Set Adapter for auto text view
        if (themeModel != null) {
            et_tenant.setDropDownBackgroundDrawable(new ColorDrawable(themeModel.dropDownBackgroundColor != null ? themeModel.dropDownBackgroundColor : themeModel.primaryColor));
        }
        // A negative offset moves the drop-down up by 50 pixels, so it overlaps the field.
        et_tenant.setDropDownVerticalOffset(-50);
        // Each row uses the theme's drop-down colour, falling back to the primary colour, and the
        // input text colour, falling back to white; without a theme the layout's own styling
        // stays.
        ArrayAdapter<String> arraySlotAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_initial, listCompanyName) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View view = super.getView(position, convertView, parent);
                if (themeModel != null) {
                    CustomTextView textView = view.findViewById(R.id.tv_spinner);
                    textView.setBackgroundColor(themeModel.dropDownBackgroundColor != null ? themeModel.dropDownBackgroundColor : themeModel.primaryColor);
                    textView.setTextColor(themeModel.inputTextColor != null ? themeModel.inputTextColor : Color.WHITE);
                }
                return view;
            }
        };
        et_tenant.setAdapter(arraySlotAdapter);
        // Each tap on the field attaches the same adapter again.
        et_tenant.setOnClickListener(v -> et_tenant.setAdapter(arraySlotAdapter));
        //endregion
    }

    private void initDisplayStrings() {
        if (AppSettings.client == AppConsts.CLIENT.MELBOURNE_QUARTER || AppSettings.client == AppConsts.CLIENT.THE_CAMELLIAS) {
            companyNameLabel = getString(R.string.enter_apartment_number);
            toastTenantEmptyMessage = getString(R.string.toast_apartment);
            toastTenantNotFoundMessage = getString(R.string.toast_match_apartment);
        } else {
            companyNameLabel = getString(R.string.your_company_name);
            toastTenantEmptyMessage = getString(R.string.toast_company);
            toastTenantNotFoundMessage = getString(R.string.toast_match_company);
        }
    }

    private void proceedToNextStep(boolean tenancyPinEnabled, String companyId) {
        if (tenancyPinEnabled) {
            startActivity(TenancyPinActivity.getIntent(this,
                    companyId, tenantPosition));
        } else {
            startPersonalDetailActivity();
        }
    }

    private void startPersonalDetailActivity() {
        Intent intent = ActivityPersonalDetails.getIntent(this, tenantPosition);
        startActivity(intent);
    }

    @SuppressLint("CheckResult")
    private void validateTenantName(final String tenantName) {
        // The continue button passes a trimmed value, so input made only of whitespace also ends
        // up here; the guest pass passes the visitor name untrimmed.
        if (tenantName == null || tenantName.equals("")) {
            showError(toastTenantEmptyMessage);
            return;
        }

        String companyId = "";
        boolean tenancyPinEnabled = false;
        // The position is reset first, so a failed match after an earlier success reports "not
        // found" instead of reusing the old position.
        tenantPosition = -1;

        for (int i = 0; i < buildingDataModel.tenantList.size(); i++) {
            CompanyModel companyModel = buildingDataModel.tenantList.get(i);
            // The match ignores case and checks either name; when several tenants share a name,
            // the first in list order wins.
            if (tenantName.equalsIgnoreCase(companyModel.companyName) || tenantName.equalsIgnoreCase(companyModel.companyDisplayName)) {
                tenantPosition = i;
                tenancyPinEnabled = companyModel.tenancyPinEnabled;
                // The PIN requirement is saved to shared preferences as soon as a tenant matches,
                // before any navigation.
                sharedPrefWrapper.setTenancyPinEnabled(companyModel.tenancyPinEnabled);
                companyId = companyModel.companyID;
                break;
            }
        }
        if (tenantPosition < 0) {
            showError(toastTenantNotFoundMessage);
        } else {
            proceedToNextStep(tenancyPinEnabled, companyId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_tenant);
        getIntentData();
        initDisplayStrings();
        initControls();
        AnalyticsTracker.trackScreenView(this, ScreenName.REGISTER_COMPANY.getKey());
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

        // A new subscription is made on every resume and disposed in onPause, so only one is live
        // at a time; throttleFirst accepts a tap and then ignores taps for three seconds, so a
        // double tap runs validation once.
        disposable = com.jakewharton.rxbinding2.view.RxView.clicks(btn_continue)
                .throttleFirst(3L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(v -> validateTenantName(et_tenant.getText().toString().trim()));
    }
}
