/*
 * Connects the view to TenancyPinUseCase. verifyPin forwards the PIN, building id and tenant id.
 * The callback turns onVerified into the view's onSuccess, and onFailed into onError with the
 * message and code unchanged. The presenter keeps no state, so each call reports on its own
 * through the same view.
 */
package com.dalteza.fusionapplication.feature.registration.tenancy;

/**
 * Verifies the tenancy PIN of the chosen tenant and reports the outcome to the registration screen.
 */
public class TenancyPinPresenter {

    public interface TenancyPinView {
        void onSuccess();

        void onError(String errorMessage, int errorCode);
    }

    private final TenancyPinView view;
    private final TenancyPinUseCase useCase;

    public TenancyPinPresenter(TenancyPinView view, TenancyPinUseCase useCase) {
        this.view = view;
        this.useCase = useCase;
    }

    public void verifyPin(String pin, String buildingId, String tenantId) {
        useCase.verifyPin(pin, buildingId, tenantId, new TenancyPinUseCase.Callback() {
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
