/*
 * Runs the home screen, which has an auto-scrolling endless banner pager, a snapping carousel of
 * "what's new" pages, quick-link icons, a poll banner and a client-specific toolbar. Home data
 * comes from a cached model in cbreConfig, used on the first view creation, or from
 * HomeViewModel's home state. handleState passes that state to updateHomeData, which rebuilds the
 * banner and the carousel. One Handler runnable, animateBanner, drives the auto-scroll; lifecycle
 * callbacks, user drags and the activity-scoped BannerMediaObserver stop it or restart its
 * countdown. Taps on carousel items are matched against the menu list, then routed to a fragment
 * action and tracked in analytics.
 */
package com.dalteza.fusionapplication.feature.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.CbreModalDialog;
import com.dalteza.fusionapplication.common.MainActivity;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.dalteza.fusionapplication.common.consts.AppSettings;
import com.dalteza.fusionapplication.common.consts.MediaUiState;
import com.dalteza.fusionapplication.customview.CustomPagerIndicator;
import com.dalteza.fusionapplication.customview.EmptyStateView;
import com.dalteza.fusionapplication.customview.QuickLinksCardView;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.data.model.UserModel;
import com.dalteza.fusionapplication.data.repository.AppMenuRepository;
import com.dalteza.fusionapplication.data.repository.ConfigRepository;
import com.dalteza.fusionapplication.data.repository.HomeRepository;
import com.dalteza.fusionapplication.feature.home.model.BannerModel;
import com.dalteza.fusionapplication.feature.home.model.HomeModel;
import com.dalteza.fusionapplication.feature.home.model.WhatsNewModel;
import com.dalteza.fusionapplication.feature.home.view.BannerMediaObserver;
import com.dalteza.fusionapplication.feature.menu.MenuModel;
import com.dalteza.fusionapplication.feature.polls.view.PollBanner;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.UiHelper;
import com.dalteza.fusionapplication.utility.FragmentRouter;
import com.dalteza.fusionapplication.utility.ValidationUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.format.AppFormattingKt;
import app.poll.PollController;
import app.poll.sheet.PollBottomSheet;
import app.whatsnew.BannerAdapter;
import app.whatsnew.CarouselAdapter;
import app.whatsnew.WhatsNewAdapter;

import app.network.Resource;
import theme.ThemeModel;

/**
 * Registers itself as the listener of every WhatsNewAdapter it creates, so item taps arrive in
 * onWhatsNewItemSelected.
 */
public class HomeFragment extends CbreFragment implements WhatsNewAdapter.WhatsNewListener {
    private PollController pollsView;
    private BuildingDataModel buildingDataModel;
    private HomeModel homeModel;
    private CustomPagerIndicator pagerIndicator;
    private CarouselAdapter adapterHome;
    private EmptyStateView offlineStateView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ThemeModel themeModel;
    private QuickLinksCardView quickLinkSection;
    /**
     * Delay in milliseconds between auto-scroll steps: 5000 ms means the banner advances every 5
     * seconds while nothing stops it.
     */
    private final int SCROLL_ANIMATION = 5000;
    private HomeViewModel viewModel;
    /**
     * Every call that posts animateBanner, except run() reposting itself after it fired, first
     * removes any pending instance, so at most one step is queued.
     */
    private Handler handler;
    private BannerMediaObserver bannerMediaObserver;
    private ViewPager2 viewPager2;
    private RecyclerView homeRecyclerView;
    private View contentView;
    /**
     * Kept so that each call to initializeBanner can unregister the previous callback instead of
     * stacking another one on the same pager.
     */
    private ViewPager2.OnPageChangeCallback bannerPageCallback;

