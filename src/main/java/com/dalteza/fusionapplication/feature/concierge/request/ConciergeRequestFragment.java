/*
 * Runs the screen where a user sends a concierge service request. It reads the chosen service and
 * the user's contact details from its arguments and shows them in read-only contact fields,
 * together with the service's custom fields and any subscription plans. onCreate builds an
 * interactor and a presenter, then makes the presenter the interactor's callback, so server
 * results flow interactor → presenter → this view. The save button leads through local checks, a
 * network check and a cost dialog to the presenter's cost check, which ends in a payment modal or
 * a success dialog. The arguments bundle is shared: payment keys are added to it before it is
 * handed to the payment fragment.
 */
package com.dalteza.fusionapplication.feature.concierge.request;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.CustomButton;
import com.dalteza.fusionapplication.customview.CustomLinearLayout;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.customfields.CustomFieldsContainer;
import com.dalteza.fusionapplication.customview.formfields.QuantityPriceOption;
import com.dalteza.fusionapplication.customview.formfields.RadioFormFieldView;
import com.dalteza.fusionapplication.customview.formfields.SingleLineTextFormFieldView;
import com.dalteza.fusionapplication.data.model.UserModel;
import com.dalteza.fusionapplication.data.model.request.concierge.PutServicesRequest;
import com.dalteza.fusionapplication.data.model.request.concierge.SetServiceRequest;
import com.dalteza.fusionapplication.data.repository.AdHocOrderRepository;
import com.dalteza.fusionapplication.data.repository.ConciergeRepository;
import com.dalteza.fusionapplication.feature.concierge.ModelConcierge;
import com.dalteza.fusionapplication.feature.concierge.complete.ConciergeCompleteViewModel;
import com.dalteza.fusionapplication.feature.concierge.complete.RequestCompleteFragment;
import com.dalteza.fusionapplication.feature.payment.CommonPaymentFragment;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.regex.Pattern;

import app.format.ViewExtensionsKt;

import mapper.CaptureFieldMapper;

import theme.ThemeModel;

public class ConciergeRequestFragment extends CbreFragment implements ConciergeRequestPresenter.ConciergeRequestView {
    private ConciergeRequestPresenter presenter;
    /**
     * Index into modelConcierge.listConcierge for the service being requested; it stays -1 only
     * until getDataFromModel reads the arguments.
     */
    private int position = -1;
    /**
     * This is the arguments Bundle itself, not a copy, so the payment keys written later also
     * change this fragment's arguments.
     */
    private Bundle bundle;
    private ModelConcierge modelConcierge;
    private ThemeModel themeModel;
    private SingleLineTextFormFieldView etName, etCompany, etMobile, etEmail;
    private CustomFieldsContainer customFieldsContainer;
    private CustomButton btnSave;
    private CustomLinearLayout subscriptionContainer;

    /**
     * Stores the values under "position" and the ModelConcierge class name, the same keys that
     * getDataFromModel reads back.
     */
    public static ConciergeRequestFragment newInstance(int position, ModelConcierge modelConcierge) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putParcelable(ModelConcierge.class.getName(), modelConcierge);
        ConciergeRequestFragment fragment = new ConciergeRequestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_concierge_request, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reloads the arguments and theme, because initControls reads themeModel and
        // modelConcierge straight away.
        getDataFromModel();
        AnalyticsTracker.trackScreen(getActivity(), ScreenName.CONCIERGE_SEND_REQUEST.getKey());
        initControls(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the interactor is built, since the interactor takes modelConcierge and
        // position.
        getDataFromModel();
        ConciergeRequestInteractor interactor = new ConciergeRequestInteractor(new ConciergeRepository(), new AdHocOrderRepository(), modelConcierge, position);
        presenter = new ConciergeRequestPresenter(this, interactor);
        // The callback can only be set once the presenter exists, because the presenter is that
        // callback.
        interactor.setCallback(presenter);
    }

    private void getDataFromModel() {
        bundle = getArguments();
        // A missing position falls back to 0, the first service in the list.
        position = getArguments() != null ? getArguments().getInt("position", 0) : 0;
        modelConcierge = getArguments().getParcelable(ModelConcierge.class.getName());
        this.themeModel = cbreConfig.getTheme();
    }

