/*
 * Lets the user pick a floor tab, tap a spot on its floor plan and vote too hot, comfortable or
 * too cold. Each action goes to ComfyPresenter, and the fragment renders whatever the presenter
 * reports back. onCreate wires a ComfyInteractor and the presenter to each other. onViewCreated
 * binds views and listeners, then asks the presenter to load floor plans. The display methods
 * switch between the map image and its error layout, and among three panels that replace each
 * other: vote controls, tutorial and position error. A finished vote opens ComfyCompleteFragment.
 */
package com.dalteza.fusionapplication.feature.comfy.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper;
import com.dalteza.fusionapplication.customview.CustomButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.tablist.TabItem;
import com.dalteza.fusionapplication.customview.tablist.TabList;
import com.dalteza.fusionapplication.customview.touchableimage.TouchableImage;
import com.dalteza.fusionapplication.data.repository.SpinnerItemListener;
import com.dalteza.fusionapplication.feature.comfy.complete.ComfyCompleteFragment;
import com.dalteza.fusionapplication.feature.comfy.complete.ComfyCompleteViewModel;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.squareup.picasso.Callback;

import java.util.List;

import dialog.DialogButtonListener;

public class ComfyFragment extends CbreFragment implements ComfyPresenter.ComfyView {

  /**
   * Arguments key shared by newInstance and onCreate.
   */
  private static final String TITLE_KEY = "title_key";

  private ViewGroup actionLayout;

  private ViewGroup tutorialLayout;

  private ViewGroup floorPlansErrorLayout;

  private ViewGroup mapPositionErrorLayout;

  private CustomTextView selectionDescriptionText;

  private TouchableImage imageView;

  private TabList listTab;

  private ComfyPresenter presenter;

  /**
   * Toolbar title read from the arguments; stays null when none was passed or no context was
   * present in onCreate.
   */
  private String title;

