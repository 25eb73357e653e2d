/*
 * First wizard step: it loads the service request form for the building, then lets the user choose
 * between reporting an issue and making a request. onViewCreated reads the theme and integration,
 * wires the buttons, registers with TsrFormNotifier and fires the form call, whose result arrives
 * later in update. update stores the form model, then either shows an error or checks that tenants
 * exist; it also shows an email-only link button when the form supplies a URL. The issue and
 * request buttons act only once a form with matching categories has arrived, and then open step
 * two with the form and the chosen origin.
 */
package com.dalteza.fusionapplication.feature.tsr.old;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.managers.ApiManager;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

import dialog.DialogButtonListener;

import launcher.IntentLauncher;

import notifiers.TsrFormNotifier;

import theme.ThemeModel;

public class FragmentTSRWizardOne extends CbreFragment implements Observer
{
    private ThemeModel themeModel;
    /**
     * Null until the first form notification arrives. After an error response it still holds that
     * response, so the buttons then depend on its category lists.
     */
    private TSRFormModel tsrFormModel;
    private ProgressBar progressBar;
    private String integration;
    private TextView btnEmailOnlyTsr;
    /**
     * Set only by update, from the form's email-only URL passed through AppUtils.toHttpUrl. Null
     * before that.
     */
    private String emailOnlyTsrUrl;

