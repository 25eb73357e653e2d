/*
 * Runs the ID scanning screen, where the user picks a location, submits a PIN and then scans a QR
 * code that the presenter checks. When the view is created, the location list is restored from the
 * presenter or fetched, and each spinner change is passed to the presenter by index. Submitting a
 * PIN goes through a network check to the presenter. The presenter later calls startScanActivity,
 * which sorts out camera permission before it launches the barcode scanner. A shared-preference
 * flag, keyed by the camera permission string, records whether camera access was already asked
 * for, and request code 102 links each permission request to onRequestPermissionsResult.
 */
package com.dalteza.fusionapplication.feature.scanservice.idscanner;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper;
import com.dalteza.fusionapplication.customview.CustomButton;
import com.dalteza.fusionapplication.customview.CustomEditText;
import com.dalteza.fusionapplication.data.repository.IdScanRepository;
import com.dalteza.fusionapplication.feature.scanservice.idscanconfirmation.IDScanSuccessConfirmationFragment;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.ExternalLinkHelper;

import java.util.ArrayList;

import app.spinner.SpinnerAdapter;
import barcode.BarcodeScannerBuilder;
import scan.ScanResultListener;
import dialog.DialogButtonListener;
import dialog.DialogDismissListener;
import listener.ItemSelectedListener;

/**
 * Scans a user's QR code at a selected location after a PIN has been entered.
 */
public class IDScannerFragment extends CbreFragment implements IDScannerPresenter.IDScannerView, ScanResultListener {

  /**
   * Offset where the app name is expected to begin in the formatted camera_permission_msg. The
   * bold span runs from 6 to 6 + name length, so it must match the string resource.
   */
  private final int APPNAME_START_INDEX = 6;

  private ArrayList<String> locations;
  private CustomEditText password;
  private Spinner spinner;
  private IDScannerPresenter presenter;
  /**
   * Created lazily, in startScanActivity or onRequestPermissionsResult. It holds the flag that
   * marks whether camera permission has been asked for before.
   */
  private SharedPrefWrapper sharedPrefWrapper;

  /**
   * The arguments bundle is empty, and nothing in this fragment reads it.
   */
  public static IDScannerFragment newInstance(){
    Bundle b = new Bundle();
    IDScannerFragment fragment = new IDScannerFragment();
    fragment.setArguments(b);
    return fragment;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
    // 102 is the code passed to requestPermissions in startScanActivity and in the rationale
    // dialog; any other code is left to the superclass.
    if (requestCode == 102){
      // This callback can arrive before startScanActivity has created the wrapper in this
      // instance, so it may still be null here.
      if (sharedPrefWrapper == null){
        sharedPrefWrapper = new SharedPrefWrapper(getContext());
      }
      //If permission is granted start scanning
      if (grantResults.length > 0
          && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        startBarcodeScanner();
      } else if(sharedPrefWrapper.getBoolean(Manifest.permission.CAMERA) == null
          || !sharedPrefWrapper.getBoolean(Manifest.permission.CAMERA)){
        // First refusal (flag unset or false): show the explanation dialog once, then set the flag
        // so later attempts take the rationale or settings branches in startScanActivity instead.
        requestPermissionDialog();
        sharedPrefWrapper.putBoolean(Manifest.permission.CAMERA, true);
      }
    } else{
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void onCreate(Bundle savedInstance){
    super.onCreate(savedInstance);
    // The presenter and its model live as long as this fragment instance, so a recreated view can
    // refill from them through restoreLocations.
    IDScannerInteractor interactor = new IDScannerInteractor(new IdScanRepository());
    presenter = new IDScannerPresenter(this, interactor);
  }


  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstance) {
    return inflater.inflate(R.layout.fragment_id_scanner, container, false);
  }

  @Override
  public void onScanResult(String qrCode){
    // The scanned code reaches the presenter only through the callback that checkNetwork runs.
    AppUtils.checkNetwork(getContext(), ()->{
      presenter.onQrCodeScanned(qrCode);
    });
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstance){
    super.onViewCreated(view, savedInstance);
    FrameLayout frame = view.findViewById(R.id.frame_banner);
    // Only positive configured heights override the layout; zero or negative keeps the banner's
    // layout height.
    if(cbreConfig.getStyleConfig().bannerHeight > 0){
      frame.getLayoutParams().height = (int) cbreConfig.getStyleConfig().bannerHeight;
    }
    password = view.findViewById(R.id.password_edit_text);
    spinner = view.findViewById(R.id.location_spinner);

    // Must come after password and spinner are bound, because restoreLocations may call
    // loadScanLocations and setPINNumber straight away.
    presenter.restoreLocations();
    spinner.setOnItemSelectedListener(new ItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the index is passed; the presenter clears the PIN field when the index differs from
        // the stored one.
        presenter.onLocationSelected(position);
      }
    });

