/*
 * Shows the building-info screen as a tabbed ViewPager whose pages come from the tab list in a
 * server response. onViewCreated binds the views, subscribes to BuildingInfoObservable, and then
 * starts a fetch through ApiManager behind a network check, showing the empty state while it
 * waits. The response arrives later in update, which either builds the pages or shows the error
 * message. setupViewPager fills pageTabIndexes, which maps each page position back to the entry in
 * model.tabs that produced it. logScreenView uses that map to send the matching analytics event
 * each time a page is shown.
 */
package com.dalteza.fusionapplication.feature.buildinginfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.dalteza.fusionapplication.customview.CustomTabLayout;
import com.dalteza.fusionapplication.customview.EmptyStateView;
import com.dalteza.fusionapplication.customview.TabAdapter;
import com.dalteza.fusionapplication.feature.buildinginfo.amenities.FragmentGallery;
import com.dalteza.fusionapplication.feature.buildinginfo.contacts.FragmentLeasing;
import com.dalteza.fusionapplication.feature.buildinginfo.directory.FragmentAbout;
import com.dalteza.fusionapplication.feature.buildinginfo.floorplans.FloorPlansFragment;
import com.dalteza.fusionapplication.feature.buildinginfo.map.FragmentMap;
import com.dalteza.fusionapplication.managers.ApiManager;
import com.dalteza.fusionapplication.utility.UiHelper;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import observables.BuildingInfoObservable;
import listeners.PageChangeListener;

public class FragmentBuildingInfo extends CbreFragment implements Observer {

  private EmptyStateView emptyStateView;
  private View content;
  private ViewPager viewPager;
  private CustomTabLayout tabLayout;
  /**
   * Page position to index in model.tabs. Unrecognised tab keys produce no page, so a page's tab
   * index can be larger than its position.
   */
  private final ArrayList<Integer> pageTabIndexes = new ArrayList<>();

  public static FragmentBuildingInfo newInstance() {
    return new FragmentBuildingInfo();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_building_info, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    initControls(view);

    // The observer is registered before the fetch starts, so update can receive that fetch's
    // result.
    addObserver();

    makeCallToAPI();
  }

  @Override
  protected boolean onBackPressed() {
    setBottomNavigationbarHomeChecked();
    return super.onBackPressed();
  }

  private void initControls(View view) {
    // A blank building name falls back to the generic building-info string. This assumes
    // getBuildingData() is non-null.
    if (AppUtils2.isNotBlank(cbreConfig.getBuildingData().buildingName)) {
      cbreToolbar.setTitle(cbreConfig.getBuildingData().buildingName);
    } else {
      cbreToolbar.setTitle(getStringFromResourceWrapper(R.string.building_info));
    }

    viewPager = view.findViewById(R.id.container);
    tabLayout = view.findViewById(R.id.tabs);
    emptyStateView = view.findViewById(R.id.emptyState);
    content = view.findViewById(R.id.content);
  }

