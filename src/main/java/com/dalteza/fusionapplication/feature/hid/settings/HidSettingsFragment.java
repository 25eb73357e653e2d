/*
 * Shows the HID mobile-access toggles as a bottom sheet, where each switch writes through
 * HidSettingsPresenter, which holds the current values and saves them on every change. newInstance
 * puts the has_mobile_keys flag in the arguments. onViewCreated creates the presenter and gets the
 * Origo facade from the application before initView runs, because the switch listeners use both.
 * The Mobile ID and Twist and Go rows are made visible and wired only when the HID config marks
 * them USER, while the sound and vibration switches are always wired. Done dismisses the sheet and
 * then notifies the optional listener.
 */
package com.dalteza.fusionapplication.feature.hid.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import app.audio.SoundPlayer;
import app.hid2.HidUtils;
import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreApplication;
import com.dalteza.fusionapplication.customview.CustomBottomSheet;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.data.model.response.HIDSettingToggle;
import com.hid.origo.OrigoKeysApiFacade;

public class HidSettingsFragment extends CustomBottomSheet {

    private HidSettingsPresenter hidSettingsPresenter;
    private boolean hasMobileKeys;
    /**
     * Package-visible and may stay null; the Done handler checks it before calling.
     */
    OnSettingsSavedListener callback;
    private OrigoKeysApiFacade mobileKeysApiFacade;

    /**
     * Must run after hidSettingsPresenter and mobileKeysApiFacade are assigned, since both are
     * read here or inside the listeners.
     */
    private void initView(View view) {
        if (getArguments() != null) {
            // Without arguments the flag keeps its default of false, which is then passed on to
            // SoundPlayer.
            hasMobileKeys = getArguments().getBoolean("has_mobile_keys");
        }
        SwitchCompat switchMobileIdProtection = view.findViewById(R.id.switchMobileIdProtection);
        SwitchCompat switchTwistAndGo = view.findViewById(R.id.switchTwistAndGo);
        SwitchCompat switchUnlockSound = view.findViewById(R.id.switchUnlockSound);
        SwitchCompat switchUnlockVibration = view.findViewById(R.id.switchUnlockVibration);

        // Mobile ID
        if (getConfig().getHidConfig().enableMobileId == HIDSettingToggle.USER) {
            view.findViewById(R.id.mobile_id_row).setVisibility(View.VISIBLE);
            // The initial state is set before the listener is attached, so loading a saved value
            // does not save it again or send an analytics event.
            switchMobileIdProtection.setChecked(hidSettingsPresenter.getSettings().mobileIdProtection);
            switchMobileIdProtection.setOnCheckedChangeListener((buttonView, isChecked) -> {
                hidSettingsPresenter.updateSetting(1, isChecked);
                hidSettingsPresenter.trackSettingChanged(requireContext(), 1, isChecked);
            });
        }

        // Twist and Go
        if (getConfig().getHidConfig().enableTwistGo == HIDSettingToggle.USER) {
            view.findViewById(R.id.twist_and_go_row).setVisibility(View.VISIBLE);
            switchTwistAndGo.setChecked(hidSettingsPresenter.getSettings().twistAndGo);
            switchTwistAndGo.setOnCheckedChangeListener((buttonView, isChecked) -> {
                hidSettingsPresenter.updateSetting(2, isChecked);
                // Runs after updateSetting has stored the new value, so the scan configuration is
                // reapplied with the setting already saved.
                HidUtils.applyTwistAndGoSetting(getContext(), mobileKeysApiFacade.getOrigoScanConfiguration());
                hidSettingsPresenter.trackSettingChanged(requireContext(), 2, isChecked);
            });
        }

        // Unlock Sound
        switchUnlockSound.setChecked(hidSettingsPresenter.getSettings().unlockSound);
        // Both initial states are applied before the listeners below are registered, for the same
        // reason as above.
        switchUnlockVibration.setChecked(hidSettingsPresenter.getSettings().unlockVibration);


        switchUnlockSound.setOnCheckedChangeListener((buttonView, isChecked) -> {
            hidSettingsPresenter.updateSetting(3, isChecked);
            // Uses the has_mobile_keys flag from the arguments together with the new switch state.
            SoundPlayer.updateSound(getContext(), hasMobileKeys, isChecked);
            hidSettingsPresenter.trackSettingChanged(requireContext(), 3, isChecked);
        });

        // Unlock Vibration
        switchUnlockVibration.setOnCheckedChangeListener((buttonView, isChecked) -> {
            hidSettingsPresenter.updateSetting(4, isChecked);
            hidSettingsPresenter.trackSettingChanged(requireContext(), 4, isChecked);
        });

        CustomMaterialButton btnDone = view.findViewById(R.id.done);
        btnDone.setOnClickListener(v -> {
            // The sheet is dismissed first, and the listener is told afterwards, only when one was
            // set.
            dismiss();
            if (callback != null) {
                callback.onSettingsSaved();
            }
        });
    }

    /**
     * Keeps the flag in the arguments Bundle so it is still there when the framework recreates the
     * fragment.
     */
    public static HidSettingsFragment newInstance(boolean hasMobileKeys) {
        HidSettingsFragment fragment = new HidSettingsFragment();
        Bundle args = new Bundle();
        args.putBoolean("has_mobile_keys", hasMobileKeys);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hid_settings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = requireContext();
        hidSettingsPresenter = new HidSettingsPresenter(context);
        // The cast assumes the application class is CbreApplication; any other application class
        // throws ClassCastException here.
        mobileKeysApiFacade =
                ((CbreApplication) context.getApplicationContext())
                        .getMobileAccessService()
                        .mobileKeysApiFacade;
        initView(view);
    }

    public void setOnSettingsSavedListener(OnSettingsSavedListener listener) {
        this.callback = listener;
    }


    public interface OnSettingsSavedListener {
        void onSettingsSaved();
    }
}
