/*
 * verifyBuildingPin adapts the repository's ApiCallback2 result to the two-method Callback. The
 * returned string is ignored, and any success is reported as onVerified.
 */
package com.dalteza.fusionapplication.feature.registration;

import com.dalteza.fusionapplication.data.ApiCallback2;
import com.dalteza.fusionapplication.data.repository.BuildingRepository;

import app.network.ErrorResponse;

/**
 * Sends a building PIN to the backend through the building repository.
 */
public class BuildingPinInteractor {

    public interface Callback {
        void onVerified();

        void onFailed(String message, int code);
    }

    private final BuildingRepository repository;

    public BuildingPinInteractor(BuildingRepository repository) {
        this.repository = repository;
    }

    public void verifyBuildingPin(String pin, String buildingId, Callback callback) {
        // The repository takes the building id before the PIN, the reverse of this method's
        // parameter order.
        repository.verifyBuildingPin(buildingId, pin, new ApiCallback2<String>() {
            @Override
            public void onSuccess(String value) {
                callback.onVerified();
            }

            @Override
            public void onError(ErrorResponse error) {
                // A null error still reaches onFailed, with a null message and code 0.
                callback.onFailed(error != null ? error.message : null, error != null ? error.code : 0);
            }
        });
    }
}