    private void initControls(View view) {
        FrameLayout frameLayoutBanner = view.findViewById(R.id.frame_banner);
        // Only a positive theme height overrides the banner; otherwise the layout's own height is
        // kept.
        if (this.themeModel.bannerHeight > 0) {
            frameLayoutBanner.getLayoutParams().height = (int) this.themeModel.bannerHeight;
        }

        RelativeLayout rlApp = view.findViewById(R.id.rl_app);
        Integer BackgroundColor = this.themeModel.backgroundColor;
        // A null theme colour leaves the layout's own background.
        if (BackgroundColor != null) {
            rlApp.setBackgroundColor(BackgroundColor);
        }

        cbreToolbar.setTitle(modelConcierge.listConcierge.get(position).title);
        btnSave = view.findViewById(R.id.btnSave);
        btnSave.setText(modelConcierge.listConcierge.get(position).buttonText);
        // Every submission goes through local validation first.
        btnSave.setOnClickListener(v -> ValidateDataAndCallApi());

        CustomButton btnNotify = view.findViewById(R.id.btnNotify);
        // The button is hidden, so its listener (a network check, then presenter.onNotifyClicked)
        // only fires if something makes it visible again.
        btnNotify.setVisibility(View.GONE);
        btnNotify.setOnClickListener(v ->
                AppUtils.checkNetwork(getContext(), () -> presenter.onNotifyClicked()));

        CustomTextView tvDummy = view.findViewById(R.id.tvDummy);
        // The service summary wins over the model header; if both are blank, the layout's own text
        // stays.
        if (AppUtils2.isNotBlank(this.modelConcierge.listConcierge.get(position).summary))
            tvDummy.setText(this.modelConcierge.listConcierge.get(position).summary);
        else if (AppUtils2.isNotBlank(this.modelConcierge.headerText))
            tvDummy.setText(this.modelConcierge.headerText);

        // This replaces headerText in the shared model after it may have been shown above. The
        // replaced value is later sent as bannerBoardText and passed to submitLoanRequest.
        if (AppUtils2.isNotBlank(this.modelConcierge.listConcierge.get(position).description)) {
            this.modelConcierge.headerText = this.modelConcierge.listConcierge.get(position).description;
        }

        view.findViewById(R.id.bar).setBackgroundColor(this.themeModel.barColor);
        etName = view.findViewById(R.id.etName);
        // Contact fields are display-only. Label and text are filled only when the model value is
        // non-empty, and an empty field is later rejected by ValidateDataAndCallApi with a toast.
        etName.setEnableInput(false);
        if (this.modelConcierge != null && this.modelConcierge.name != null && !this.modelConcierge.name.equals("")) {
            etName.setLabel(getStringFromResourceWrapper(R.string.name));
            etName.setText(this.modelConcierge.name);
        }
        etCompany = view.findViewById(R.id.etCompany);
        etCompany.setEnableInput(false);
        if (this.modelConcierge != null && this.modelConcierge.company != null && !this.modelConcierge.company.equals("")) {
            etCompany.setLabel(getStringFromResourceWrapper(R.string.company));
            etCompany.setText(this.modelConcierge.company);
        }
        etMobile = view.findViewById(R.id.etMobile);
        etMobile.setEnableInput(false);
        if (this.modelConcierge != null && this.modelConcierge.mobile != null && !this.modelConcierge.mobile.equals("")) {
            etMobile.setLabel(getStringFromResourceWrapper(R.string.mobile));
            etMobile.setText(this.modelConcierge.mobile);
        }
        etEmail = view.findViewById(R.id.etEmail);
        etEmail.setEnableInput(false);
        if (this.modelConcierge != null && this.modelConcierge.email != null && !this.modelConcierge.email.equals("")) {
            etEmail.setLabel(getStringFromResourceWrapper(R.string.email));
            etEmail.setText(this.modelConcierge.email);
        }
        ViewExtensionsKt.loadImage(view.findViewById(R.id.image),
                this.modelConcierge.listConcierge.get(position).imageURL);
        ((CustomTextView) view.findViewById(R.id.tvTitle))
                .setText(this.modelConcierge.listConcierge.get(position).title);

        subscriptionContainer = view.findViewById(R.id.subscription_container);
        customFieldsContainer = view.findViewById(R.id.llSelect);
        // Builds the service's custom fields; their values are later collected with getData for
        // the cost check and the payment request.
        customFieldsContainer.setFields(getParentFragmentManager(),
                this.modelConcierge.listConcierge.get(position).listFields,
                this.modelConcierge.listConcierge.get(position).currencySymbol);

        // The presenter decides whether plans are shown and whether the save button must be
        // disabled.
        presenter.showSubscriptionOptions(this.modelConcierge.listConcierge.get(position).subscriptions,
                this.modelConcierge.listConcierge.get(position).currencySymbol);
    }

