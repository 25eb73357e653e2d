package com.dalteza.fusionapplication.feature.scanservice.idscanconfirmation;

import com.dalteza.fusionapplication.data.ApiCallback2;
import com.dalteza.fusionapplication.data.repository.IdScanRepository;
import com.dalteza.fusionapplication.feature.scanservice.idscanner.IDScannerModel;

/**
 * Records how many people entered with the scanned visitor, at the location and PIN of the scan.
 */
public class ConfirmationInteractor {
    private final IdScanRepository repository;
    private final IDScannerModel model;

    public ConfirmationInteractor(IdScanRepository repository, IDScannerModel model) {
        this.repository = repository;
        this.model = model;
    }

    void submitGuestCount(int guestCount, ApiCallback2<Object> callback) {
        repository.submitGuestCount(model.locationId, model.pinCode, model.userQrCode, guestCount, callback);
    }
}
