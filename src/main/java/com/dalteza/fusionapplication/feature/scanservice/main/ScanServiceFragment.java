/*
 * Hosts the scan pages in a ViewPager: the event scanner always, the concierge scanner when the
 * argument flag is set, and the ID scanner when the feature config allows it. newInstance writes
 * the arguments and onCreate reads them back, so the keys must match. Tab swipes and clicks record
 * the current page, and onScanResult passes each QR result to that page's fragment, which is cast
 * to ScanResultListener.
 */
package com.dalteza.fusionapplication.feature.scanservice.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.CustomTabBarIndicator;
import com.dalteza.fusionapplication.feature.scanservice.conciergescan.ConciergeScanFragment;
import com.dalteza.fusionapplication.feature.scanservice.event.EventScanFragment;
import com.dalteza.fusionapplication.feature.scanservice.idscanner.IDScannerFragment;
import com.dalteza.fusionapplication.feature.sharedspace.sharedspace.TabPagerAdapter;
import com.dalteza.fusionapplication.utility.AppUtils2;

import scan.ScanResultListener;

/**
 * Scan Service fragment
 */
public class ScanServiceFragment extends CbreFragment implements ScanResultListener {

  private String screenTitle;

  private boolean hasConciergeService;
  /**
   * Starts at 0, the event page. It changes only through the tab indicator listeners, which are
   * attached only when there is more than one page.
   */
  private int pageSelection;
  private TabPagerAdapter pagerAdapter;

  public static ScanServiceFragment newInstance(boolean hasConcierge, String screenTitle) {
    Bundle args = new Bundle();
    args.putBoolean("HAS_CONCIERGE_SERVICE_KEY", hasConcierge);
    args.putString("screen_title", screenTitle);
    ScanServiceFragment fragment = new ScanServiceFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final Bundle extras = requireArguments();
    hasConciergeService = extras.getBoolean("HAS_CONCIERGE_SERVICE_KEY", false);
    screenTitle = extras.getString("screen_title");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_scan_service, container, false);
  }

  @Override
  public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    int tabPosition = cbreConfig.getStyleConfig().tabPosition;
    CustomTabBarIndicator tabIndicator = view.findViewById(R.id.custom_tab);
    ViewPager pager = view.findViewById(R.id.pager);
    if(AppUtils2.isNotBlank(screenTitle)){
      cbreToolbar.setTitle(screenTitle);
    }
    // The adapter is built once per fragment instance; when the view is recreated, the existing
    // adapter is reused rather than adding the pages again.
    if (pagerAdapter == null) {
      pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
      pagerAdapter.addFragment(EventScanFragment.newInstance(), getStringFromResourceWrapper(
          R.string.event_scanner));
      if (hasConciergeService) {
        pagerAdapter
            .addFragment(ConciergeScanFragment.newInstance(), getStringFromResourceWrapper(R.string.service_scanner));
      }
      if(cbreConfig.getFeatureConfig().allowIdScanning){
        pagerAdapter
            .addFragment(IDScannerFragment.newInstance(), getStringFromResourceWrapper(R.string.id_scanner_id_title));
      }
      // A limit equal to the page count keeps every page alive. For example, with 3 pages the
      // limit is 3, so the ID scanner's view and presenter state survive tab switches.
      pager.setOffscreenPageLimit(pagerAdapter.getCount());
    }
    // With a single page the indicator is not set up or made visible, and pageSelection stays 0.
    if (pagerAdapter.getCount() > 1) {
      pager.setAdapter(pagerAdapter);
      tabIndicator.setupTabs(pager, tabPosition);
      tabIndicator.setOnSwipeListener(position -> pageSelection = position);
      tabIndicator.setOnClickListener((CustomTabBarIndicator.OnTabClickListener) position -> pageSelection = position);
      tabIndicator.setVisibility(View.VISIBLE);
    } else {
      pager.setAdapter(pagerAdapter);
    }
  }

  @Override
  public void onScanResult(String qrCode) {
    // The index follows the order in which pages were added: with event, concierge and ID pages,
    // index 2 reaches IDScannerFragment; without concierge, the ID page is index 1.
    if (pagerAdapter != null) {
      ((ScanResultListener) pagerAdapter.getItem(pageSelection)).onScanResult(qrCode);
    }
  }


}
