/*
 * Shows the QR scan menu with event-scan, visitor scan-in and scan-out buttons. Scan-in and
 * scan-out first record the direction in isScanIN and then launch the barcode scanner.
 * makeCallTOAfterScanAPI then sends the scanned hash with a scan_type taken from that flag. The
 * reply arrives through the ScanMenuNotifier observer in update, which either opens the scan
 * result fragment or shows an error. isScanIN survives state saving, and the observer is
 * registered in onViewCreated and removed in onDestroy.
 */
package com.dalteza.fusionapplication.feature.scanmenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.CustomButton;
import com.dalteza.fusionapplication.feature.scanservice.event.EventScanFragment;
import com.dalteza.fusionapplication.managers.ApiManager;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

import barcode.BarcodeScannerBuilder;

import notifier.ScanMenuNotifier;

import theme.ThemeModel;

public class FragmentScanMenu extends CbreFragment implements Observer {
  private String screenTitle;
  private ProgressBar progressBar_menu;
  private ThemeModel themeModel;
  private boolean isScanIN;

  /**
   * java.util.Observable skips an observer that is already registered, so recreating the view does
   * not register this fragment twice.
   */
  private void addObserver() {
    ScanMenuNotifier.getInstance().addObserver(this);
  }

  private void deleteObserver() {
    ScanMenuNotifier.getInstance().deleteObserver(this);
  }

  private void getDataFromIntent() {
    themeModel = cbreConfig.getThemeModel();
    // requireArguments throws if the fragment was built without arguments; newInstance always
    // supplies them.
    screenTitle = requireArguments().getString("screen_title");
  }

  private void initControls() {
    // A blank or missing title falls back to the qr_reader string.
    if (AppUtils2.isNotBlank(screenTitle))
      this.cbreToolbar.setTitle(screenTitle);
    else
      this.cbreToolbar.setTitle(getStringFromResourceWrapper(R.string.qr_reader));
    View view=requireView();
    CustomButton btnEvent = (CustomButton) view.findViewById(R.id.btnEventScan);
    btnEvent.setOnClickListener(v->startEventActivity());
    CustomButton btnVisitorScanIn = (CustomButton)view.findViewById(R.id.btnVisitorScanIn);
    btnVisitorScanIn.setOnClickListener(v->{ isScanIN=true; startScanActivity();});
    CustomButton btnVisitorScanOut = (CustomButton) view.findViewById(R.id.btnVisitorScanOut);
    btnVisitorScanOut.setOnClickListener(v->{ isScanIN=false; startScanActivity();});
    // themeModel must already be set by getDataFromIntent, which onViewCreated calls first.
    view.findViewById(R.id.bar).setBackgroundColor(themeModel.barColor);
    progressBar_menu = (ProgressBar) view.findViewById(R.id.progressBar_menu);
    FrameLayout banner_container = (FrameLayout) view.findViewById(R.id.frame_banner);
    // The banner height is overridden only when the theme gives a positive value; otherwise the
    // layout height stays.
    if(themeModel.bannerHeight>0)
      banner_container.getLayoutParams().height=(int)themeModel.bannerHeight;

  }

  /**
   * The title travels in the arguments bundle so it is available again after the fragment is
   * recreated.
   */
  public static FragmentScanMenu newInstance(String screenTitle) {
    FragmentScanMenu fragmentScanMenu = new FragmentScanMenu();
    Bundle fragmentBundle = new Bundle();
    fragmentBundle.putString("screen_title", screenTitle);
    fragmentScanMenu.setArguments(fragmentBundle);
    return fragmentScanMenu;
  }

  private void startAfterScanActivity(ScanMenuModel scanMenuModel) {
    FragmentScanResultTemp.newInstance(scanMenuModel).display(requireActivity());
  }

  private void startEventActivity() {
    EventScanFragment.newInstance().display(requireActivity());
  }

  private void startScanActivity() {
    BarcodeScannerBuilder builder = new BarcodeScannerBuilder(getActivity());
    builder.setBeepEnabled(false);
    builder.startScan();
  }

  //after scan API call
  public void makeCallTOAfterScanAPI(String qr_hash) {
    AppUtils.checkNetwork(getContext(), ()->{
      // The progress bar stays visible until update receives a notification from ScanMenuNotifier.
      progressBar_menu.setVisibility(View.VISIBLE);
      JSONObject jsonObject = new JSONObject();
      try {
        jsonObject.put("qr_hash", qr_hash);
        // The direction comes from the last button pressed; after pressing scan-out the body is
        // {"qr_hash": hash, "scan_type": "signout"}.
        if (isScanIN)
          jsonObject.put("scan_type", "signin");
        else
          jsonObject.put("scan_type", "signout");
      } catch (JSONException e) {
        // If a put fails, the request is still sent with whatever fields were already added.
        e.printStackTrace();
      }
      // The response is not returned here; it reaches this fragment through update.
      ApiManager.getInstance().callAfterScanApi(getActivity(), jsonObject);
    });
  }

  @Override
  public boolean onBackPressed() {
    setBottomNavigationbarHomeChecked();
    return super.onBackPressed();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_scan_menu, container, false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    deleteObserver();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saving the direction keeps it if the fragment is recreated while the scanner is open.
    outState.putBoolean("is_scan_in", isScanIN);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Restores the direction saved in onSaveInstanceState, keeping the current value if the key is
    // absent.
    if (savedInstanceState != null)
      isScanIN = savedInstanceState.getBoolean("is_scan_in", isScanIN);
    // getDataFromIntent must run before initControls, because initControls reads themeModel and
    // screenTitle.
    getDataFromIntent();
    addObserver();
    initControls();
    AnalyticsTracker.trackScreen(getActivity(), ScreenName.QR_SCAN_MENU.getKey());
  }

  @Override
  public void update(Observable observable, Object data) {
    if (observable instanceof ScanMenuNotifier) {
      // The spinner is hidden for every notification, including failures.
      progressBar_menu.setVisibility(View.GONE);
      if (data == null) {
        showError(getStringFromResourceWrapper(R.string.error));
        return;
      }
      ScanMenuModel scanMenuModel = (ScanMenuModel) data;
      // The status is compared case-insensitively; any value other than "success" shows the
      // server's message.
      if (scanMenuModel.status.equalsIgnoreCase("success")) {
        startAfterScanActivity(scanMenuModel);
      } else {
        showError(scanMenuModel.message);
      }
    }
  }
}