    // ================================================================================================
    // Lifecycle
    // ================================================================================================
    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tsr_wizard_one, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDataFromIntent();
        initControlls();
        // Registered before the form call is fired, so even a result delivered during the call
        // reaches update.
        addObserver();
        makeCallToFormAPI();
        AnalyticsTracker.trackScreenView(this.getActivity(), ScreenName.TSR_WIZARD_1.getKey());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters on destroy, pairing with the registration in onViewCreated, so the notifier
        // from getInstance stops calling this fragment.
        this.deleteObserver();
    }

    // ================================================================================================
    // Methods
    // ================================================================================================
    private void addObserver() {
        TsrFormNotifier.getInstance().addObserver(this);
    }

    private void deleteObserver() {
        TsrFormNotifier.getInstance().deleteObserver(this);
    }

    // ================================================================================================
    // Data passing layer
    // ================================================================================================
    public static FragmentTSRWizardOne newInstance() {
        FragmentTSRWizardOne fragment = new FragmentTSRWizardOne();
        return fragment;
    }

    // ================================================================================================
    // Helpers
    // ================================================================================================
    private void getDataFromIntent() {
        themeModel = this.cbreConfig.getThemeModel();
        integration = sharedPrefWrapper.getIntegration();
    }

    private void initControlls() {
        View view = requireView();
        CustomTextView textView = view.findViewById(R.id.btnProblem);
        AppUtils.setBackgroundColor(textView, themeModel.buttonColor);
        textView.setOnClickListener(v -> {
            // Passes the issue list, or null when no form has loaded, so that report can tell
            // those cases apart.
            this.report(tsrFormModel != null ? tsrFormModel.listIssue : null, "issue");
        });
        CustomTextView textView2 = view.findViewById(R.id.btnRequest);
        AppUtils.setBackgroundColor(textView2, themeModel.buttonColor);
        textView2.setOnClickListener(v -> {
            this.report(tsrFormModel != null ? tsrFormModel.listRequest : null, "request");
        });

        btnEmailOnlyTsr = view.findViewById(R.id.btnRequestEmailOnly);
        AppUtils.setBackgroundColor(btnEmailOnlyTsr, themeModel.buttonColor);
        btnEmailOnlyTsr.setOnClickListener(view1 -> {
            // Launches only while attached to an activity. The URL is whatever update last stored.
            if (getActivity() != null) {
                IntentLauncher.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(emailOnlyTsrUrl)), requireContext());
            }
        });

        progressBar = view.findViewById(R.id.progressBar);
    }

    private void report(ArrayList<TSRCategory> listCategory, String strFrom) {
        // Two different messages. toast_wait_for_data shows while no form has arrived;
        // toast_no_service shows when the chosen list is null or empty. For example, a form with
        // an empty listRequest blocks the request button but not the issue button if listIssue has
        // entries.
        if (tsrFormModel != null) {
            if (listCategory != null && listCategory.size() > 0) {
                this.startNewRequestFragment(strFrom, tsrFormModel);
            } else {
                showError(getStringFromResourceWrapper(R.string.toast_no_service));
            }
        } else {
            showError(getStringFromResourceWrapper(R.string.toast_wait_for_data));
        }
    }

    private void makeCallToFormAPI() {
        AppUtils.checkNetwork(this.getActivity(), () -> {
            progressBar.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject();
            try {
                // Same integration mapping and building target as the submit body in the final
                // step, here with handler get_form_variables. A JSONException is only logged, and
                // the call goes out with whatever fields were already set.
                jsonObject.put("integration", integration.equals("Angus") ? "Angus" : "Response");
                jsonObject.put("targetid", this.cbreConfig.getBuilding().buildingID);
                jsonObject.put("handler", "get_form_variables");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiManager.getInstance().getFormVariables(this.getActivity(), jsonObject);
        });
    }

    private void startNewRequestFragment(String strFrom, TSRFormModel tsrFormModel) {
        FragmentTSRWizardTwo.newInstance(tsrFormModel, strFrom).display(requireActivity());
    }

    private void checkForTenantList(TSRFormModel tsrFormModel) {
        // A request needs a tenant from this list, so an empty list shows a one-button dialog. Its
        // OK pops this screen off the back stack, and the negative handler does nothing.
        if (!AppUtils2.hasItems(tsrFormModel.listTenant)) {
            AppUtils.showConfirmDialogText(this.getActivity(), getStringFromResourceWrapper(R.string.tenant_request), getStringFromResourceWrapper(R.string.tsr_no_tenant_message), getStringFromResourceWrapper(R.string.common_ok), "", false, new DialogButtonListener()
            {
                @Override
                public void onPositive(final DialogInterface dialog, final int which) {
                    getParentFragmentManager().popBackStack();
                }

                @Override
                public void onNegative(final DialogInterface dialog, final int which) {
                }
            });
        }
    }

    @Override
    public void update(final Observable o, final Object arg) {
        if (o instanceof TsrFormNotifier) {
            progressBar.setVisibility(View.GONE);
            // Null means the call produced no model. The spinner is still hidden and a generic
            // error is shown.
            if (arg == null) {
                showError(getStringFromResourceWrapper(R.string.error));
                return;
            }
            tsrFormModel = (TSRFormModel) arg;
            // An error status only shows the message, while any other status runs the tenant
            // check. The email-only button below is handled in both cases.
            if (tsrFormModel.status.equalsIgnoreCase("error")) {
                showError(tsrFormModel.message);
            } else {
                checkForTenantList(tsrFormModel);
            }
            // The label prefers tsrEmailOnlyLabel and falls back to the raw URL, while the link
            // itself goes through toHttpUrl. With a blank URL, the button's visibility is left as
            // it was.
            if(AppUtils2.isNotBlank(tsrFormModel.tsrEmailOnlyUrl)) {
                // Change the label if there is one:
                if(AppUtils2.isNotBlank(tsrFormModel.tsrEmailOnlyLabel)) {
                    btnEmailOnlyTsr.setText(tsrFormModel.tsrEmailOnlyLabel);
                } else {
                    btnEmailOnlyTsr.setText(tsrFormModel.tsrEmailOnlyUrl);
                }
                emailOnlyTsrUrl = AppUtils.toHttpUrl(tsrFormModel.tsrEmailOnlyUrl);
                btnEmailOnlyTsr.setVisibility(View.VISIBLE);
            }
        }
    }
}
