/*
 * Lets the user pick a feedback category from a spinner, type a description and submit both over
 * the network. Replies arrive later through two singleton Observable notifiers, and update handles
 * both of them. onViewCreated reads the arguments and theme, builds the views and registers as an
 * observer before it asks for categories, so the views exist when a reply comes back. Observers
 * are removed in onDestroyView. When the category list arrives, the spinner is rebuilt with a
 * placeholder at index 0, so spinner positions match indexes in the category list.
 */
package com.dalteza.fusionapplication.feature.feedback;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;

import app.spinner.SpinnerAdapter;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.CustomButton;
import com.dalteza.fusionapplication.customview.CustomEditText;
import com.dalteza.fusionapplication.data.model.response.ResponseModel;
import com.dalteza.fusionapplication.managers.ApiManager;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.dalteza.fusionapplication.utility.UiHelper;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

import notifier.CategoryListNotifier;
import notifier.ITSubmitNotifier;

import theme.ThemeModel;

public class FragmentFeedback extends CbreFragment implements Observer {
    private Spinner spinner_category;
    private CustomEditText etDescription;
    private String screenTitle;
    private ThemeModel themeModel;
    /**
     * Set by the category reply. A placeholder is added at index 0 of its listCategory, so a
     * spinner position can index that list directly.
     */
    private FeedbackCategoryModel feedbackCategoryModel;
    /**
     * Set when feedback is submitted and read later by configureEventTrack once the success reply
     * arrives.
     */
    private String selectedCategoryID;
    /**
     * Shown before each network request and hidden at the start of every update call.
     */
    private ProgressBar pbITServices;


    /**
     * Paired with deleteObserver in onDestroyView, so notifier callbacks stop once the view is
     * gone.
     */
    private void addObserver() {
        CategoryListNotifier.getInstance().addObserver(this);
        ITSubmitNotifier.getInstance().addObserver(this);
    }

    private void configureEventTrack() {
        final Bundle bundle = new Bundle();
        bundle.putString(EventParameter.CATEGORY_ID.getKey(), selectedCategoryID);
        bundle.putString(EventParameter.ORIGIN.getKey(), ScreenName.MENU.getKey());
        AnalyticsTracker.logEvent(getActivity(), EventName.FEEDBACK_SUBMIT.getKey(), bundle);
    }

    private void deleteObserver() {
        CategoryListNotifier.getInstance().deleteObserver(this);
        ITSubmitNotifier.getInstance().deleteObserver(this);
    }

    /**
     * requireArguments throws if no arguments were set. newInstance stores the title under the
     * same "screen_title" key.
     */
    private void getDataFromIntent() {
        themeModel = cbreConfig.getThemeModel();
        final Bundle bundle = requireArguments();
        screenTitle = bundle.getString("screen_title");
    }

    /**
     * The toolbar falls back to the feedback string when the passed title is blank. The spinner
     * starts with only the placeholder, so validateData rejects any submit until the category
     * reply has filled the list.
     */
    private void initViews() {
        if (AppUtils2.isNotBlank(screenTitle)) {
            cbreToolbar.setTitle(screenTitle);
        } else {
            cbreToolbar.setTitle(getStringFromResourceWrapper(R.string.feedback));
        }
        View view = requireView();
        CustomButton btn_submit = view.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(v -> validateData());

        pbITServices = view.findViewById(R.id.pbITServices);

        spinner_category = view.findViewById(R.id.spinner_category);
        final Drawable drawable = spinner_category.getBackground();
        // SRC_ATOP tints the spinner background with the theme color.
        drawable.setColorFilter(themeModel.themeColor, PorterDuff.Mode.SRC_ATOP);

        final List<String> listCategory = new ArrayList<>();
        listCategory.add(getStringFromResourceWrapper(R.string.tsr_select_category));

        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(listCategory);
        spinner_category.setAdapter(spinnerAdapter);

        etDescription = view.findViewById(R.id.etDescription);

        final FrameLayout frameBanner = view.findViewById(R.id.frame_banner);
        // The banner height is replaced only when the theme gives a positive value; otherwise the
        // layout's own height is kept.
        if (themeModel.bannerHeight > 0) {
            frameBanner.getLayoutParams().height = (int) themeModel.bannerHeight;
        }
    }

