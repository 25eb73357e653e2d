/*
 * Runs the taxi screen: a map with location pins, a scrollable location filter, and a bottom sheet
 * that lists locations and offers quiet, some delay and busy filters. The fragment is the view in
 * a presenter pattern. onCreate builds the repository, interactor and presenter, and onViewCreated
 * hands the root view to the presenter. User actions on the toolbar, filter, sheet and map are
 * logged to analytics and then forwarded to the presenter. The presenter drives the screen back
 * through the TaxiView methods, and many of them skip their work while the map wrapper or the view
 * they touch is still null. Location permission is checked once the map is wrapped and is
 * requested if neither fine nor coarse access is granted.
 */
package com.dalteza.fusionapplication.feature.taxi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.common.base.ResourceWrapper;
import com.dalteza.fusionapplication.common.base.list.BaseItem;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.data.HostApi;
import com.dalteza.fusionapplication.data.repository.TaxiRepository;
import com.dalteza.fusionapplication.feature.onboard.OnboardFragment;
import com.dalteza.fusionapplication.feature.taxi.model.LocationModel;
import com.dalteza.fusionapplication.feature.taxi.view.TaxiLocationFilterView;
import com.dalteza.fusionapplication.feature.taxi.view.overview.TaxiOverviewBottomSheet;
import com.dalteza.fusionapplication.feature.taxi.view.progress.TaxiOverviewProgress;
import com.dalteza.fusionapplication.feature.taxi.view.progress.TaxiProgressViewModel;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;
import com.dalteza.fusionapplication.utility.UiHelper;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import dagger.hilt.android.AndroidEntryPoint;

import peltano.TaxiAvailability;
import taximap.CarGroup;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Hilt generates Hilt_TaxiFragment as a subclass of CbreFragment, so this class keeps inherited
 * members such as cbreToolbar and sharedPrefWrapper and also gets field injection.
 */
@AndroidEntryPoint(CbreFragment.class)
public class TaxiFragment extends Hilt_TaxiFragment implements OnMapReadyCallback, TaxiPresenter.TaxiView, OnboardFragment.OnboardListener
{
    /**
     * Hilt fills this when the fragment attaches, so it is ready when onCreate builds the
     * repository.
     */
    @Inject HostApi api;

    /**
     * Wraps the GoogleMap together with mapCover. It stays null until initMap runs, which is why
     * the map methods below check it.
     */
    private CarGroup      googleMap;
    private View          mapCover;
    private ViewGroup     mapViewPort;
    private View          screenCover;
    /**
     * Read from the arguments in onViewCreated and put in the toolbar only when it is not blank.
     */
    private String        screenTitle;

    private TaxiPresenter       presenter;
    private TaxiLocationFilterView locationFilterView;
    private TaxiOverviewBottomSheet taxiOverviewBottomSheet;