  @NonNull
  public static ComfyFragment newInstance(@NonNull String title) {
    final Bundle bundle = new Bundle();
    bundle.putString(TITLE_KEY, title);
    final ComfyFragment fragment = new ComfyFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void displayFloorPlan(@NonNull String url) {
    if (imageView != null && floorPlansErrorLayout != null) {
      floorPlansErrorLayout.setVisibility(View.GONE);
      imageView.setVisibility(View.VISIBLE);
      // loadImage reports its outcome through this Picasso Callback. A failure only shows an error
      // message and leaves the image view visible.
      imageView.loadImage(url, new Callback() {
        @Override
        public void onError(final Exception e) {
          showError(e.getMessage());
        }

        @Override
        public void onSuccess() {
          // The black backdrop is applied only once the image has loaded.
          imageView.setBackgroundColor(Color.BLACK);
        }
      });
    }
  }

  @Override
  public void displayFloorPlanErrorView() {
    if (floorPlansErrorLayout != null && imageView != null) {
      floorPlansErrorLayout.setVisibility(View.VISIBLE);
      imageView.setVisibility(View.GONE);
    }
  }

  @Override
  public void displayFloorPlanTutorial() {
    // Shows the tutorial panel in place of the vote controls and the position error. It also
    // clears the floor-plan error layout.
    if (floorPlansErrorLayout != null) {
      floorPlansErrorLayout.setVisibility(View.GONE);
      actionLayout.setVisibility(View.GONE);
      mapPositionErrorLayout.setVisibility(View.GONE);
      tutorialLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void displayMapControl(@NonNull String message) {
    // Each of the three panel methods shows one of the action, tutorial and position-error layouts
    // and hides the other two. This one also shows the presenter's message for the selected floor.
    if (mapPositionErrorLayout != null
        && actionLayout != null
        && tutorialLayout != null
        && selectionDescriptionText != null) {
      actionLayout.setVisibility(View.VISIBLE);
      mapPositionErrorLayout.setVisibility(View.GONE);
      tutorialLayout.setVisibility(View.GONE);
      selectionDescriptionText.setText(message);
    }
  }

  @Override
  public void displayMapPositionErrorView() {
    if (mapPositionErrorLayout != null && actionLayout != null && tutorialLayout != null) {
      mapPositionErrorLayout.setVisibility(View.VISIBLE);
      actionLayout.setVisibility(View.GONE);
      tutorialLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void displayNoAvailableFloorPlan() {
    // Setup dialog listener to close fragment on any button press
    AppUtils.showConfirmDialogText(getContext(),
        getStringFromResourceWrapper(R.string.comfy_floor_plan_error_oops),
        getStringFromResourceWrapper(R.string.comfy_no_floor_plan_error),
        getStringFromResourceWrapper(R.string.common_ok),
        null,
        false,
        new DialogButtonListener() {
          @Override
          public void onPositiveClick(DialogInterface dialogInterface, int which) {
            onBackPressed();
          }

          @Override
          public void onNegativeClick(DialogInterface dialogInterface, int which) {
            onBackPressed();
          }
        });
  }

  @Override
  public void initTabView(@NonNull List<TabItem> list) {
    if (listTab != null) {
      listTab.setItems(list);
    }
  }

  @Override
  public void navigateToCompleteScreen(@NonNull final ComfyCompleteViewModel viewModel) {
    // The view model carries the response message and the chosen vote color to the complete
    // screen.
    final ComfyCompleteFragment fragment = ComfyCompleteFragment.newInstance(viewModel);
    fragment.display(getActivity());
  }

  @Override
  public void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final Context ctx = getContext();
    // The presenter and title are set only while a context is present.
    if (ctx != null) {
      // The interactor gets the API service, a spinner listener and preference storage. The
      // interactor and presenter then reference each other. The presenter implements
      // ComfyInteractor.Callback, and setPresenter hands it to the interactor, so results flow
      // back through the Callback methods.
      final ComfyInteractor interactor = new ComfyInteractor(cbreConfig.getApiService(),
          new SpinnerItemListener(),
          new SharedPrefWrapper(ctx));
      presenter = new ComfyPresenter(this, interactor);
      interactor.setPresenter(presenter);
      final Bundle b = getArguments();
      if (b != null) {
        title = b.getString(TITLE_KEY);
      }
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_comfy, container, false);
  }


  @SuppressLint("ClickableViewAccessibility")
  @Override
  public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    actionLayout = view.findViewById(R.id.action_layout);
    tutorialLayout = view.findViewById(R.id.tutorial_layout);
    floorPlansErrorLayout = view.findViewById(R.id.floor_plan_error_layout);
    mapPositionErrorLayout = view.findViewById(R.id.position_error_layout);
    selectionDescriptionText = view.findViewById(R.id.selection_description_text);

    // A blank or missing title leaves the toolbar's current title unchanged.
    if (AppUtils2.isNotBlank(title)) {
      cbreToolbar.setTitle(title);
    }

    listTab = view.findViewById(R.id.list_tab);
    // Every user action is passed to AppUtils.checkNetwork with the presenter call as the action
    // to run. Tabs, map taps and votes therefore share the same check as the initial load.
    listTab.setListener(tabIndex ->
      AppUtils.checkNetwork(getContext(), () -> presenter.onTabSelected(tabIndex)));
    imageView = view.findViewById(R.id.map_image);
    // The tapped point goes to the presenter, which keeps it for the next vote.
    imageView.setOnImageClickListener(point -> AppUtils.checkNetwork(getContext(), () -> presenter.onMapClicked(point)));
    final CustomButton tooHotBtn = view.findViewById(R.id.btn_too_hot);
    tooHotBtn.setOnClickListener(v -> AppUtils.checkNetwork(getContext(), () -> presenter.onTooHotClicked()));

    final CustomButton comfyBtn = view.findViewById(R.id.btn_comfy);
    comfyBtn.setOnClickListener(v -> AppUtils.checkNetwork(getContext(), () -> presenter.onComfortableClicked()));

    final CustomButton tooColdBtn = view.findViewById(R.id.btn_too_cold);
    tooColdBtn.setOnClickListener(v -> AppUtils.checkNetwork(getContext(), () -> presenter.onTooColdClicked()));

    final Context ctx = getContext();
    if (ctx != null) {
      // The button colors use the same color resources the presenter records as the last choice
      // when each vote is sent.
      tooHotBtn.setBackgroundColor(ContextCompat.getColor(ctx, R.color.comfy_too_hot));
      tooColdBtn.setBackgroundColor(ContextCompat.getColor(ctx, R.color.comfy_too_cold));
      comfyBtn.setBackgroundColor(ContextCompat.getColor(ctx, R.color.comfy_comfortable));
    }

    // Runs only after all views and listeners are bound, so the floor-plan results reach a fully
    // set-up screen.
    AppUtils.checkNetwork(getContext(), () -> presenter.onViewLoaded());
  }
}
