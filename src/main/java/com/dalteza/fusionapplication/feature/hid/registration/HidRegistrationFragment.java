/*
 * Shows the screen where the user enters an invitation code to register this device for mobile
 * keys, and reacts to the outcome. onCreate takes the key facade from the application, initView
 * wires the toolbar, input field and buttons, and registration and endpoint setup are handed to
 * HidRegistrationPresenter. Results arrive through onUpdate as numeric codes, which are posted to
 * the UI thread and move the int state field between begin, registering, failure and registered.
 * Because state outlives the view, updateView replays it whenever the view is rebuilt, so a result
 * that arrived while there was no view is still shown.
 */
package com.dalteza.fusionapplication.feature.hid.registration;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreApplication;
import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.dalteza.fusionapplication.common.consts.AppSettings;
import com.dalteza.fusionapplication.customview.CustomEditText;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.feature.hid.base.HidBaseFragment;
import com.dalteza.fusionapplication.feature.hid.settings.HidSettingsFragment;
import com.dalteza.fusionapplication.feature.hid.tutorial.HidTutorialMainFragment;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter;
import com.hid.origo.OrigoKeysApiFacade;
import app.hid2.HidUtils;
import app.ui.text.TextWatcherAdapter;

public class HidRegistrationFragment extends HidBaseFragment implements HidRegistrationPresenter.HidRegistrationView {
    private CustomTextView tvRegistrationHint;
    private HidRegistrationPresenter hidRegistrationPresenter;
    private OrigoKeysApiFacade mobileKeysApiFacade;
    private String invitationCodeFromDynamicLink;
    private CustomMaterialButton btnRegister;
    private CustomMaterialButton troubleRegistering;
    private CustomEditText etInvitationCode;
    private CustomTextView tvRegError;

    /**
     * These values are kept in state; updateView has a screen only for begin, failure and
     * registered, so STATE_REGISTERING leaves the layout as it was inflated.
     */
    private final int STATE_REGISTRATION_BEGIN = 1;
    private final int STATE_REGISTERING = 2;
    private final int STATE_REGISTERATION_FAILURE = 3;
    private final int STATE_REGISTERED = 4;
    private int state = STATE_REGISTRATION_BEGIN;
    private String screenTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The facade comes from the application's mobile access service and is the same object
        // passed to every presenter call and told about endpoint completion.
        mobileKeysApiFacade = ((CbreApplication) requireContext().getApplicationContext()).getMobileAccessService().mobileKeysApi;