    /**
     * onViewCreated reads the "screenTitle" key back, and configureEventTrack reads "navigation",
     * which is only sent to analytics.
     */
    public static TaxiFragment newInstance(String title, String navigation)
    {
        TaxiFragment fragment = new TaxiFragment();
        Bundle       args     = new Bundle();
        args.putString("screenTitle", title);
        args.putString("navigation", navigation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        TaxiRepository repository = new TaxiRepository(api);

        // Besides the repository, the interactor gets the resource wrapper singleton and the
        // inherited shared preferences wrapper.
        TaxiInteractor interactor = new TaxiInteractor(repository,
                                                       ResourceWrapper.getInstance(),
                                                       sharedPrefWrapper);

        presenter = new TaxiPresenter(this, interactor);

        // Links the interactor back to the presenter. This can only happen after the presenter
        // exists, because the presenter receives the interactor in its constructor.
        interactor.setView(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_taxi, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();

        // Without arguments, screenTitle stays null and the toolbar keeps its existing title.
        if (arguments != null)
        {
            screenTitle = arguments.getString("screenTitle");
        }

        // screenTitle is set first so that it is in place for initView, which reads it.
        presenter.onViewReady(view);

        AnalyticsTracker.trackScreen(getActivity(), ScreenName.MOTHER_APP.getKey());
        configureEventTrack();
    }

    @Override
    public void initView(View root)
    {
        if (AppUtils.isNotBlank(screenTitle))
        {
            cbreToolbar.setTitle(screenTitle);
        }

        // The toolbar back arrow goes straight to the base back handling. The system back key
        // takes a different path, because onBackPressed below hands it to the presenter.
        cbreToolbar.setOnBackClickListener(() -> super.onBackPressed());

        TextView menuItem    = (CustomTextView) cbreToolbar.findViewById(R.id.menu_text);
        // The refresh icon is sized to 18dp square, converted to pixels. The cast needs menu_text
        // to sit in a RelativeLayout, or it throws ClassCastException.
        int      layoutSize  = (int) UiHelper.dpToPx(18, root.getContext());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) menuItem.getLayoutParams();
        layoutParams.height = layoutSize;
        layoutParams.width = layoutSize;
        menuItem.setBackground(ContextCompat.getDrawable(root.getContext(), R.drawable.ic_refresh));
        menuItem.setVisibility(View.VISIBLE);

        cbreToolbar.findViewById(R.id.ivLogo).setVisibility(View.GONE);

        mapViewPort = root.findViewById(R.id.rl_app);

        mapCover = root.findViewById(R.id.map_cover);
        screenCover = root.findViewById(R.id.screen_cover);

        locationFilterView = root.findViewById(R.id.location_detail_layout);

        // Clear and back on the filter view both clear the filter in the presenter; they differ
        // only in the analytics event they log.
        locationFilterView.setOnClearFilterClickListener(() ->
                                                        {
                                                            AnalyticsTracker.trackEvent(requireContext(), EventName.TAXI_CLEAR_FILTER_TAPPED.getKey(), new Bundle());
                                                            presenter.onClearFilter();
                                                        });
        locationFilterView.setOnBackClickListener(() ->
                                                  {
                                                      AnalyticsTracker.trackEvent(requireContext(), EventName.TAXI_BACK_TAPPED.getKey(), new Bundle());
                                                      presenter.onClearFilter();
                                                  });
        // Makes the same presenter call as a tap in the bottom sheet list; only the event name
        // tells the two apart.
        locationFilterView.setOnLocationClickListener(item ->
                                                      {
                                                          Bundle bundle = new Bundle();
                                                          bundle.putString(EventParameter.LOCATION_NAME.getKey(), item.name);
                                                          AnalyticsTracker.trackEvent(requireContext(), EventName.TAXI_DETAIL_ITEM_TAPPED.getKey(), bundle);
                                                          presenter.onLocationDetailTapped(item);
                                                      });
        // Scrolling reports the location now in view and logs no event.
        locationFilterView.setOnScrollChangedListener(item -> presenter.onLocationScrolled(item));

        taxiOverviewBottomSheet = root.findViewById(R.id.bottom_sheet);

        // The sheet is set up before any listener is attached to it.
        taxiOverviewBottomSheet.initSheet();
        // The three status filters share one event name and are told apart by the STATUS value:
        // "quiet", "some_delay" or "busy".
        taxiOverviewBottomSheet.setOnQuietClickListener(() ->
                                                        {
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString(EventParameter.STATUS.getKey(), "quiet");
                                                            AnalyticsTracker.trackEvent(requireContext(), EventName.TAXI_FILTER_TAPPED.getKey(), bundle);
                                                            presenter.onQuietFilterSelected();
                                                        });
        taxiOverviewBottomSheet.setOnSomeDelayClickListener(() ->
                                                            {
                                                                Bundle bundle = new Bundle();
                                                                bundle.putString(EventParameter.STATUS.getKey(), "some_delay");
                                                                AnalyticsTracker.trackEvent(requireContext(), EventName.TAXI_FILTER_TAPPED.getKey(), bundle);
                                                                presenter.onSomeDelayFilterSelected();
                                                            });
        taxiOverviewBottomSheet.setOnBusyClickListener(() ->
                                                       {
                                                           Bundle bundle = new Bundle();
                                                           bundle.putString(EventParameter.STATUS.getKey(), "busy");
                                                           AnalyticsTracker.trackEvent(requireContext(), EventName.TAXI_FILTER_TAPPED.getKey(), bundle);
                                                           presenter.onBusyFilterSelected();
                                                       });
        taxiOverviewBottomSheet.setOnLocationClickListener(item ->
                                                           {
                                                               Bundle bundle = new Bundle();
                                                               bundle.putString(EventParameter.LOCATION_NAME.getKey(), item.name);
                                                               AnalyticsTracker.trackEvent(requireContext(), EventName.TAXI_LIST_ITEM_TAPPED.getKey(), bundle);
                                                               presenter.onLocationDetailTapped(item);
                                                           });

        // The map fragment is nested in this fragment's layout, so it is looked up in the child
        // fragment manager. If it is missing, getMapAsync is never called and onMapReady never
        // fires.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.taxi_map);

        if (mapFragment != null)
        {
            mapFragment.getMapAsync(this);
        }
    }

    private void configureEventTrack()
    {
        Bundle bundle = new Bundle();

        if (getArguments() != null)
        {
            // The navigation argument is passed through unchanged as MENU_HOMPAGE. With no
            // arguments, the event is sent with an empty bundle.
            bundle.putString(EventParameter.MENU_HOMPAGE.getKey(), getArguments().getString("navigation"));
        }

        AnalyticsTracker.trackEvent(getActivity(), EventName.TAXI_OPENED.getKey(), bundle);
    }

    @Override
    public void handleApiError(String message)
    {
        Context context = getContext();

        // A detached fragment has no context, so the error is dropped.
        if (context == null) { return; }

        // The error is shown through UiHelper.checkNetwork, passed as a callback.
        UiHelper.checkNetwork(context, () -> showError(message));
    }

    @Override
    public void hideTaxiFilterView()
    {
        if (locationFilterView != null)
        {
            locationFilterView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideTaxiOverview()
    {
        if (taxiOverviewBottomSheet != null)
        {
            taxiOverviewBottomSheet.dismissSheet();
        }
    }

    @Override
    public void initMap(GoogleMap googleMap)
    {
        // Map clicks and marker taps come through the wrapper. A marker tap logs the location name
        // before the presenter selects the pin.
        this.googleMap = new CarGroup(googleMap, mapCover);
        this.googleMap.setOnMapClickListener(() -> presenter.onMapClicked());
        this.googleMap.setOnMarkerClickListener(item ->
                                                {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString(EventParameter.LOCATION_NAME.getKey(), item.name);
                                                    AnalyticsTracker.trackEvent(requireContext(), EventName.TAXI_PIN_TAPPED.getKey(), bundle);
                                                    presenter.onPinSelected(item);
                                                });

        // Done here because the wrapper only exists from this point; the sheet gets it together
        // with the map viewport.
        taxiOverviewBottomSheet.setCallbacks(this.googleMap, mapViewPort);

        // If either permission is granted, the user-location control is turned on now. Otherwise
        // the request's answer arrives in onRequestPermissionsResult.
        if (isLocationAccessible()) { showUserLocationControl(); }
        else { requestLocationPermissions(); }
    }

    private boolean isLocationAccessible()
    {
        Context context = getContext();

        if (context != null)
        {
            // Either fine or coarse access is enough. With no context the method reports false.
            return (PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        }

        return false;
    }

    private void showUserLocationControl()
    {
        if (googleMap != null)
        {
            googleMap.setUserLocationEnabled(getContext(), true);
        }
    }

    private void requestLocationPermissions()
    {
        // The request code 1234 must match the check in onRequestPermissionsResult.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1234);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        if (requestCode == 1234)
        {
            // As in initMap, one granted permission, fine or coarse, is enough to show the control.
            if (isLocationAccessible())
            {
                showUserLocationControl();
            }
        }
        else
        {
            // Results for any other request code go to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public boolean onBackPressed()
    {
        // The press is always reported as handled. The presenter decides what happens, and leaving
        // the screen goes through navigateBack.
        presenter.onBackPressed();

        return true;
    }

    @Override
    protected void onMenuClicked()
    {
        // The toolbar menu item, shown as a refresh icon by initView, asks the presenter to
        // refresh.
        AnalyticsTracker.trackEvent(requireContext(), EventName.TAXI_REFRESH_TAPPED.getKey(), new Bundle());
        presenter.onRefresh();
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        // The map is handed to the presenter rather than set up here; initMap is the view method
        // that wraps it.
        presenter.onMapReady(googleMap);
    }

    @Override
    public void navigateBack()
    {
        // Calls the base back handling directly, because this class's onBackPressed would only
        // pass the press to the presenter again.
        super.onBackPressed();
    }

    @Override
    public void setMapToLocation(LocationModel location, boolean hideLocationDetails)
    {
        if (googleMap != null)
        {
            googleMap.moveToLocation(location, hideLocationDetails);
        }
    }

    @Override
    public void showMapMarkers(List<LocationModel> locations)
    {
        if (googleMap != null)
        {
            googleMap.showMarkers(locations);
        }
    }

    @Override
    public void showTaxiFilterView(List<LocationModel> locations, boolean isFilterSet, int selectedIndex)
    {
        if (locationFilterView != null)
        {
            // The locations are set before the filter button state, and the view is made visible
            // and enabled last.
            locationFilterView.setLocations(locations);
            locationFilterView.updateFilterButton(isFilterSet, selectedIndex);

            locationFilterView.setVisibility(View.VISIBLE);
            locationFilterView.setFocusable(true);
            locationFilterView.setEnabled(true);
        }
    }

    @Override
    public void showTaxiOverview(List<BaseItem> listItems, TaxiAvailability requestState)
    {
        if (taxiOverviewBottomSheet != null)
        {
            taxiOverviewBottomSheet.showLocations(listItems, requestState);
        }
    }

    @Override
    public void showTutorialScreen()
    {
        // With no network the tutorial is skipped. With no context the check is skipped and the
        // tutorial is still scheduled.
        if (getContext() != null)
        {
            if (!UiHelper.isNetworkConnected(getContext())) { return; }
        }

        // The tutorial is shown 2000 ms later on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(() ->
                                                        {
                                                            ArrayList<Integer> tutorials = new ArrayList<>();

                                                            tutorials.add(R.layout.taxi_tutorial_location_status);
                                                            tutorials.add(R.layout.taxi_tutorial_availability);

                                                            // The fragment may be removed during the delay, and
                                                            // getChildFragmentManager throws on a detached
                                                            // fragment, so the dialog is shown only while the
                                                            // fragment is still added.
                                                            if (isAdded())
                                                            {
                                                                OnboardFragment fragment = OnboardFragment.newInstance(tutorials);

                                                                // Registers this fragment so that it receives
                                                                // onDismissPermanentlyClicked, which it forwards to
                                                                // the presenter.
                                                                fragment.setListener(this);
                                                                fragment.show(getChildFragmentManager(), "");
                                                            }
                                                        }, 2000);
    }

    @Override
    public void slideFilterListToLocation(LocationModel currentLocationModel)
    {
        if (locationFilterView != null)
        {
            locationFilterView.scrollToLocation(currentLocationModel);
        }
    }

    @Override
    public void onDismissPermanentlyClicked()
    {
        presenter.onPermissionDismissed();
    }

    @Override
    public void lockScreen()
    {
        // lockScreen shows screenCover and unLockScreen hides it. Both do nothing before initView
        // has found the view.
        if (screenCover != null)
        {
            screenCover.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void unLockScreen()
    {
        if (screenCover != null)
        {
            screenCover.setVisibility(View.GONE);
        }
    }

    @Override
    public void zoomToCurrentLocations()
    {
        if (googleMap != null)
        {
            googleMap.zoomToFit();
        }
    }

    @Override
    public void onViewInstantiated(ViewGroup taxiOverviewBottomSheetLayout)
    {
        // Both progress views are looked up in the sheet layout passed in, and each is bound only
        // if it is found.
        TaxiOverviewProgress taxiProgress1 = taxiOverviewBottomSheetLayout.findViewById(R.id.taxi_progress_one);
        if (taxiProgress1 != null)
        {
            taxiProgress1.bind(new TaxiProgressViewModel(R.drawable.ic_car,
                                                         0.75f, // Replace this with real info
                                                         requireContext().getString(R.string.taxi_filter_card_taxi_stand_end_display),
                                                         "",
                                                         requireContext().getString(R.string.taxi_filter_card_taxi_stand_end_display),
                                                         R.color.text_color));
        }


        TaxiOverviewProgress taxiProgress2 = taxiOverviewBottomSheetLayout.findViewById(R.id.taxi_progress_two);
        if (taxiProgress2 != null)
        {
            taxiProgress2.bind(new TaxiProgressViewModel(R.drawable.ic_people_group_icon,
                                                         0.43f, // Replace this with real info
                                                         requireContext().getString(R.string.taxi_filter_card_people_wait_end_display),
                                                         "",
                                                         requireContext().getString(R.string.taxi_filter_card_people_wait_end_display),
                                                         R.color.text_color));
        }
    }
}
