/*
 * Lets the user pick a category and subcategory from a server-fetched list, review a prefilled
 * description and send a service request. On view creation it registers with two notifier
 * singletons, asks ApiManager for the categories, and then receives both the category list and the
 * submit result through update(). Both spinners keep a placeholder at position 0. The category
 * list gets a placeholder entry inserted at index 0 of model.listCategory, so category positions
 * index that list directly, while subcategory positions are offset by one. The stored positions
 * drive validation, the description prefill and the delivery address sent on submit.
 */
package com.dalteza.fusionapplication.feature.servicerequest;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.CustomButton;
import com.dalteza.fusionapplication.customview.CustomEditText;
import com.dalteza.fusionapplication.data.model.response.ResponseModel;
import com.dalteza.fusionapplication.feature.menu.MenuModel;
import com.dalteza.fusionapplication.managers.ApiManager;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;
import com.dalteza.fusionapplication.utility.UiHelper;
import com.dalteza.fusionapplication.utility.AppUtils2;

import app.spinner.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

import notifier.CategoryListNotifier;
import notifier.ITSubmitNotifier;

import theme.ThemeModel;
import listener.ItemSelectedListener;

/**
 * this is use to display it category list and it subcategory list
 */

public class FragmentITService extends CbreFragment implements Observer {

    private Spinner spinner_category, spinner_subcategory;
    private CustomEditText etDescription;
    private ProgressBar pbITServices;
    private String screenTitle;
    private ThemeModel themeModel;
    /**
     * Becomes true after a submit response with status success; from then on onSubmit only shows a
     * message for the life of this fragment instance.
     */
    private Boolean success = false;
    /**
     * Last category response passed to update; when its status is not error it already holds the
     * placeholder entry at index 0, so spinner_category positions match listCategory indices.
     */
    private ITRequestCategoryModel model;
    /**
     * Index into model.listCategory, where 0 is the placeholder; validateData rejects 0 before any
     * lookup in makeCallToAPI.
     */
    private int positionCategory = 0;
    /**
     * Subcategory spinner position, where 0 is the placeholder and position n maps to
     * listSubCategory index n - 1.
     */
    private int positionSubCategory = 0;

    /**
     * The title is stored under the "screen_title" key, which getDataFromIntent reads back.
     */
    public static FragmentITService newInstance(String screenTitle) {
        FragmentITService fragment = new FragmentITService();

        Bundle bundle = new Bundle();
        bundle.putString("screen_title", screenTitle);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_it_services, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before initViews, which reads themeModel and screenTitle; the observers are
        // added before the category call so its response reaches update.
        getDataFromIntent();
        initViews();
        addObserver();
        makeCallToCategoryAPI();

        AnalyticsTracker.logScreenView(getActivity(), ScreenName.SERVICE_REQUESTS.getKey());
    }

    @Override
    public boolean onBackPressed() {
        // Marks the home tab in the bottom navigation before the base class handles the back
        // press.
        setBottomNavigationbarHomeChecked();

        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregistering stops later notifications from reaching update, which touches the progress
        // bar and spinners of a destroyed view.
        deleteObserver();
    }

    /**
     * Called only after a successful submit; it logs the labels currently shown in both spinners,
     * not the stored positions.
     */
    private void configureEventTrack() {
        Bundle bundle = new Bundle();
        bundle.putString(EventParameter.CATEGORY.getKey(), spinner_category.getSelectedItem().toString());
        bundle.putString(EventParameter.SUB_CATEGORY.getKey(), spinner_subcategory.getSelectedItem().toString());
        AnalyticsTracker.logEvent(getActivity(), EventName.SERVICE_REQUEST_SUBMIT.getKey(), bundle);
    }

    private void deleteObserver() {
        CategoryListNotifier.getInstance().deleteObserver(this);
        ITSubmitNotifier.getInstance().deleteObserver(this);
    }

    private void addObserver() {
        CategoryListNotifier.getInstance().addObserver(this);
        ITSubmitNotifier.getInstance().addObserver(this);
    }

