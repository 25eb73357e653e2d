/*
 * Drives the ID scan flow between the view and the interactor, keeping one IDScannerModel as
 * shared state: locations, the selected index, PIN, location id, QR code and the scanned person's
 * details. The steps run in order: locations are loaded, a location is picked, the PIN is
 * verified, onStartScan opens the scanner, and the scanned code is sent with the stored location
 * id and PIN. Every interactor callback hides the loading indicator shown before the request.
 */
package com.dalteza.fusionapplication.feature.scanservice.idscanner;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.BasePresenter;
import com.dalteza.fusionapplication.common.base.ResourceWrapper;
import com.dalteza.fusionapplication.utility.AppUtils2;

import java.util.ArrayList;

/**
 * Perform action to launch scanner and to verify id scanner input
 */
public class IDScannerPresenter extends BasePresenter implements IDScannerInteractor.IDScannerListener {

  private IDScannerView view;
  private IDScannerInteractor interactor;
  private IDScannerModel model;

  IDScannerPresenter(IDScannerView v, IDScannerInteractor interactor){
    view = v;
    this.interactor = interactor;
    // Registers itself so interactor results come back through the IDScannerListener methods
    // below.
    interactor.setListener(this);
    model = new IDScannerModel();
  }

  /**
   * Fetch the scan locations.
   */
  void fetchLocations(){
    view.showLoading();
    interactor.fetchScanLocations();
  }

  /**
   * Validate the scanned QR code and submit it for verification.
   * @param qrCode scanned QR code
   */
  void onQrCodeScanned(String qrCode) {
    // Blank codes never reach the interactor. The location id and PIN sent with the code are the
    // ones stored by the last onPinEntered call.
    if (AppUtils2.isNotBlank(qrCode)) {
      model.userQrCode = qrCode;
      view.showLoading();
      interactor.scanQrCode(model.locationId, model.pinCode, qrCode);
    } else {
      view.displayAlert(ResourceWrapper.getInstance().getString(R.string.id_scanner_invalid_qr_code));
    }
  }

  void onLocationSelected(int position){
    // Picking the same index again keeps the PIN. A change clears the field, but model.pinCode
    // keeps its old value until the next submit.
    if(model.locationIndex != position){
      model.locationIndex = position;
      view.setPINNumber("");
    }
  }

  /**
   * Called when user entered PIN code.
   */
  void onPinEntered(String pin){
    model.pinCode = pin;
    // With no locations loaded, nothing happens: no loading indicator and no alert, though the PIN
    // is already stored. For example, index 2 sends locations.get(2).id.
    if(AppUtils2.hasItems(model.locations)){
      view.showLoading();
      model.locationId = model.locations.get(model.locationIndex).id;
      interactor.verifyPin(model.locationId, pin);
    }
  }


  interface IDScannerView extends BasePresenter.BaseView{
    void displayScanningErrorDialog(String errorMessage);
    void displayAlert(String msg);
    void startScanActivity();
    void loadScanLocations(ArrayList<String> locations);
    void navigateToSuccessConfirmationScreen(IDScannerModel model);
    void setPINNumber(String PIN);
  }

  @Override
  public void onLocationsLoaded(ArrayList<ScanLocation> locations){
    model.locations = locations;
    view.hideLoading();

    ArrayList<String> locationString = new ArrayList<>();
    // Names are added in list order, so spinner position n matches model.locations index n.
    for(ScanLocation l : locations){
      locationString.add(l.name);
    }
    model.locationString = locationString;
    view.loadScanLocations(locationString);
  }

  void restoreLocations(){
    // Cached data, for example after the view is recreated, refills the spinner and PIN without
    // calling the interactor.
    if(AppUtils2.hasItems(model.locations)){
      view.loadScanLocations(model.locationString);
      view.setPINNumber(model.pinCode);
    }else{
      fetchLocations();
    }
  }

  @Override
  public void onStartScan(){
    view.hideLoading();
    view.startScanActivity();
  }

  @Override
  public void onError(String errorMessage){
    view.hideLoading();
    view.displayAlert(errorMessage);
  }

  @Override
  public void onFinished(){
    view.hideLoading();
  }

  @Override
  public void onScanSuccess(IDScannerModel scannedUser) {
    view.hideLoading();
    // Copies only the person fields onto the existing model, keeping its location, PIN and QR code
    // for the confirmation screen.
    model.allowAccess = scannedUser.allowAccess;
    model.personName = scannedUser.personName;
    model.personCompany = scannedUser.personCompany;
    model.personBuilding = scannedUser.personBuilding;
    model.avatar = scannedUser.avatar;
    model.recentVisits = scannedUser.recentVisits;
    view.navigateToSuccessConfirmationScreen(model);
  }

  @Override
  public void onScanError(String errorMessage){
    view.hideLoading();
    view.displayScanningErrorDialog(errorMessage);
  }
}
