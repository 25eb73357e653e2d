/*
 * Shows shared spaces as a list and opens the booking screen when a row is tapped. The list holds
 * either the one space whose id was passed in or all spaces of a category. In onCreate the
 * interactor and presenter are wired to each other and the arguments are read; onViewCreated then
 * starts the first load behind a network check. The presenter reports back through showLoading,
 * hideLoading and showSpaces, and showSpaces also hands the feature list to a parent
 * SharedSpaceFragment. filterSpaces can be called from outside to reload with or without filters,
 * and it keeps the selections so they travel on to booking.
 */
package com.dalteza.fusionapplication.feature.sharedspace.browsespace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.dalteza.fusionapplication.customview.EmptyStateView;
import com.dalteza.fusionapplication.customview.SpacingItemDecoration;
import com.dalteza.fusionapplication.data.model.response.sharedspace.SharedSpaceFeature;
import com.dalteza.fusionapplication.data.repository.AvailabilityRepository;
import com.dalteza.fusionapplication.feature.sharedspace.book.BookSpaceFragment;
import com.dalteza.fusionapplication.feature.sharedspace.filter.model.FilterSelections;
import com.dalteza.fusionapplication.feature.sharedspace.sharedspace.SharedSpaceFragment;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;

import java.util.List;

import app.format.ViewExtensionsKt;

public class BrowseSpaceFragment extends CbreFragment implements BrowseSpacePresenter.BrowseSpaceView {

    /**
     * Bundle key for the optional space id. The category uses the shared constant key and the
     * title uses the literal "screen_title".
     */
    private static final String SPACE_ID_KEY = "SPACE_ID_KEY";

    private RecyclerView spaceList;
    private BrowseSpacePresenter presenter;
    private ProgressBar progressBar;
    private EmptyStateView emptyState;
    private String spaceIdToDisplay;
    private String spaceCategory;
    /**
     * The last filters given to filterSpaces. It is null before any call and after filters are
     * cleared, and it is passed to BookSpaceFragment on a row tap.
     */
    private FilterSelections filterSelections;
    private String screenTitle;

    public static BrowseSpaceFragment newInstance(String spacesId, String category, String screenTitle) {
        BrowseSpaceFragment fragment = new BrowseSpaceFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SPACE_ID_KEY, spacesId);
        bundle.putString(AppConsts.BUNDLE_ARGUMENT_KEYS.CATEGORY_KEY.getKey(), category);
        bundle.putString("screen_title", screenTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Uses presenter, so it only works once onCreate has run. A null argument means the filters
     * were cleared: the whole category is reloaded instead of applying filters. The space id from
     * the arguments is not consulted here.
     */
    public void filterSpaces(FilterSelections filters) {
        this.filterSelections = filters;
        if (filters != null) {
            AppUtils.checkNetwork(getContext(), () -> presenter.applyFilters(filters));
        } else {
            AppUtils.checkNetwork(getContext(), () -> presenter.loadSpacesByCategory(spaceCategory));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The interactor and presenter point at each other. setPresenter must follow the
        // presenter's construction so the interactor has somewhere to send its results.
        BrowseSpaceInteractor interactor =
                new BrowseSpaceInteractor(new AvailabilityRepository(), cbreConfig.getBuildingData());
        presenter = new BrowseSpacePresenter(this, interactor);
        interactor.setPresenter(presenter);

        Bundle bundle = getArguments();

        // Without arguments all three fields stay null, and onViewCreated then takes the category
        // branch with a null category.
        if (bundle != null) {
            spaceIdToDisplay = bundle.getString(SPACE_ID_KEY);
            spaceCategory = bundle.getString(AppConsts.BUNDLE_ARGUMENT_KEYS.CATEGORY_KEY.getKey());
            screenTitle = bundle.getString("screen_title");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_browse_space, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        spaceList = view.findViewById(R.id.space_list);
        progressBar = view.findViewById(com.castellana200.castellana200.R.id.progress_bar);
        emptyState = view.findViewById(R.id.emptyState);

        ViewExtensionsKt.replaceItemDecoration(spaceList, new SpacingItemDecoration(0, true));

        // A non-blank space id takes precedence over the category. With both supplied, only the
        // single space is loaded.
        if (AppUtils2.isNotBlank(spaceIdToDisplay)) {
            AppUtils.checkNetwork(getContext(), () -> presenter.loadSpaceById(spaceIdToDisplay));
        } else {
            AppUtils.checkNetwork(getContext(), () -> presenter.loadSpacesByCategory(spaceCategory));
        }
        // Screen and event tracking fire on every view creation, even when the network check does
        // not load anything.
        AnalyticsTracker.trackScreen(getActivity(), ScreenName.SPACES_BROWSE.getKey());
        AnalyticsTracker.trackEvent(getContext(), EventName.SPACE_VIEWED.getKey(), EventCategory.SPACES.getKey(), null);

    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showSpaces(List<BrowseSpaceItem> spaces, List<SharedSpaceFeature> spaceFeatures) {
        // A new adapter is built on every result, so a reload replaces both the rows and the click
        // listener. An empty list shows the empty state and hides the list.
        if (spaces.size() > 0) {
            BrowseSpaceAdapter adapter = new BrowseSpaceAdapter(spaces);
            spaceList.setAdapter(adapter);
            // The listener indexes the same spaces list the adapter was built from, so the
            // position maps to the tapped item. Booking gets the id, the screen title, no form
            // input and the current filters.
            adapter.setClickListener(position -> {
                BrowseSpaceItem item = spaces.get(position);
                BookSpaceFragment.newInstance(item.spaceId, screenTitle, null, filterSelections).display(getActivity());
                AnalyticsTracker.trackEvent(getContext(), EventName.SPACE_TAPPED.getKey(), EventCategory.SPACES.getKey(), item.spaceId);
            });
            emptyState.setVisibility(View.GONE);
            spaceList.setVisibility(View.VISIBLE);
        } else {
            emptyState.setVisibility(View.VISIBLE);
            spaceList.setVisibility(View.GONE);
        }
        // The features reach the parent only when there is a parent fragment; with none, the step
        // is skipped. It runs whether or not the list was empty.
        SharedSpaceFragment fragment = (SharedSpaceFragment) getParentFragment();
        if (fragment != null)
            fragment.setFeatures(spaceFeatures);
    }
}