    /**
     * The request's result comes back through CategoryListNotifier into update.
     */
    private void makeCallToCategoryAPI() {
        UiHelper.checkNetwork(getActivity(), () -> {
            pbITServices.setVisibility(View.VISIBLE);
            ApiManager.getInstance().fetchCategories(getActivity());
        });
    }

    /**
     * position is the spinner position. Because index 0 is the placeholder in both the spinner and
     * listCategory, position 2 selects the second real category.
     */
    private void makeCallToSubmitAPI(final int position, final String feedback) {
        UiHelper.checkNetwork(getContext(), () -> {
            pbITServices.setVisibility(View.VISIBLE);
            selectedCategoryID = feedbackCategoryModel.listCategory.get(position).id;
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("feedback", feedback);
                jsonObject.put("categoryid", selectedCategoryID);

            } catch (final Exception e) {
                e.printStackTrace();
            }

            // Call Request API
            ApiManager.getInstance().sendRequest("feedback_request", getActivity(), jsonObject);
        });
    }

    public static FragmentFeedback newInstance(final String screenTitle) {
        final Bundle args = new Bundle();

        final FragmentFeedback fragment = new FragmentFeedback();
        args.putString("screen_title", screenTitle);
        fragment.setArguments(args);
        return fragment;
    }

    private void setScreenTracker() {
        AnalyticsTracker.trackScreen(getActivity(), ScreenName.FEEDBACK.getKey());
    }

    /**
     * Position 0 is the placeholder, so it counts as no category. Only an exactly empty
     * description is rejected; text made only of spaces passes.
     */
    private void validateData() {
        if (spinner_category.getSelectedItemPosition() == 0) {
            showError(getStringFromResourceWrapper(R.string.toast_atleast_one_category));
        } else if (etDescription.getText().toString().equalsIgnoreCase("")) {
            showError(getStringFromResourceWrapper(R.string.toast_comment));
        } else {
            makeCallToSubmitAPI(spinner_category.getSelectedItemPosition(), etDescription.getText().toString());
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        deleteObserver();
    }

    /**
     * Views must exist before observers are added and the category call is made, because update
     * uses the progress bar and the spinner.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDataFromIntent();
        initViews();
        addObserver();
        makeCallToCategoryAPI();
        setScreenTracker();
    }

    @Override
    public void update(final Observable observable, final Object data) {
        pbITServices.setVisibility(View.GONE);
        if (data == null) {
            showError(getStringFromResourceWrapper(R.string.error));
            return;
        }

        // Category list response
        if (observable instanceof CategoryListNotifier) {
            feedbackCategoryModel = (FeedbackCategoryModel) data;
            // The status is compared without regard to case. Any value other than "error" is
            // treated as a list to show.
            if (feedbackCategoryModel.status.equalsIgnoreCase("error")) {
                showError(feedbackCategoryModel.message);
            } else {
                // Add the select-category placeholder as first item
                FeedbackCategoryModel categoryModel = new FeedbackCategoryModel();
                categoryModel.category = getStringFromResourceWrapper(R.string.tsr_select_category);
                // The placeholder goes into the model's own list, not only the spinner. For
                // example, a reply of [A, B] becomes [placeholder, A, B], so spinner position 1
                // maps to A when submitting.
                feedbackCategoryModel.listCategory.add(0, categoryModel);

                final List<String> listCategory = new ArrayList<>();
                for (int i = 0; i < feedbackCategoryModel.listCategory.size(); i++) {
                    listCategory.add(feedbackCategoryModel.listCategory.get(i).category);
                }
                final SpinnerAdapter spinnerAdapter = new SpinnerAdapter(listCategory);
                spinner_category.setAdapter(spinnerAdapter);
            }
        }

        // Feedback submit response
        if (observable instanceof ITSubmitNotifier) {
            final ResponseModel responseModel = (ResponseModel) data;
            // The server message is shown whatever the status is. The analytics event below is
            // logged only when the status is "success", ignoring case.
            showError(responseModel.message);
            if ("success".equalsIgnoreCase(responseModel.status)) {
                // Log event on success
                configureEventTrack();
            }
        }
    }
}