    public static HomeFragment newInstance(@Nullable Bundle bundle) {
        final HomeFragment homeFragment = new HomeFragment();
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ViewModel is scoped to this fragment. Observing with the fragment as owner delivers
        // home states only while it is at least started, and each one goes to handleState.
        HomeViewModelFactory viewModelFactory = new HomeViewModelFactory(new HomeRepository(), new AppMenuRepository(), new ConfigRepository(), cbreConfig);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(HomeViewModel.class);
        viewModel.getHomeState().observe(this, new Observer<Resource<HomeModel>>() {
            @Override
            public void onChanged(Resource<HomeModel> resource) {
                handleState(resource);
            }
        });

        handler = new Handler();
        pollsView = new PollController(getContext(), cbreConfig);
        themeModel = cbreConfig.getTheme();
        buildingDataModel = cbreConfig.getBuildingData();
        // Taken from the activity's ViewModelProvider, so the media state is shared at activity
        // scope rather than per fragment instance.
        bannerMediaObserver = new ViewModelProvider(requireActivity())
                .get(BannerMediaObserver.class);

        bannerMediaObserver.getMediaState().observe(this, state -> {
            // Playing stops auto-scroll. The two info states fade the indicator in or out over 200
            // ms. Any other state, such as STATE_PAUSE or STATE_DISPLAY_INFO_FROM_HOME, restarts
            // the 5-second countdown. The last line shows the indicator in every state except
            // STATE_HIDE_INFO.
            if (state == MediaUiState.STATE_PLAYING) {
                handler.removeCallbacks(animateBanner);   // no auto-scroll while a video plays
            } else if (state == MediaUiState.STATE_DISPLAY_INFO) {
                pagerIndicator.post(() -> {
                    // The view's property animator is reused, so clearing the listener keeps one
                    // set by an earlier animation from firing again.
                    pagerIndicator.animate().alpha(1f).setDuration(200).setListener(null);
                });
            } else if (state == MediaUiState.STATE_HIDE_INFO){
                pagerIndicator.post(() -> {
                    pagerIndicator.animate().alpha(0f).setDuration(200).setListener(null);
                });
            } else {
                handler.removeCallbacks(animateBanner);
                handler.postDelayed(animateBanner, SCROLL_ANIMATION);   // resume auto-scroll
            }
            pagerIndicator.setIndicatorVisible(state != MediaUiState.STATE_HIDE_INFO);
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // STATE_PAUSE reaches the observer at once and reposts animateBanner, so remove it after.
        bannerMediaObserver.setMediaState(MediaUiState.STATE_PAUSE);
        handler.removeCallbacks(animateBanner);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setBottomNavigationVisibility(View.VISIBLE);
        }
        // Removing before posting keeps a single pending step. The state set next reaches the
        // observer's final branch, which removes and reposts again, so one step is still queued.
        handler.removeCallbacks(animateBanner);
        handler.postDelayed(animateBanner, SCROLL_ANIMATION);
        bannerMediaObserver.setMediaState(MediaUiState.STATE_DISPLAY_INFO_FROM_HOME);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        contentView = v.findViewById(R.id.homeContentView);
        homeRecyclerView = (RecyclerView) v.findViewById(R.id.rv_whats_new);
        viewPager2 = (ViewPager2) v.findViewById(R.id.viewpager2);
        pagerIndicator = (CustomPagerIndicator) v.findViewById(R.id.custom_pager_indicator);
        offlineStateView = (EmptyStateView) v.findViewById(R.id.homeEmptyState);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefresh);
        quickLinkSection = (QuickLinksCardView) v.findViewById(R.id.quick_link_icons);

        // Makes the what's-new RecyclerView settle on a single page after each fling, like a
        // pager.
        PagerSnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(homeRecyclerView);

        initToolbar();
        initializeQuickLinkIcons();
        initPollViews(v);
        trackScreenVisit();

        // Because the cache is cleared here, a later recreation of this view finds null and loads
        // through makeCallToHomeAPI.
        homeModel = cbreConfig.getHomeModel();
        // the cached home model is used only once
        cbreConfig.setHomeModel(null);
        if(homeModel == null) {
            makeCallToHomeAPI();
        } else {
            initializeBanner(homeModel.banners);
            initializeWhatsNewSection(homeModel.featured);
        }
        // The empty state's retry action and pull-to-refresh both lead to updateAppData.
        offlineStateView.setListener(() -> updateAppData());
        swipeRefreshLayout.setOnRefreshListener(() -> updateAppData());
        checkSoftUpdate();
    }