    /**
     * Checks run in order and the first failure shows one toast and stops. Custom fields come
     * first, then the contact fields. A name must have at least 3 characters, so "Al" gets
     * toast_atleast_char.
     */
    private void ValidateDataAndCallApi() {
        if (!customFieldsContainer.validate().isValid()) {
            return;
        }

        UserModel user = cbreConfig.getUser();
        String name = etName.getText();
        String company = etCompany.getText();
        String mobile = etMobile.getText();
        String email = etEmail.getText();
        if (name.equals("")) {
            showToast(getStringFromResourceWrapper(R.string.toast_enter_name));
        } else if (name.length() < 3) {
            showToast(getStringFromResourceWrapper(R.string.toast_atleast_char));
        } else if (company.equals("")) {
            showToast(getStringFromResourceWrapper(R.string.toast_company));
        } else if (mobile.equals("")) {
            showToast(getStringFromResourceWrapper(R.string.enter_mobile_number));
        } else if (email.equals("")) {
            showToast(getStringFromResourceWrapper(R.string.toast_enter_email));
        } else if (!Pattern.matches("[a-zA-Z0-9.!#$%&'*+-/=?^_`{|}~]+@[A-Za-z0-9.-]+\\.+[a-z.]+", email)) {
            showToast(getStringFromResourceWrapper(R.string.toast_valid_email));
        } else if (Pattern.matches("[a-zA-Z0-9.!#$%&'*+-/=?^_`{|}~]+@[A-Za-z0-9.-]+\\.+[a-z.]+", email)) {
            // Only work e-mail domains are accepted when the user has a domain list
            final String sub = email.substring(email.lastIndexOf("@"));
            // An empty or null domain list accepts any address that matches the pattern.
            if (user.domainList != null && user.domainList.size() > 0 && !user.domainList.contains(sub)) {
                showToast(getStringFromResourceWrapper(R.string.toast_work_email));
                etEmail.setSelected(true);
                etEmail.requestFocus();
            } else {
                // After the network check the cost dialog is shown, and confirming it runs
                // validateCostFromServer.
                AppUtils.checkNetwork(requireActivity(),
                        () -> customFieldsContainer.showCostDialog(getParentFragmentManager(),
                                this::validateCostFromServer));
            }
        } else {
            AppUtils.checkNetwork(requireActivity(),
                    () -> customFieldsContainer.showCostDialog(getParentFragmentManager(),
                            this::validateCostFromServer));
        }
    }

    /**
     * Sends the current custom field values and the service ID to the presenter, which either
     * prices a selected plan itself or asks the server.
     */
    private void validateCostFromServer() {
        AppUtils.checkNetwork(getContext(),
                () -> presenter.validateCost(customFieldsContainer.getData(), modelConcierge.listConcierge.get(position).serviceID));
    }

