/*
 * Sits between the view and BuildingPinInteractor and keeps no state of its own. verifyBuildingPin
 * forwards the PIN and building id. The callback maps onVerified to the view's onSuccess, and
 * onFailed to onError with the message and code unchanged, including a null message and code 0.
 */
package com.dalteza.fusionapplication.feature.registration;

/**
 * Verifies a building PIN through the interactor and reports the outcome to the registration
 * screen.
 */
public class BuildingPinPresenter {

    public interface BuildingPinView {
        void onSuccess();

        void onError(String errorMessage, int errorCode);
    }

    private final BuildingPinView view;
    private final BuildingPinInteractor interactor;

    public BuildingPinPresenter(BuildingPinView view, BuildingPinInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    public void verifyBuildingPin(String pin, String buildingId) {
        interactor.verifyBuildingPin(pin, buildingId, new BuildingPinInteractor.Callback() {
            @Override
            public void onVerified() {
                view.onSuccess();
            }

            @Override
            public void onFailed(String message, int code) {
                view.onError(message, code);
            }
        });
    }
}