    private void getDataFromIntent() {
        themeModel = cbreConfig.getThemeModel();
        screenTitle = requireArguments().getString("screen_title");
    }

    private void initViews() {
        String title;
        // Title falls back in order: the argument title, then the menu entry with action
        // "it_service_request", then the it_request string.
        if (AppUtils2.isNotBlank(screenTitle)) {
            title = screenTitle;
        } else {
            MenuModel menuModel = UiHelper.findMenuByAction(requireContext(), "it_service_request");
            title = menuModel != null ? menuModel.title : getStringFromResourceWrapper(R.string.it_request);
        }
        cbreToolbar.setTitle(title);

        View view = requireView();
        pbITServices = view.findViewById(R.id.pbITServices);

        spinner_category = view.findViewById(R.id.spinner_category);
        spinner_category.getBackground()
                .setColorFilter(themeModel.themeColor, PorterDuff.Mode.SRC_ATOP);
        // Until update delivers categories, the spinner holds only the placeholder, so
        // positionCategory stays 0 and submit is refused.
        List<String> listCategory = new ArrayList<>();
        listCategory.add(getStringFromResourceWrapper(R.string.tsr_select_category));
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(listCategory);
        spinner_category.setAdapter(spinnerAdapter);
        // Every category selection rebuilds the subcategory list, which resets positionSubCategory
        // to 0.
        spinner_category.setOnItemSelectedListener(new ItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                FragmentITService.this.setSubCategorySpinner(i);
            }
        });

        spinner_subcategory = view.findViewById(R.id.spinner_subcategory);
        spinner_subcategory.getBackground()
                .setColorFilter(themeModel.themeColor, PorterDuff.Mode.SRC_ATOP);
        List<String> listSubCategory = new ArrayList<>();
        listSubCategory.add(getStringFromResourceWrapper(R.string.tsr_select_subcategory));
        SpinnerAdapter spinnerSubAdapter = new SpinnerAdapter(listSubCategory);
        spinner_subcategory.setAdapter(spinnerSubAdapter);
        // Choosing a subcategory overwrites the description with that subcategory's default text.
        spinner_subcategory.setOnItemSelectedListener(new ItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                FragmentITService.this.setTextInDescription(i);
            }
        });

        etDescription = view.findViewById(R.id.etDescription);

        CustomButton submitButton = view.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener((View v) -> onSubmit());

        FrameLayout frameLayout = view.findViewById(R.id.frame_banner);
        // A banner height of 0 or less keeps the height from the layout.
        if (themeModel.bannerHeight > 0f) {
            frameLayout.getLayoutParams().height = (int) themeModel.bannerHeight;
        }
    }

    private void onSubmit() {
        if (success) {
            showError(getStringFromResourceWrapper(R.string.toast_request_already_sent));
        } else {
            validateData();
        }
    }

    private void validateData() {
        String comment = etDescription.getText().toString();
        // Zero means only the placeholder has been chosen, because the selection listeners store
        // 0 whenever a placeholder is selected or the subcategory is reset.
        if (positionCategory == 0) {
            showError(getStringFromResourceWrapper(R.string.toast_atleast_one_category));
        } else if (positionSubCategory == 0) {
            showError(getStringFromResourceWrapper(R.string.toast_atleast_one_subcategory));
        } else if (comment.equalsIgnoreCase("")) {
            showError(getStringFromResourceWrapper(R.string.toast_comment));
        } else {
            makeCallToAPI();
        }
    }

    /**
     * This is the method is used to set whenever selection is being changed in the spinner view
     *
     * @param i to get selected list item position
     */
    private void setTextInDescription(int i) {
        // Position 0 stores the placeholder and leaves the text unchanged. For example, i = 2
        // reads listSubCategory.get(1), and any text the user typed is replaced.
        positionSubCategory = i;
        if (i != 0) {
            etDescription.setText(model.listCategory.get(positionCategory).listSubCategory.get(positionSubCategory - 1).description);
        }
    }


    /**
     * This is the method is used to set whenever selection is being changed in the spinner view
     *
     * @param i to get selected list item position
     */
    private void setSubCategorySpinner(int i) {
        // Position 0 is the "select category" placeholder, so choosing it clears the stored
        // positions and leaves the subcategory list with only its placeholder.
        positionCategory = i;
        // the new list starts at its placeholder, so no subcategory is chosen yet
        positionSubCategory = 0;
        if (i != 0) {
            List<String> listSubCategory = new ArrayList<>();
            // Runs size + 1 times: j = 0 adds the placeholder and j = 1..size adds entry j - 1.
            // For example, 3 subcategories give 4 spinner items.
            for (int j = 0; j <= model.listCategory.get(positionCategory).listSubCategory.size(); j++) {
                if (j == 0) {
                    listSubCategory.add(getStringFromResourceWrapper(R.string.tsr_select_subcategory));
                } else {
                    listSubCategory.add(model.listCategory.get(positionCategory).listSubCategory.get(j - 1).subCategory);
                }
            }
            SpinnerAdapter spinnerAdapter = new SpinnerAdapter(listSubCategory);
            spinner_subcategory.setAdapter(spinnerAdapter);
        } else {
            List<String> listSubCategory = new ArrayList<>();
            listSubCategory.add(getStringFromResourceWrapper(R.string.tsr_select_subcategory));
            spinner_subcategory.setAdapter(new SpinnerAdapter(listSubCategory));
        }
    }

    private void makeCallToCategoryAPI() {
        UiHelper.checkNetwork(getActivity(), () -> {
            // The progress bar is shown only when the network callback runs; update hides it when
            // a notifier reports back.
            pbITServices.setVisibility(View.VISIBLE);
            ApiManager.getInstance().fetchITCategories(getActivity());
        });
    }

    private void makeCallToAPI() {
        UiHelper.checkNetwork(getContext(), () -> {
            pbITServices.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("service_message", etDescription.getText().toString());
                jsonObject.put("service_category", spinner_category.getSelectedItem().toString());
                jsonObject.put("service_sub_category", spinner_subcategory.getSelectedItem().toString());
                // Uses the chosen category's email, looked up directly by spinner position because
                // the placeholder occupies index 0.
                jsonObject.put("delivery_address", model.listCategory.get(positionCategory).email);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ApiManager.getInstance().submitRequest("putITService", getActivity(), jsonObject);
        });
    }

    @Override
    public void update(Observable o, Object arg) {
        // Hidden for every notification, including a null argument, so an error does not leave the
        // bar spinning.
        pbITServices.setVisibility(View.GONE);
        if (arg == null) {
            showError(getStringFromResourceWrapper(R.string.error));
            return;
        }
        if (o instanceof CategoryListNotifier) {
            // Assigned before the status check, so an error response also replaces the previous
            // model.
            model = (ITRequestCategoryModel) arg;
            if (model.status.equalsIgnoreCase("error")) {
                showError(model.message);
            } else {
                ITServiceCategoryModel serviceCategoryModel = new ITServiceCategoryModel();
                serviceCategoryModel.Category = getStringFromResourceWrapper(R.string.tsr_select_category);
                // Inserting the placeholder keeps spinner positions aligned with the list. For
                // example, two server categories give three items, and position 1 reads
                // listCategory.get(1), the first server category.
                model.listCategory.add(0, serviceCategoryModel);
                List<String> listCategory = new ArrayList<>();
                for (int i = 0; i < model.listCategory.size(); i++) {
                    listCategory.add(model.listCategory.get(i).Category);
                }
                SpinnerAdapter spinnerAdapter = new SpinnerAdapter(listCategory);
                spinner_category.setAdapter(spinnerAdapter);
            }
        }

        if (o instanceof ITSubmitNotifier) {
            ResponseModel responseModel = (ResponseModel) arg;
            // The server message is shown whether the submit succeeded or failed.
            showError(responseModel.message);
            if ("success".equalsIgnoreCase(responseModel.status)) {
                // Blocks further submissions, so onSubmit shows the already-sent message instead
                // of calling the API again.
                success = true;
                configureEventTrack();
            }
        }
    }
}