  // add observer for data changes
  private void addObserver() {
    BuildingInfoObservable.getInstance().addObserver(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    BuildingInfoObservable.getInstance().deleteObserver(this);
  }

  @Override
  public void update(Observable o, Object arg) {
    // The empty state is hidden even when arg is null, so a null notification reveals the content
    // area without rebuilding the pages.
    if (o instanceof BuildingInfoObservable) {
      // hide empty state view
      emptyStateView.setVisibility(View.GONE);
      content.setVisibility(View.VISIBLE);

      if (arg == null)
        return;

      BuildingInfoModel model = (BuildingInfoModel) arg;
      // The status must equal "success" exactly, including case. Any other status shows
      // model.message instead.
      if (model.status.equals("success")) {
        setupViewPager(model);
      } else {
        showError(model.message);
      }
    }
  }

  private void makeCallToAPI() {
    // Returns early if the fragment is detached. The callback shows the empty state as a
    // placeholder and starts the fetch, whose result comes back through update.
    if (getContext() == null) return;
    UiHelper.checkNetwork(requireContext(), () -> {
      // show empty state view
      emptyStateView.setVisibility(View.VISIBLE);
      content.setVisibility(View.GONE);

      ApiManager.getInstance().fetchBuildingInfo(getActivity());
    });
  }

  private void setupViewPager(BuildingInfoModel model) {
    ArrayList<TabAdapter.TabItem2> pages = new ArrayList<>();
    // Cleared so that a repeated delivery rebuilds the position map from scratch rather than
    // appending to stale entries.
    pageTabIndexes.clear();

    if (model.tabs != null && model.tabs.size() > 0) {
      for (int i = 0; i < model.tabs.size(); i++) {
        if (model.tabs.get(i).equalsIgnoreCase(AppConsts.BUILDING_DIRECTORY_KEYS.DIRECTORY.getKey())) {
          String title = model.tabTitles.get(AppConsts.BUILDING_DIRECTORY_KEYS.DIRECTORY.getKey());
          // A missing or blank server title falls back to a default resource string. The same
          // pattern applies to each branch below.
          pages.add(new TabAdapter.TabItem2(FragmentAbout.newInstance(model), !AppUtils2.isNotBlank(title)? getStringFromResourceWrapper(R.string.about) : title));
        } else if (model.tabs.get(i).equalsIgnoreCase(AppConsts.BUILDING_DIRECTORY_KEYS.CONTACTS.getKey())) {
          String title = model.tabTitles.get(AppConsts.BUILDING_DIRECTORY_KEYS.CONTACTS.getKey());
          pages.add(new TabAdapter.TabItem2(FragmentLeasing.newInstance(model), !AppUtils2.isNotBlank(title)? getStringFromResourceWrapper(R.string.contacts) : title));
        } else if (model.tabs.get(i).equalsIgnoreCase(AppConsts.BUILDING_DIRECTORY_KEYS.AMENITIES.getKey())) {
          String title = model.tabTitles.get(AppConsts.BUILDING_DIRECTORY_KEYS.AMENITIES.getKey());
          pages.add(new TabAdapter.TabItem2(FragmentGallery.newInstance(model), !AppUtils2.isNotBlank(title)? getStringFromResourceWrapper(R.string.gallery) : title));
        } else if (model.tabs.get(i).equalsIgnoreCase(AppConsts.BUILDING_DIRECTORY_KEYS.MAP.getKey())) {
          String title = model.tabTitles.get(AppConsts.BUILDING_DIRECTORY_KEYS.MAP.getKey());
          pages.add(new TabAdapter.TabItem2(FragmentMap.newInstance(model), !AppUtils2.isNotBlank(title)? getStringFromResourceWrapper(R.string.map) : title));
        } else if (model.tabs.get(i).equalsIgnoreCase(AppConsts.BUILDING_DIRECTORY_KEYS.FLOOR_PLANS.getKey())) {
          String title = model.tabTitles.get(AppConsts.BUILDING_DIRECTORY_KEYS.FLOOR_PLANS.getKey());
          pages.add(new TabAdapter.TabItem2(FloorPlansFragment.newInstance(), !AppUtils2.isNotBlank(title)? getStringFromResourceWrapper(R.string.floor_plans) : title));
        }
        // Records i only when this iteration added a page. For example, tabs of [DIRECTORY key,
        // unrecognised key, MAP key] produce two pages and pageTabIndexes [0, 2].
        if (pages.size() > pageTabIndexes.size()) pageTabIndexes.add(i);
      }
    }

    // Keeps every page alive off screen. With one or zero pages the value is 0 or -1, which
    // ViewPager raises to its minimum of 1.
    viewPager.setOffscreenPageLimit(pages.size() - 1);
    TabAdapter mPagerAdapter = new TabAdapter(getChildFragmentManager(), pages);

    viewPager.setAdapter(mPagerAdapter);

    tabLayout.setTabCount(pages.size());
    tabLayout.setupWithViewPager(viewPager);
    tabLayout.setVisibility(View.VISIBLE);

    // Each page selection reports analytics for the tab behind that page.
    viewPager.addOnPageChangeListener(new PageChangeListener() {
      @Override
      public void onPageSelected(int i) {
        logScreenView(i, model);
      }
    });

    // initially log
    logScreenView(viewPager.getCurrentItem(), model);
  }

  /**
   * Page position i is mapped to the entry in model.tabs that produced that page.
   */
  private void logScreenView(int pageIndex, BuildingInfoModel model) {
    if (!AppUtils2.hasItems(model.tabs)) return;
    // Drops positions outside the map, such as any position when no tab key was recognised.
    if (pageIndex < 0 || pageIndex >= pageTabIndexes.size()) return;
    // Converts the page position to its tab index. With the map [0, 2], page 1 becomes tab 2, the
    // MAP entry.
    pageIndex = pageTabIndexes.get(pageIndex);

    // Each recognised key sends a "tapped" event in the my-building category plus a screen view. A
    // key matching none of the branches logs nothing.
    if (model.tabs.get(pageIndex).equalsIgnoreCase(AppConsts.BUILDING_DIRECTORY_KEYS.DIRECTORY.getKey())) {

      AnalyticsTracker.trackEvent(getContext(), EventName.MY_BUILDING_DIRECTORY_TAPPED.getKey(), EventCategory.MY_BUILDING.getKey(), null);
      AnalyticsTracker.trackScreenView(getActivity(), ScreenName.MY_BUILDING_DIRECTORY.getKey());

    } else if (model.tabs.get(pageIndex).equalsIgnoreCase(AppConsts.BUILDING_DIRECTORY_KEYS.CONTACTS.getKey())) {

      AnalyticsTracker.trackEvent(getContext(), EventName.MY_BUILDING_CONTACTS_TAPPED.getKey(), EventCategory.MY_BUILDING.getKey(), null);
      AnalyticsTracker.trackScreenView(getActivity(), ScreenName.MY_BUILDING_CONTACTS.getKey());

    } else if (model.tabs.get(pageIndex).equalsIgnoreCase(AppConsts.BUILDING_DIRECTORY_KEYS.AMENITIES.getKey())) {

      AnalyticsTracker.trackEvent(getContext(), EventName.MY_BUILDING_AMENITIES_TAPPED.getKey(), EventCategory.MY_BUILDING.getKey(), null);
      AnalyticsTracker.trackScreenView(getActivity(), ScreenName.MY_BUILDING_AMENITIES.getKey());

    } else if (model.tabs.get(pageIndex).equalsIgnoreCase(AppConsts.BUILDING_DIRECTORY_KEYS.MAP.getKey())) {

      AnalyticsTracker.trackEvent(getContext(), EventName.MY_BUILDING_MAP_TAPPED.getKey(), EventCategory.MY_BUILDING.getKey(), null);
      AnalyticsTracker.trackScreenView(getActivity(), ScreenName.MY_BUILDING_MAP.getKey());

    } else if (model.tabs.get(pageIndex).equalsIgnoreCase(AppConsts.BUILDING_DIRECTORY_KEYS.FLOOR_PLANS.getKey())) {

      AnalyticsTracker.trackEvent(getContext(), EventName.MY_BUILDING_FLOOR_PLAN_TAPPED.getKey(), EventCategory.MY_BUILDING.getKey(), null);
      AnalyticsTracker.trackScreenView(getActivity(), ScreenName.MY_BUILDING_FLOOR_PLAN.getKey());

    }
  }
}