    private void checkSoftUpdate() {
        // When an update is offered, confirming opens the store, dismissing records the offered
        // version as skipped, and the other two callbacks do nothing.
        if (AppFormattingKt.isSoftUpdateRequired(buildingDataModel, sharedPrefWrapper)) {
            CbreModalDialog cbreModalDialog = CbreModalDialog.newInstance(
                    getString(R.string.update_available),
                    SpannableString.valueOf(getString(R.string.update_available_message, getString(R.string.app_name))),
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_update_required),
                    getString(R.string.update_app_cta),
                    getString(R.string.common_not_now), false, null);

            cbreModalDialog.setListener(new CbreModalDialog.ModalListener() {
                @Override
                public void onDismissed() {
                    // Stored through the same sharedPrefWrapper that isSoftUpdateRequired
                    // receives.
                    sharedPrefWrapper.setSkippedUpdateVersion(
                            buildingDataModel.softUpdateVersion
                    );
                }

                @Override
                public void onSecondary() {
                }

                @Override
                public void onConfirm() {
                    AppUtils.openPlayStoreFromFragment(HomeFragment.this);
                }

                @Override
                public void onCancel() {
                }
            });
            cbreModalDialog.show(getParentFragmentManager(), null);
        }
    }

    private void initializeQuickLinkIcons() {
        Map<Integer, String> quickLinkMap = getQuickLinkMap();
        // The section needs at least four qualifying menu items. With three, for example, it is
        // hidden entirely.
        if(quickLinkMap.size() >= 4) {
            quickLinkSection.setVisibility(View.VISIBLE);
            quickLinkSection.setQuickLinks(quickLinkMap);
        } else {
            quickLinkSection.setVisibility(View.GONE);
        }
    }

    /**
     * Keys are indexes into the menu list and values are quick-link positions. An item qualifies
     * only when params is non-null, quicklinkEnabled is exactly "1" and quicklinkPosition is "1"
     * to "4". For example, index 5 with position "3" adds 5→"3", while position "5" or enabled
     * "true" is skipped. A null or empty menu list yields an empty map.
     */
    private Map<Integer,String> getQuickLinkMap() {
        Map<Integer,String> linksMap = new HashMap<>();
        List<String> allowedPositions = Arrays.asList("1", "2", "3", "4");
        List<MenuModel> listItems = cbreConfig.getMenuList();
        if (ValidationUtils.hasItems(listItems)) {
            for (int i = 0; i < listItems.size(); i++) {
                MenuModel menu = listItems.get(i);
                if (menu.params != null) {
                    if ("1".equals(menu.params.quicklinkEnabled) && allowedPositions.contains(menu.params.quicklinkPosition)) {
                        linksMap.put(i, menu.params.quicklinkPosition);
                    }
                }
            }
        }
        return linksMap;
    }


    /**
     * Requires an attached activity, which the bottom sheet is built on. A new sheet with freshly
     * inflated content is created on each call, both on view creation and after each successful
     * network check in updateAppData.
     */
    private void initPollViews(@NonNull View view) {
        if(getActivity() != null) {
            PollBanner pollBanner = view.findViewById(R.id.poll_banner_id);
            PollBottomSheet pollBottomSheet = new PollBottomSheet(getActivity());
            pollBottomSheet.setContentView(getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet_poll, null));
            pollsView.showPoll(pollBanner, pollBottomSheet, cbreConfig.getBuildingData(), cbreConfig.getUser());
        }
    }

    /**
     * The toolbar is reset before the client-specific menu icon is added. Only the HKL client gets
     * the QR icon, and opening the QR screen requires a validated email; otherwise a validation
     * dialog is shown.
     */
    private void initToolbar() {
        updateToolbarTitle();
        cbreToolbar.reset();
        if (AppSettings.client == AppConsts.CLIENT.HKL) {
            cbreToolbar.setMenuIcon(R.drawable.qr_code_hkl);
            cbreToolbar.setOnMenuClickListener(() -> {
                if (AppUtils.isEmailValidated(cbreConfig.getUser())) {
                    final FragmentRouter router = getFragmentRouter();
                    if (router != null) {
                        router.startMyQRCodeFragment();
                    }
                } else {
                    UiHelper.showValidationDialog(getContext());
                }
            });
        }
    }

    /* Moves the banner to the next page, back to the first page after the last one,
     * and schedules itself again. */
    private final Runnable animateBanner = new Runnable() {
        @Override
        public void run() {
            // A null pager ends the cycle, because nothing reposts the runnable. For example, with
            // 5 adapter items, item 4 goes to 0 and item 1 goes to 2.
            if(viewPager2 != null) {
                int lastPosition = viewPager2.getCurrentItem();
                int total = viewPager2.getAdapter() != null ? viewPager2.getAdapter().getItemCount() : 0;
                int nextPosition = (total > 0 && lastPosition == total - 1) ? 0 : lastPosition + 1;
                viewPager2.setCurrentItem(nextPosition, true);
                handler.postDelayed(this, SCROLL_ANIMATION);
            }
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    private void initializeBanner(ArrayList<BannerModel> bannerList) {
        // Each call builds a new adapter and resets the pager to item 1, so every home update
        // restarts the carousel from the first real banner.
        BannerAdapter bannerAdapter = new BannerAdapter(this);
        bannerAdapter.setBanners(bannerList);
        viewPager2.setAdapter(bannerAdapter);
        // With state saving off, the pager does not restore an old position over the
        // setCurrentItem(1) below. The offscreen limit keeps one neighbour page laid out on each
        // side.
        viewPager2.setSaveEnabled(false);
        viewPager2.setOffscreenPageLimit(1);
        // Fetching without a target only warms Picasso's cache, so banner images are ready when
        // their pages bind.
        for (BannerModel banner: bannerList) {
            Picasso.get().load(banner.imageURL).fetch();
        }
        pagerIndicator.attachViewPager2(viewPager2, bannerList.size(), true);
        // Item 0 and item size+1 serve as edge counterparts, so item 1 is the first real banner.
        viewPager2.setCurrentItem(1, false);
        // keeps the carousel endless by jumping between the edge pages and their counterparts
        if (bannerPageCallback != null) {
            viewPager2.unregisterOnPageChangeCallback(bannerPageCallback);
        }
        bannerPageCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int position) {
                super.onPageScrollStateChanged(position);
               // Despite its name, the argument is the scroll state, and 0 is
               // ViewPager2.SCROLL_STATE_IDLE. Once a scroll settles, with 3 banners, landing on 0
               // jumps silently to 3 and landing on 4 jumps to 1.
               if (position == 0) {
                   int curr = viewPager2.getCurrentItem();
                   if (curr == 0) {
                       viewPager2.setCurrentItem(bannerList.size(), false);
                   } else if (curr == bannerList.size() + 1) {
                       viewPager2.setCurrentItem(1, false);
                   }
               }
            }
        };
        viewPager2.registerOnPageChangeCallback(bannerPageCallback);
        handler.removeCallbacks(animateBanner);
        handler.postDelayed(animateBanner, SCROLL_ANIMATION);
        // Each drag movement restarts the 5-second countdown, so auto-scroll resumes only after
        // the user stops swiping. Returning false leaves the touch to the pager.
        viewPager2.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() ==  MotionEvent.ACTION_MOVE) {
                handler.removeCallbacks(animateBanner);
                handler.postDelayed(animateBanner, SCROLL_ANIMATION);
            }
            return false;
        });
    }

    private void handleState(Resource<HomeModel> resource) {
        // Success stops the spinner, rebuilds both sections and recomputes the quick links.
        // Loading shows the spinner and displays any data it already carries. Error stops the
        // spinner and shows a message only when the error is non-null. Any other Resource type is
        // ignored.
        if(resource instanceof Resource.Success) {
            swipeRefreshLayout.setRefreshing(false);
            HomeModel model = ((Resource.Success<HomeModel>)resource).getData();
            updateHomeData(model);
            initializeQuickLinkIcons();
        } else if (resource instanceof Resource.Loading) {
            swipeRefreshLayout.setRefreshing(true);
            HomeModel model = ((Resource.Loading<HomeModel>) resource).getData();
            if(model != null) {
                updateHomeData(model);
            }
        } else if (resource instanceof Resource.Error) {
            swipeRefreshLayout.setRefreshing(false);
            Throwable error = ((Resource.Error<HomeModel>) resource).getError();
            if(error != null) {
                showError(error.getLocalizedMessage());
            }
        }
    }

    private void trackScreenVisit() {
        // The analytics screen key depends on the client, so HKL and other clients report separate
        // home screens.
        String screenName = AppSettings.client == AppConsts.CLIENT.HKL ?
                ScreenName.HOME_PAGE_HKL.getKey() :
                ScreenName.HOME_PAGE_DEFAULT.getKey();
        AnalyticsTracker.trackScreen(getActivity(), screenName);
    }

    private void updateToolbarTitle() {
        // Title precedence: the offline title when offline access is enabled and there is no
        // network; otherwise the themed toolbar image if it is not blank; otherwise the building
        // name.
        if(buildingDataModel.offlineAccessEnabled && !UiHelper.isNetworkConnected(requireActivity())) {
            cbreToolbar.setTitle(getStringFromResourceWrapper(R.string.you_are_offline));
        } else if (ValidationUtils.isNotBlank(themeModel.toolbarImage)) {
            cbreToolbar.setImage(themeModel.toolbarImage);
        } else {
            cbreToolbar.setTitle(buildingDataModel.buildingName);
        }
    }

    /**
     * Replaces the stored model and rebuilds both sections from it, which also restarts the banner
     * at item 1.
     */
    private void updateHomeData(HomeModel homeModel) {
        this.homeModel = homeModel;
        initializeBanner(homeModel.banners);
        initializeWhatsNewSection(homeModel.featured);
    }

    private void updateAppData() {
        // When offline, the spinner is stopped here directly, since the reload below is started
        // only from the block passed to UiHelper.checkNetwork.
        if (!UiHelper.isNetworkConnected(requireContext())) {
            swipeRefreshLayout.setRefreshing(false);
        }
        updateToolbarTitle();
        // Inside that block, the poll banner is rebuilt, the content is shown in place of the
        // empty state, and a home refresh is requested, whose states arrive in handleState.
        UiHelper.checkNetwork(getContext(), () -> {
            initPollViews(requireView());
            offlineStateView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            viewModel.refreshHome();
        });
    }

    /**
     * Each inner list becomes one WhatsNewAdapter page of the CarouselAdapter. Carousel-level
     * clicks navigate without an item id or category. A null list leaves adapterHome as it was, so
     * the previous carousel, or none, is set again.
     */
    private void initializeWhatsNewSection(ArrayList<ArrayList<WhatsNewModel>> list) {
        ArrayList<WhatsNewAdapter> adapterHomeList = new ArrayList<>();
        UserModel userModel = cbreConfig.getUser();
        if (list != null) {
            for (ArrayList<WhatsNewModel> items : list) {
                WhatsNewAdapter adapter = new WhatsNewAdapter(items, userModel);
                adapter.setListener(this);
                adapterHomeList.add(adapter);
            }
            adapterHome = new CarouselAdapter(adapterHomeList);
            adapterHome.setOnCarouselClickListener(linkTo -> {
                navigateTo(linkTo, null, null);
            });
        }
        homeRecyclerView.setAdapter(adapterHome);
        if(adapterHome != null) {
            adapterHome.notifyDataSetChanged();
        }
    }

    private void makeCallToHomeAPI() {
        // With offline access enabled and no network, the offline state replaces the content and
        // nothing is loaded. Otherwise, showing the content and loading the home data are left to
        // the block passed to UiHelper.checkNetwork.
        if (buildingDataModel.offlineAccessEnabled && !UiHelper.isNetworkConnected(requireContext())) {
            offlineStateView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        } else {
            UiHelper.checkNetwork(getContext(), () -> {
                offlineStateView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                viewModel.loadHome();
            });
        }
    }

    @Override
    public void onWhatsNewItemSelected(WhatsNewModel whatsNewModel) {
        // Items without a linkTo are not clickable targets, and the tap is ignored.
        if(whatsNewModel.linkTo != null) {
            navigateTo(whatsNewModel.linkTo, whatsNewModel.id, whatsNewModel.itemCategory);
        }
    }

    private void navigateTo(String link, @Nullable String itemId, @Nullable String itemCategory) {
        // The menu entry is looked up by link and item category. When one is found, its action and
        // model are routed with the item id. Analytics are recorded only in the branches that
        // start navigation, and nothing happens without a router.
        MenuModel menuModel = AppUtils.findMenuModel(link, itemCategory, 0, cbreConfig.getMenuList());
        FragmentRouter router = getFragmentRouter();
        if(router != null) {
            if (menuModel != null) {
                trackCarousalAnalytics(link, itemId);
                router.startFragmentOnAction(menuModel.action, menuModel, itemId);
            } else if(cbreConfig.getTheme() != null && cbreConfig.getBuildingData() != null && ValidationUtils.isNotBlank(link)) {
                // no menu entry matches: the link itself is used as the action
                trackCarousalAnalytics(link, itemId);
                router.startFragmentOnAction(link, null, itemId);
            }
        }
    }

    private void trackCarousalAnalytics(String action, String id) {
        // Actions are compared case-insensitively, so "Latest_News" counts as a news tap. Any
        // action outside these four is not tracked.
        if (action.equalsIgnoreCase("event_and_classes")) {
            AnalyticsTracker.trackEvent(getContext(), EventName.HOME_PAGE_EVENTS_TAPPED.getKey(),
                    EventCategory.HOME_PAGE.getKey(), id);
        } else if (action.equalsIgnoreCase("latest_news")) {
            AnalyticsTracker.trackEvent(getContext(), EventName.HOME_PAGE_NEWS_TAPPED.getKey(),
                    EventCategory.HOME_PAGE.getKey(), id);
        } else if (action.equalsIgnoreCase("concierge")) {
            AnalyticsTracker.trackEvent(getContext(), EventName.HOME_PAGE_CONCIERGE_TAPPED.getKey(),
                    EventCategory.HOME_PAGE.getKey(), id);
        } else if (action.equalsIgnoreCase("offers")) {
            AnalyticsTracker.trackEvent(getContext(), EventName.HOME_PAGE_OFFERS_TAPPED.getKey(),
                    EventCategory.HOME_PAGE.getKey(), id);
        }
    }

}
