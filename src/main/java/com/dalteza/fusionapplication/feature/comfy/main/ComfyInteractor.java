/*
 * The presenter calls in and gets every outcome back through Callback, so setPresenter must run
 * before any other method. Map taps go through checkMapPoint, whose success only tells the
 * presenter to show the vote tabs. Votes go through submitVote and split into accepted, recorded
 * or error. Missing messages are passed on as empty text, so the String callbacks never receive
 * null.
 */
package com.dalteza.fusionapplication.feature.comfy.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalteza.fusionapplication.common.base.ContextWrapper2;
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper;
import com.dalteza.fusionapplication.data.ApiCallback2;
import com.dalteza.fusionapplication.managers.ApiManager;
import com.dalteza.fusionapplication.data.repository.SpinnerItemListener;
import com.dalteza.fusionapplication.feature.comfy.main.model.ComfyViewModel;
import com.dalteza.fusionapplication.feature.comfy.main.model.ComfyVoteResult;

import app.network.ErrorResponse;

/**
 * Talks to the comfort backend (through the comfort repository): loads the floor plans, checks a
 * tapped map point, sends a vote. Remembers the last floor tab in the app's preferences.
 */
class ComfyInteractor {

    /**
     * Every outcome of this class reaches the presenter through these methods, since none of its
     * calls returns a result.
     */
    interface Callback {
        void onFloorPlansLoaded(@NonNull ComfyViewModel viewModel);

        void onLoadError(@Nullable ErrorResponse errorResponse);

        void onTabsDisplayed();

        void onVoteAccepted(@NonNull String message);

        void onVoteRecorded(@NonNull String message);

        void onVoteError(@NonNull String error);
    }

    private static final String TAB_INDEX_KEY = "comfy_tab_index";
    private final SpinnerItemListener repository;
    private Callback presenter;

    ComfyInteractor(ApiManager apiService, SpinnerItemListener repository, SharedPrefWrapper prefs) {
        this.repository = repository;
    }

    void setPresenter(Callback presenter) {
        this.presenter = presenter;
    }

    void loadFloorPlans() {
        repository.fetchFloorPlans(new ApiCallback2<ComfyViewModel>() {
            @Override
            public void onSuccess(ComfyViewModel viewModel) {
                // A null body becomes an empty model, so the presenter always gets a non-null one.
                presenter.onFloorPlansLoaded(viewModel != null ? viewModel : new ComfyViewModel());
            }

            @Override
            public void onError(ErrorResponse error) {
                presenter.onLoadError(error);
            }
        });
    }

    void sendMapClick(Point point, String floorName) {
        // Without a point or a floor name the tap is rejected at once with an empty error, and
        // nothing is sent.
        if (point == null || floorName == null) {
            presenter.onVoteError("");
            return;
        }
        repository.checkMapPoint(point.x, point.y, floorName, new ApiCallback2<String>() {
            @Override
            public void onSuccess(String message) {
                presenter.onTabsDisplayed();
            }

            @Override
            public void onError(ErrorResponse error) {
                presenter.onVoteError(error != null && error.message != null ? error.message : "");
            }
        });
    }

    void submitVote(Point point, String floorName, String vote) {
        // Only the point is checked here, and the floor name goes to the repository as given.
        if (point == null) {
            presenter.onVoteError("");
            return;
        }
        repository.submitVote(point.x, point.y, floorName, vote, new ApiCallback2<ComfyVoteResult>() {
            @Override
            public void onSuccess(ComfyVoteResult result) {
                String message = result != null && result.message != null ? result.message : "";
                // For example, a result with accepted true goes to onVoteAccepted, while accepted
                // false or a null body goes to onVoteRecorded, each with the message or empty
                // text.
                if (result != null && result.accepted) {
                    presenter.onVoteAccepted(message);
                } else {
                    presenter.onVoteRecorded(message);
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                presenter.onVoteError(error != null && error.message != null ? error.message : "");
            }
        });
    }

    void saveTabIndex(int index) {
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        tabPreferences().edit().putInt(TAB_INDEX_KEY, index).apply();
    }

    int getSavedTabIndex() {
        // The first tab is the default when nothing has been saved.
        return tabPreferences().getInt(TAB_INDEX_KEY, 0);
    }

    /**
     * The tab index lives in a private preferences file named "comfy", reached through
     * ContextWrapper2's shared context.
     */
    private static SharedPreferences tabPreferences() {
        return ContextWrapper2.getInstance().getContext().getSharedPreferences("comfy", Context.MODE_PRIVATE);
    }
}