    CustomButton btnSubmit = view.findViewById(R.id.btn_submit);
    btnSubmit.setOnClickListener(v->{
      AppUtils.checkNetwork(getContext(), ()->{
        // The raw text is passed on unchecked; the presenter does nothing with it if no locations
        // have been loaded.
        presenter.onPinEntered(password.getText().toString());
      });
    });

  }



  /**
   * Check if permission is granted.
   * Check from shared preference if the permission is the first time to request.
   * Request permission if the above conditions are met.
   */
  @Override
  public void startScanActivity(){
    FragmentActivity activity = getActivity();
    Context context = getContext();
    if (activity != null && context != null) {
      String permissionCamera = Manifest.permission.CAMERA;
      int permissionCameraGranted = ContextCompat.checkSelfPermission(activity, permissionCamera);
      if (permissionCameraGranted != PackageManager.PERMISSION_GRANTED) {
        sharedPrefWrapper = new SharedPrefWrapper(getContext());
        // A null or false flag means camera permission has not yet been refused, so the system
        // dialog is shown with no explanation.
        if (sharedPrefWrapper.getBoolean(Manifest.permission.CAMERA) == null
            || !sharedPrefWrapper.getBoolean(Manifest.permission.CAMERA)){
          //first time permission is requested.
          requestPermissions(new String[]{
              permissionCamera
          }, 102);
          // Return without setting the flag; onRequestPermissionsResult sets it once this request
          // is denied.
          return;
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)){
          //permission previously requested and the user denied it. Ask again.
          requestPermissionDialog();
        } else {
          //permission previously requested and the user has checked never ask again. Show setting dialog.
          String appName = ExternalLinkHelper.getAppName(getContext());
          // The bold span starts at index 0, so camera_permission_settings_msg must begin with the
          // app name.
          SpannableString msg = new SpannableString(getStringFromResourceWrapper(R.string.camera_permission_settings_msg, appName));
          msg.setSpan(new StyleSpan(Typeface.BOLD), 0, appName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          ExternalLinkHelper.showSettingsDialog(getContext(), msg);
        }
      } else {
        //permission is granted. Start scanning.
        startBarcodeScanner();
      }
    }
  }

  @Override
  public void displayAlert(String msg){
    AppUtils.showMessage(getContext(), msg);
  }

  @Override
  public void setPINNumber(String PIN){
    password.setText(PIN);
  }

  @Override
  public void displayScanningErrorDialog(String errorMessage){
    // Choosing the negative button relaunches the scanner directly for another try, while the
    // location id and PIN stay in the presenter's model.
    AppUtils.showScanErrorDialog(getContext(), errorMessage, new DialogDismissListener(){
      @Override
      public void onNegativeClick(DialogInterface arg0, int arg1){
        startBarcodeScanner();
      }
    });
  }

  @Override
  public void loadScanLocations(ArrayList<String> locations){
    this.locations = locations;
    SpinnerAdapter adapter = new SpinnerAdapter(locations);
    spinner.setAdapter(adapter);
  }

  @Override
  public void navigateToSuccessConfirmationScreen(IDScannerModel model) {
    // The presenter's own model is passed, carrying the location, PIN and QR code together with
    // the scanned person's details.
    IDScanSuccessConfirmationFragment.newInstance(model).display(getActivity(), true);
  }

  private void requestPermissionDialog(){
    String appName = ExternalLinkHelper.getAppName(getContext());
    SpannableString msg = new SpannableString(getStringFromResourceWrapper(R.string.camera_permission_msg, appName));
    // setSpan throws if 6 + name length runs past the end of the message, so the resource text
    // must hold the name at that offset.
    msg.setSpan(new StyleSpan(Typeface.BOLD), APPNAME_START_INDEX, APPNAME_START_INDEX + appName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    AppUtils.showConfirmDialog(getContext(), "", msg, getStringFromResourceWrapper(R.string.continue_button),
        getStringFromResourceWrapper(R.string.dismiss_button_text), true, new DialogButtonListener(){
          @Override
          public void onPositiveClick(DialogInterface dialog, int arg1){
            // Continue asks again with code 102, so the answer returns to
            // onRequestPermissionsResult; Dismiss does nothing.
            requestPermissions(new String[] {
                Manifest.permission.CAMERA
            }, 102);
          }

          @Override
          public void onNegativeClick(DialogInterface dialog, int arg1){

          }
        });
  }

  /**
   * Build and launch barcode scanner.
   */
  private void startBarcodeScanner(){
    // Built against the host activity rather than this fragment, with the beep turned off and a
    // localized prompt.
    BarcodeScannerBuilder builder = new BarcodeScannerBuilder(getActivity());
    builder.setBeepEnabled(false);
    builder.setPrompt(getStringFromResourceWrapper(R.string.id_scanner_id_scanning));
    builder.startScan();
  }

}