        hidRegistrationPresenter = new HidRegistrationPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reads the title and any invitation code that newInstance stored; with no arguments the
        // title falls back to the mobile access string and no code is prefilled.
        if (getArguments() != null) {
            screenTitle = getArguments().getString("screen_title");
            invitationCodeFromDynamicLink = getArguments().getString("invitationCode");
            // The arguments survive view recreation, so removing the code here makes later passes
            // read null and a link's code fills the field only once.
            getArguments().remove("invitationCode");
        } else {
            screenTitle = getStringFromResourceWrapper(R.string.mobile_access);
        }
        View view = inflater.inflate(R.layout.fragment_hid_registration, container, false);
        return view;
    }

    @Override
    public void onUpdate(final int what) {
        // 100/101 toggle the loading state, 102/103 report the endpoint setup result
        View view = getView();
        if (view == null) {
            // No view to update: keep the result so the rebuilt view shows it.
            if (what == 102) {
                // Completion is still reported to the facade at once, but the tutorial only
                // appears when initView calls updateView on the next view; codes 100 and 101 are
                // simply dropped on this path.
                state = STATE_REGISTERED;
                mobileKeysApiFacade.onEndpointSetUpComplete();
            } else if (what == 103) {
                state = STATE_REGISTERATION_FAILURE;
            }
            return;
        }
        // Posting to the view's queue runs the screen changes on the UI thread, so onUpdate can be
        // used by callers off that thread.
        view.post(() -> {
            switch (what) {
                case 100:
                    showLoading();
                    break;
                case 101:
                    hideLoading();
                    break;
                case 102:
                    onEndpointSetupComplete();
                    break;
                case 103:
                    onEndpointSetupFailure();
                    break;
            }
        });
    }

    /**
     * Marks failure and paints the input in the error colour; the typed code is not cleared, so
     * the user can correct it and tap register again.
     */
    private void onEndpointSetupFailure() {
        state = STATE_REGISTERATION_FAILURE;
        prepareRegistrationFailureScreen();
        hideLoading();
    }

    /**
     * Reports completion to the facade, hides the spinner, then opens the tutorial dialog that
     * serves as the success screen.
     */
    private void onEndpointSetupComplete() {
        state = STATE_REGISTERED;
        mobileKeysApiFacade.onEndpointSetUpComplete();
        hideLoading();
        prepareRegistrationSuccessScreen();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (AppUtils2.isNotBlank(screenTitle)) {
            cbreToolbar.setTitle(screenTitle);
        }
        initView(view);
    }

    private void initView(View view) {
        cbreToolbar.setMenuIcon(R.drawable.ic_hid_settings);
        cbreToolbar.setOnMenuClickListener(() -> {
            HidSettingsFragment.newInstance(false).show(getChildFragmentManager(), "");
            AnalyticsTracker.trackEvent(getContext(), EventName.HID_SETTINGS_TAPPED.getKey(), null);
        });

        // The button starts disabled and only the text watcher below enables it, once the field
        // holds a full-length code.
        btnRegister = view.findViewById(R.id.btn_register);
        btnRegister.setEnabled(false);
        etInvitationCode = view.findViewById(R.id.etInvitationCode);
        etInvitationCode.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Text that fails validateCardFormat is normalized and reformatted in place;
                // replacing the text re-enters this watcher with the new value, so the length
                // check runs on the formatted text.
                if (!HidUtils.validateCardFormat(s)) {
                    char[] normalizeKey = HidUtils.normalizeKey(s);
                    String formatCode = HidUtils.formatCode(normalizeKey);
                    s.replace(0, s.length(), formatCode);
                }
                // Enable or disable the button based on the text field

                if (s.toString().length() == 19) {
                    // Exactly 19 characters enables registration; empty, shorter or longer input
                    // keeps the button disabled.
                    btnRegister.setEnabled(true);
                } else {
                    btnRegister.setEnabled(false);
                }


            }
        });


        tvRegError = view.findViewById(R.id.btn_registration_error);
        tvRegistrationHint = view.findViewById(R.id.registrationHint);
        // Only for the CHARTER_HALL client is the hint text replaced; other clients keep the
        // layout's hint.
        if (AppSettings.client == AppConsts.CLIENT.CHARTER_HALL) {
            tvRegistrationHint.setText(R.string.hid_registration_hint_charli);
        }
        // Tapping register sets STATE_REGISTERING and shows the spinner before the presenter runs;
        // the spinner stays until onUpdate delivers 101, 102 or 103, each of which hides it.
        btnRegister.setOnClickListener(v -> {
            state = STATE_REGISTERING;
            showLoading();
            hidRegistrationPresenter.registerDevice(mobileKeysApiFacade, etInvitationCode.getText().toString());
            AnalyticsTracker.trackEvent(getContext(), EventName.HID_FIRST_TIME_REGISTER_DEVICE_TAPPED.getKey(), null);
        });

        // Set up the endpoint while HID is not enabled yet
        if (!HidUtils.isHidEnabled()) {
            hidRegistrationPresenter.setupEndpoint(mobileKeysApiFacade);
        }
        troubleRegistering = view.findViewById(R.id.btn_help);
        troubleRegistering.setOnClickListener(v -> {
            Bundle params = new Bundle();
            params.putBoolean(EventParameter.HID_TROUBLE_REGISTERING_TAPPED_FIRST_CARD.getKey(), false);
            AnalyticsTracker.trackEvent(getContext(), EventName.HID_TROUBLE_REGISTERING_TAPPED.getKey(), params);
        });

        // Replays the saved state, so a rebuilt view shows a failure or success reached earlier
        // instead of the blank entry form.
        updateView(state);
    }

    private void updateView(int state) {
        switch (state) {
            case STATE_REGISTRATION_BEGIN:
                prepareRegistrationScreen();
                break;
            case STATE_REGISTERATION_FAILURE:
                prepareRegistrationFailureScreen();
                break;
            case STATE_REGISTERED:
                prepareRegistrationSuccessScreen();
                break;
        }
    }

    private void prepareRegistrationFailureScreen() {

        Drawable editTexBg = etInvitationCode.getBackground();
        // mutate gives this view its own copy of the background so the error stroke does not
        // spread to other views sharing the drawable; the cast requires the background to be a
        // GradientDrawable or it throws.
        GradientDrawable gradientDrawable = (GradientDrawable) editTexBg.mutate();
        gradientDrawable.setStroke(2, getResources().getColor(R.color.hid_registration_error_color));
        etInvitationCode.setTextColor(getResources().getColor(R.color.hid_registration_error_color));
        tvRegError.setVisibility(View.VISIBLE);
    }

    private void prepareRegistrationScreen() {
        etInvitationCode.setVisibility(View.VISIBLE);
        etInvitationCode.setBackgroundResource(R.drawable.edittext_border);
        // Clears the field, then fills in a link's code once; the watcher formats that code and
        // enables the button if it reaches 19 characters, and blanking the field afterward stops a
        // later replay from refilling it.
        etInvitationCode.setText("");
        if (AppUtils2.isNotBlank(invitationCodeFromDynamicLink)) {
            etInvitationCode.setText(invitationCodeFromDynamicLink);
            invitationCodeFromDynamicLink = "";
        }
        btnRegister.setVisibility(View.VISIBLE);
        tvRegError.setVisibility(View.GONE);
    }

    private void prepareRegistrationSuccessScreen() {
        // The tutorial dialog, created with argument 0, is shown on the child fragment manager and
        // stands as the success screen.
        HidTutorialMainFragment.newInstance(0).show(getChildFragmentManager(), "");
    }

    /**
     * Stores the title and invitation code as arguments, which onCreateView reads back; either may
     * be null.
     */
    public static HidRegistrationFragment newInstance(String screenTitle, String invitationCode) {
        HidRegistrationFragment fragment = new HidRegistrationFragment();
        Bundle args = new Bundle();
        args.putString("screen_title", screenTitle);
        args.putString("invitationCode", invitationCode);
        fragment.setArguments(args);
        return fragment;
    }

}