    /**
     * Serialises a loan or a regular request with Gson into the bundle under
     * "adhocConciergePayment", next to the cost keys that navigateToCommonPayment has just added.
     * The two branches differ in request type and in the payment mode string ("concierge_loan" or
     * "concierge"). Only the regular request carries planId.
     */
    private void startCommonPayment(int planId, boolean isLoan) {
        Gson gson = new Gson();
        if (isLoan) {
            SetServiceRequest setServiceRequest = new SetServiceRequest();
            setServiceRequest.serviceId = modelConcierge.listConcierge.get(position).serviceID;
            setServiceRequest.customName = etName.getText();
            setServiceRequest.companyName = etCompany.getText();
            setServiceRequest.emailAddress = etEmail.getText();
            setServiceRequest.customerMobile = etMobile.getText();
            // Sends the headerText that initControls may have replaced with the service
            // description.
            setServiceRequest.bannerBoardText = modelConcierge.headerText;
            setServiceRequest.captureFields = CaptureFieldMapper.toCaptureFields(customFieldsContainer.getData());
            String json = gson.toJson(setServiceRequest);
            bundle.putString("adhocConciergePayment", json);
            CommonPaymentFragment commonPaymentFragment = CommonPaymentFragment
                    .newInstance(bundle, "concierge_loan",
                            modelConcierge.listConcierge.get(position).requireApproval,
                            modelConcierge.listConcierge.get(position).currencySymbol);
            commonPaymentFragment.displayModal(getActivity());
        } else {
            PutServicesRequest putServicesRequest = new PutServicesRequest();
            putServicesRequest.serviceId = modelConcierge.listConcierge.get(position).serviceID;
            putServicesRequest.subscriptionPlanId = planId;
            putServicesRequest.email = etEmail.getText();
            putServicesRequest.mobileNumber = etMobile.getText();
            putServicesRequest.company = etCompany.getText();
            putServicesRequest.name = etName.getText();
            putServicesRequest.captureFields = CaptureFieldMapper.toCaptureFields(customFieldsContainer.getData());
            String json = gson.toJson(putServicesRequest);
            bundle.putString("adhocConciergePayment", json);
            CommonPaymentFragment commonPaymentFragment = CommonPaymentFragment
                    .newInstance(bundle, "concierge",
                            modelConcierge.listConcierge.get(position).requireApproval,
                            modelConcierge.listConcierge.get(position).currencySymbol);
            commonPaymentFragment.displayModal(getActivity());
        }
    }

    @Override
    public void showToast(String message) {
        showShortToast(message);
    }

    @Override
    public void onConciergeSubmitSuccess(String serviceId, String successMessage) {
        AnalyticsTracker.trackEvent(getContext(), EventName.CONCIERGE_SUBMITTED.getKey(),
                EventCategory.CONCIERGE.getKey(), serviceId);
        // Clear the back stack once the success dialog is confirmed
        AppUtils.showMessageDialog(getContext(), successMessage, null, null, (dialog, which) -> {
            FragmentManager fm = requireActivity().getSupportFragmentManager();
            for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                fm.popBackStack();
            }
        });
    }

    @Override
    public void navigateToCommonPayment(AdHocOrderCostItem costItem, String frequency, int planId) {
        // Flags are stored as "1"/"0" strings; for example, payNow true and payLater false give
        // "1" and "0". The loan branch is chosen when the service mode is exactly "loan".
        bundle.putString("pay_now", costItem.payNow ? "1" : "0");
        bundle.putString("pay_later", costItem.payLater ? "1" : "0");
        bundle.putString("subscribe", costItem.subscription ? "1" : "0");
        bundle.putString("tax_name", costItem.tax.name);
        bundle.putDouble("total_cost", costItem.totalCost);
        bundle.putString("frequency", frequency);
        startCommonPayment(planId, modelConcierge.listConcierge.get(position).mode.equals("loan"));
    }

    @Override
    public void navigateToRequestCompleteScreen(ConciergeCompleteViewModel viewModel) {
        RequestCompleteFragment.newInstance(viewModel).display(getActivity());
    }

    @Override
    public void addSubscriptionOptions(ArrayList<QuantityPriceOption> options, String currencySymbol) {
        // Builds a single mandatory radio field with id "subscriptions". Picking a row sends its
        // id to presenter.setSelectedPlan, which unlocks the plan path in validateCost.
        RadioFormFieldView subscriptionsFormField = new RadioFormFieldView(getContext());
        subscriptionsFormField.setCurrencySymbol(currencySymbol);
        subscriptionsFormField.setFieldId("subscriptions");
        subscriptionsFormField.setOptions(options);
        subscriptionsFormField.setLabel(getStringFromResourceWrapper(R.string.subscription_plan));
        subscriptionsFormField.setMandatory(true);
        subscriptionsFormField.setListener(row -> presenter.setSelectedPlan(row.getId()));
        subscriptionContainer.addView(subscriptionsFormField);
    }

    @Override
    public void showSubscriptionPlans() {
        subscriptionContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableSubmitButton() {
        btnSave.setEnabled(false);
        // The grey background marks the button as unusable, on top of disabling it.
        btnSave.setBackgroundColor(Color.GRAY);
    }

    @Override
    public void showAlert(int resourceId) {
        AppUtils.showToastMessage(getContext(), getStringFromResourceWrapper(resourceId));
    }
}
