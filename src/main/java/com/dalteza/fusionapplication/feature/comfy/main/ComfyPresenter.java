/*
 * Holds the comfort-vote state that sits between the fragment and ComfyInteractor: the loaded
 * floor plans, the selected tab, the last tapped point and the color of the last vote. Loading
 * starts from onViewLoaded. onFloorPlansLoaded restores the saved tab and renders it. After that,
 * tab changes, map taps and votes read this state to build interactor requests. The Callback
 * methods hide the loading indicator and choose the next screen.
 */
package com.dalteza.fusionapplication.feature.comfy.main;

import android.graphics.Point;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.BasePresenter;
import com.dalteza.fusionapplication.customview.tablist.TabItem;
import com.dalteza.fusionapplication.feature.comfy.complete.ComfyCompleteViewModel;
import com.dalteza.fusionapplication.feature.comfy.main.model.ComfyViewModel;
import com.dalteza.fusionapplication.utility.AppUtils2;

import java.util.List;

import app.network.ErrorResponse;

class ComfyPresenter extends BasePresenter implements ComfyInteractor.Callback {

  private final ComfyInteractor interactor;

  interface ComfyView extends BaseView {

    void initTabView(@NonNull List<TabItem> mapItems);

    void displayMapControl(@NonNull String message);

    void displayMapPositionErrorView();

    void displayFloorPlanTutorial();

    void displayFloorPlanErrorView();

    void displayFloorPlan(@NonNull String url);

    void displayNoAvailableFloorPlan();

    void navigateToCompleteScreen(@NonNull ComfyCompleteViewModel viewModel);
  }

  private final ComfyView view;

  /**
   * Set only after floor plans load with at least one image. While null, tab selection is ignored
   * and no floor name is found, so votes are not sent.
   */
  private ComfyViewModel viewModel;

  private int selectedTab = 0;

  /**
   * Null until the first map click; each vote sends whatever point was stored last.
   */
  private Point selectedPoint;

  /**
   * A color resource id, not a vote value; it travels to the complete screen.
   */
  private int lastChoice;

  ComfyPresenter(final ComfyView view, final ComfyInteractor interactor) {
    this.view = view;
    this.interactor = interactor;
  }


  @Override
  public void onVoteError(@NonNull final String error) {
    view.hideLoading();
    view.showError(error);
    // A failed vote ends on the position error panel.
    view.displayMapPositionErrorView();
  }

  @Override
  public void onVoteAccepted(@NonNull final String message) {
    view.hideLoading();
    view.navigateToCompleteScreen(new ComfyCompleteViewModel(message, true, lastChoice));
  }

  @Override
  public void onTabsDisplayed() {
    view.hideLoading();
    // Shows the selected tab's display text, guarded against a missing, empty or too-short list.
    if (viewModel != null && AppUtils2.hasItems(viewModel.tabModelList) && viewModel.tabModelList.size() > selectedTab) {
      view.displayMapControl(viewModel.tabModelList.get(selectedTab).displayText);
    }
  }

  @Override
  public void onVoteRecorded(@NonNull final String message) {
    view.hideLoading();
    view.navigateToCompleteScreen(new ComfyCompleteViewModel(message, false, lastChoice));
  }



  void onComfortableClicked() {
    submitVote("comfy", R.color.comfy_comfortable);
  }

  private void submitVote(final String voteValue, @ColorRes final int color) {
    // Recorded before the floor check, so it changes even when no vote goes out.
    lastChoice = color;
    final String selectedFloorName = getSelectedFloorName();
    // A vote is sent only once plans are loaded and the selected tab has a floor name. Otherwise
    // nothing happens, not even the loading indicator.
    if (AppUtils2.isNotBlank(selectedFloorName)) {
      view.showLoading();
      interactor.submitVote(selectedPoint, selectedFloorName, voteValue);
    }
  }

  void onMapClicked(Point point) {
    final String selectedFloorName = getSelectedFloorName();
    selectedPoint = point;
    view.showLoading();
    // The floor name is null when plans have not loaded; the point is stored either way.
    interactor.sendMapClick(selectedPoint, selectedFloorName);
  }

  void onTabSelected(int tabIndex) {
    if (viewModel != null
        && AppUtils2.hasItems(viewModel.imageList)
        && viewModel.imageList.size() > tabIndex) {
      view.displayFloorPlan(viewModel.imageList.get(tabIndex).imageURL);
      view.displayFloorPlanTutorial();
      // Saved only for a valid tab; onFloorPlansLoaded restores this index on the next load.
      selectedTab = tabIndex;
      interactor.saveTabIndex(selectedTab);
    }
  }

  void onTooColdClicked() {
    // Sends the opposite adjustment: too cold sends "warm", and too hot below sends "cool".
    submitVote("warm", R.color.comfy_too_cold);
  }

  void onTooHotClicked() {
    submitVote("cool", R.color.comfy_too_hot);
  }

  void onViewLoaded() {
    loadFloorPlans();
  }

  private String getSelectedFloorName() {
    String selectedTabName = null;
    if (viewModel != null
        && AppUtils2.hasItems(viewModel.tabModelList)
        && viewModel.tabModelList.size() > selectedTab) {
      selectedTabName = viewModel.tabModelList.get(selectedTab).floorName;
    }
    return selectedTabName;
  }

  private void loadFloorPlans() {
    view.showLoading();
    interactor.loadFloorPlans();
  }

  @Override
  public void onLoadError(@Nullable ErrorResponse errorResponse) {
    view.hideLoading();
    // The error message is optional, but the floor-plan error view is shown in both cases.
    if (errorResponse != null) {
      view.showError(errorResponse.message);
    }
    view.displayFloorPlanErrorView();
  }

  @Override
  public void onFloorPlansLoaded(@NonNull ComfyViewModel viewModel) {
    view.hideLoading();
    if (AppUtils2.hasItems(viewModel.imageList)) {

      // Either the saved tab or the default
      selectedTab = interactor.getSavedTabIndex();
      // An index beyond the image list falls back to 0. With 2 images, a saved 3 becomes 0 and a
      // saved 1 is kept. tabModelList is indexed with the same value, so it needs an entry for
      // each image.
      selectedTab = selectedTab < viewModel.imageList.size() ? selectedTab : 0;
      viewModel.tabModelList.get(selectedTab).selected = true;

      view.initTabView(viewModel.tabModelList);
      view.displayFloorPlan(viewModel.imageList.get(selectedTab).imageURL);
      view.displayFloorPlanTutorial();
      // Stored last, so actions before this point still see no view model.
      this.viewModel = viewModel;
    } else {
      // An empty image list leads to the dialog whose buttons leave the screen, and viewModel
      // stays unset.
      view.displayNoAvailableFloorPlan();
    }
  }
}
