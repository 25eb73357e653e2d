/*
 * verifyPin sends the building id, tenant id and PIN to the repository and adapts its ApiCallback2
 * to the Callback interface. The returned string is dropped, and success becomes onVerified.
 */
package com.dalteza.fusionapplication.feature.registration.tenancy;

import com.dalteza.fusionapplication.data.ApiCallback2;
import com.dalteza.fusionapplication.data.repository.BuildingRepository;

import app.network.ErrorResponse;

/**
 * Sends a tenancy PIN for one tenant of the building to the backend.
 */
public class TenancyPinUseCase {

    public interface Callback {
        void onVerified();

        void onFailed(String message, int code);
    }

    private final BuildingRepository repository;

    public TenancyPinUseCase(BuildingRepository repository) {
        this.repository = repository;
    }

    public void verifyPin(String pin, String buildingId, String tenantId, Callback callback) {
        // The repository's argument order differs from this method's, which takes the PIN first.
        repository.verifyTenancyPin(buildingId, tenantId, pin, new ApiCallback2<String>() {
            @Override
            public void onSuccess(String value) {
                callback.onVerified();
            }

            @Override
            public void onError(ErrorResponse error) {
                // A null error still calls onFailed, with a null message and code 0.
                callback.onFailed(error != null ? error.message : null, error != null ? error.code : 0);
            }
        });
    }
}
