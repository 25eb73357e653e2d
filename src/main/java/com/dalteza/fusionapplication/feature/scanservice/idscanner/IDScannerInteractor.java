/*
 * Wraps three IdScanRepository calls and reports each outcome to the one listener set through
 * setListener. The callbacks call that listener without a null check, so it has to be set before
 * any request. Location and PIN are passed in as arguments to each call, so the listener is the
 * only state kept here. Failures of the location and PIN calls go to onError, while a failed code
 * lookup goes to onScanError, so the caller can tell a setup failure from a rejected scan.
 */
package com.dalteza.fusionapplication.feature.scanservice.idscanner;

import com.dalteza.fusionapplication.data.ApiCallback2;
import com.dalteza.fusionapplication.data.repository.IdScanRepository;

import java.util.ArrayList;

import app.network.ErrorResponse;

/**
 * The ID scanner's requests: the scan locations, the location PIN check, and the lookup of a
 * scanned visitor code.
 */
public class IDScannerInteractor {

    public interface IDScannerListener {
        void onLocationsLoaded(ArrayList<ScanLocation> locations);

        void onStartScan();

        void onError(String errorMessage);

        void onFinished();

        void onScanSuccess(IDScannerModel scannedUser);

        void onScanError(String errorMessage);
    }

    private final IdScanRepository repository;
    /**
     * Must be set before any fetch; every callback below calls it directly.
     */
    private IDScannerListener listener;

    public IDScannerInteractor(IdScanRepository repository) {
        this.repository = repository;
    }

    public void setListener(IDScannerListener listener) {
        this.listener = listener;
    }

    void fetchScanLocations() {
        repository.fetchScanLocations(new ApiCallback2<ArrayList<ScanLocation>>() {
            @Override
            public void onSuccess(ArrayList<ScanLocation> locations) {
                // A null list from the repository becomes an empty one, so onLocationsLoaded never
                // receives null.
                listener.onLocationsLoaded(locations != null ? locations : new ArrayList<>());
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                listener.onError(errorResponse.message);
            }
        });
    }

    void verifyPin(String locationId, String pin) {
        repository.verifyPin(locationId, pin, new ApiCallback2<Object>() {
            @Override
            public void onSuccess(Object result) {
                // The reply body is ignored; any successful PIN check is the signal to start
                // scanning.
                listener.onStartScan();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                listener.onError(errorResponse.message);
            }
        });
    }

    void scanQrCode(String locationId, String pin, String qrCode) {
        repository.scanQrCode(locationId, pin, qrCode, new ApiCallback2<IDScannerModel>() {
            @Override
            public void onSuccess(IDScannerModel scannedUser) {
                // A successful reply without a visitor is reported as onFinished, not as a scan
                // success or a scan error.
                if (scannedUser == null) listener.onFinished();
                else listener.onScanSuccess(scannedUser);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                listener.onScanError(errorResponse.message);
            }
        });
    }
}
