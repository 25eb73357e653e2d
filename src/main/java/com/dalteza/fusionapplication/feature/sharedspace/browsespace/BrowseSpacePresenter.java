/*
 * Drives the browse screen's load cycle. Each load shows the loading overlay and asks the
 * interactor. The interactor answers with onSpacesLoaded or onSpacesFailed, and both hide the
 * overlay and call showSpaces. The category from the last loadSpacesByCategory is remembered, so
 * filters without a category of their own keep it. A failure shows an empty list with no features,
 * the same as having no results.
 */
package com.dalteza.fusionapplication.feature.sharedspace.browsespace;

import com.dalteza.fusionapplication.data.model.response.sharedspace.SharedSpace;
import com.dalteza.fusionapplication.data.model.response.sharedspace.SharedSpaceFeature;
import com.dalteza.fusionapplication.feature.sharedspace.filter.model.FilterSelections;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The space list: loads spaces (by category, by filters or one by id), maps them to list rows and
 * collects the features they offer for the filter sheet.
 */
public class BrowseSpacePresenter {

    public interface BrowseSpaceView {
        void showLoading();

        void hideLoading();

        void showSpaces(List<BrowseSpaceItem> spaces, List<SharedSpaceFeature> spaceFeatures);
    }

    private final BrowseSpaceView view;
    private final BrowseSpaceInteractor interactor;
    /**
     * Set only by loadSpacesByCategory. It stays null if the screen was opened by id, and filters
     * then go out without a category.
     */
    private String category;

    public BrowseSpacePresenter(BrowseSpaceView view, BrowseSpaceInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    public void loadSpacesByCategory(String category) {
        this.category = category;
        view.showLoading();
        interactor.fetchSpaces(category, null);
    }

    public void loadSpaceById(String spaceId) {
        view.showLoading();
        interactor.fetchSpace(spaceId);
    }

    public void applyFilters(FilterSelections filters) {
        view.showLoading();
        // A filter category of 5 sends "5". A null or -100 category falls back to the remembered
        // one.
        String filterCategory = filters != null && filters.category != null && filters.category != -100
                ? String.valueOf(filters.category) : category;
        interactor.fetchSpaces(filterCategory, filters);
    }

    void onSpacesLoaded(List<SharedSpace> spaces) {
        view.hideLoading();
        List<BrowseSpaceItem> items = new ArrayList<>();
        // Features are keyed by id in insertion order. A feature offered by several spaces appears
        // once, at its first position, holding the object from the last space that offers it.
        Map<String, SharedSpaceFeature> features = new LinkedHashMap<>();
        for (SharedSpace space : spaces) {
            items.add(space.toBookSpaceItem(space.timeSpanInMinutes, interactor.getCurrencySymbol()));
            if (space.features != null) {
                for (SharedSpaceFeature feature : space.features) {
                    features.put(feature.getId(), feature);
                }
            }
        }
        view.showSpaces(items, new ArrayList<>(features.values()));
    }

    void onSpacesFailed() {
        view.hideLoading();
        // Fresh empty lists are passed, so the view never receives null on failure.
        view.showSpaces(new ArrayList<>(), new ArrayList<>());
    }
}
