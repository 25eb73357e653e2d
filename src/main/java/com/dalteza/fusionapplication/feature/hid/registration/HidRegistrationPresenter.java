/*
 * Runs the two SDK steps behind the registration screen. Each step sends a show-loading code
 * before the call and a result code from its callback. setupEndpoint starts the SDK and reports
 * whether this device is already set up; registerDevice sets the device up with an invitation
 * code.
 */
package com.dalteza.fusionapplication.feature.hid.registration;

import com.hid.origo.OrigoKeysApiFacade;
import com.hid.origo.api.OrigoMobileKeys;
import com.hid.origo.api.OrigoMobileKeysApi;
import com.hid.origo.api.OrigoMobileKeysCallback;
import com.hid.origo.api.OrigoMobileKeysException;

/**
 * Starts the HID Origo SDK and registers this device as an endpoint with an invitation code. Results
 * reach the view as onUpdate codes (100/101 loading, 102 set up, 103 failed).
 */
public class HidRegistrationPresenter {

    public interface HidRegistrationView {
        void onUpdate(int what);
    }

    private final HidRegistrationView view;

    public HidRegistrationPresenter(HidRegistrationView view) {
        this.view = view;
    }

    public void setupEndpoint(OrigoKeysApiFacade facade) {
        final OrigoMobileKeys mobileKeys = OrigoMobileKeysApi.getInstance().getMobileKeys();
        view.onUpdate(100);
        mobileKeys.applicationStartup(new OrigoMobileKeysCallback() {
            @Override
            public void handleMobileKeysTransactionCompleted() {
                // The facade is told about start-up only when it succeeds, and before the set-up
                // check runs.
                facade.onStartUpComplete();
                boolean setUp;
                try {
                    setUp = mobileKeys.isEndpointSetupComplete();
                } catch (OrigoMobileKeysException e) {
                    // A failing check counts as not set up and ends with the same hide-loading
                    // code as a failed start-up.
                    setUp = false;
                }
                view.onUpdate(setUp ? 102 : 101);
            }

            @Override
            public void handleMobileKeysTransactionFailed(OrigoMobileKeysException e) {
                view.onUpdate(101);
            }
        });
    }

    public void registerDevice(OrigoKeysApiFacade facade, String invitationCode) {
        view.onUpdate(100);
        OrigoMobileKeysApi.getInstance().getMobileKeys().endpointSetup(new OrigoMobileKeysCallback() {
            @Override
            public void handleMobileKeysTransactionCompleted() {
                view.onUpdate(102);
            }

            @Override
            public void handleMobileKeysTransactionFailed(OrigoMobileKeysException e) {
                // Only a failed registration sends 103; a failed start-up above sends 101 instead.
                view.onUpdate(103);
            }
        }, invitationCode);
    }
}
