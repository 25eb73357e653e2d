/*
 * Reads the TSR list, the index and the title from the arguments, shows a read-only summary of
 * that request, then waits for the reasons and a submit tap. onViewCreated keeps a fixed order:
 * arguments are read before the controls are built because the controls use tsrListModel and
 * themeModel, and observers are registered before the reason request so its reply reaches update.
 * Tapping grid cells toggles strings in selectedStrings, which the submit request sends together
 * with the rating and the comment.
 */
package com.dalteza.fusionapplication.feature.tsr.old;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.CustomEditText;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.ExpandableHeightGridView;
import com.dalteza.fusionapplication.customview.FeedbackRowView;
import com.dalteza.fusionapplication.data.model.response.ResponseModel;
import com.dalteza.fusionapplication.managers.ApiManager;
import com.dalteza.fusionapplication.managers.ImageLoader;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import observables.FeedbackObservable;
import observables.ReasonObservable;

import theme.ThemeModel;

/**
 * Feedback screen for the TSR at `position` in the passed list. It loads NPS reasons when created
 * and submits a star score with the chosen reasons. Results arrive through ReasonObservable and
 * FeedbackObservable in update().
 */
public class FragmentTSRFeedBack extends CbreFragment implements Observer {

    private CustomEditText etDescription;
    private ArrayList<TSRListDataModel> tsrListModel;
    private RatingBar rbRating;
    /**
     * Holds the latest reason reply, and setReasonAdapter reads its list.
     */
    private NPSReasonModel npsReasonModel;
    private ProgressBar progressBar;
    /**
     * Index into tsrListModel of the request being rated. Every summary field and the submitted
     * tsr_id come from this entry.
     */
    private int position;
    private ThemeModel themeModel;
    private ExpandableHeightGridView gridView;
    private PopupWindow popupWindow;
    /**
     * Reason strings currently chosen in the grid. They are kept in step with the adapter's
     * selectedPositions and sent as nps_reasons.
     */
    private ArrayList<String> selectedStrings;
    /**
     * Integration name from shared preferences. Any value other than Angus is sent as Response.
     */
    private String integration;
    private String title;

    /**
     * Registers with both singletons so that update receives the reason reply and the submit
     * reply. deleteObserver undoes this in onDestroy.
     */
    private void addObserver() {
        ReasonObservable.getInstance().addObserver(this);
        FeedbackObservable.getInstance().addObserver(this);
    }

    /**
     * Logs the TSR id and the star rating cast to int, so any fractional part is dropped.
     */
    private void configureEventTrack() {
        final Bundle bundle = new Bundle();
        bundle.putString(EventParameter.TSR_ID.getKey(), tsrListModel.get(position).tsrID);
        bundle.putInt(EventParameter.NPS_SCORE.getKey(), (int) rbRating.getRating());
        AnalyticsTracker.logEvent(getActivity(), EventName.TSR_FEEDBACK_SUBMITTED.getKey(), bundle);
    }

    private void deleteObserver() {
        ReasonObservable.getInstance().deleteObserver(this);
        FeedbackObservable.getInstance().deleteObserver(this);
    }

    private void getDataFromModel() {
        themeModel = cbreConfig.getThemeModel();
        Bundle bundle = requireArguments();
        // newInstance stores the list under the class name of TSRListDataModel, and this unchecked
        // cast relies on that key.
        tsrListModel = (ArrayList<TSRListDataModel>) bundle.getSerializable(TSRListDataModel.class.getName());
        position = bundle.getInt("position");
        title = bundle.getString("title");
        integration = sharedPrefWrapper.getIntegration();
    }

    /**
     * Fills the summary views from the selected entry, links the rating bar to the score and area
     * labels, and prepares the reasons grid and the submit button. It must run after
     * getDataFromModel.
     */
    private void initControls() {
        ImageLoader imageLoader = new ImageLoader(getActivity());
        CustomTextView tvTenant, tvCategory, tvType, tvRequest, tvComplete, tvRef;
        TextView tvRecharge;
        final CustomTextView tvScore;
        final CustomTextView tvAreas;
        CustomTextView btnSubmit;
        final ImageView photo;
        View view = requireView();
        progressBar = view.findViewById(R.id.progressBar);
        LinearLayout llMainLayout = view.findViewById(R.id.llMainLayout);
        AppUtils.setStrokeColor(llMainLayout, themeModel);

        tvTenant = view.findViewById(R.id.tvTenant);
        tvTenant.setText(tsrListModel.get(position).tenant);

        tvType = view.findViewById(R.id.tvType);
        tvType.setText(tsrListModel.get(position).type);

        tvCategory = view.findViewById(R.id.tvCategory);
        // A fault equal to "_NO_SubCategory_" shows only the category. Otherwise, for example,
        // category Plumbing with fault Leak shows "Plumbing - Leak".
        if (tsrListModel.get(position).fault.equalsIgnoreCase("_NO_SubCategory_")) {
            tvCategory.setText(tsrListModel.get(position).category);
        } else {
            tvCategory.setText(tsrListModel.get(position).category + " - " + tsrListModel.get(position).fault);
        }

        photo = view.findViewById(R.id.photo);
        // An empty photo URL hides the image. Otherwise the image is loaded, and a tap opens it
        // full screen through showDialog.
        if (tsrListModel.get(position).photo.equalsIgnoreCase("")) {
            photo.setVisibility(View.GONE);
        } else {
            photo.setVisibility(View.VISIBLE);
            imageLoader.loadImage(photo, tsrListModel.get(position).photo, 0, 0);
            photo.setOnClickListener(v -> showDialog());
        }

        tvRequest = view.findViewById(R.id.tvRequest);
        tvRequest.setText(tsrListModel.get(position).jobDetails);

        tvRef = view.findViewById(R.id.tvRef);
        // The reference label is set only when customerRef is non-empty; otherwise it keeps its
        // layout text.
        if (!tsrListModel.get(position).customerRef.equalsIgnoreCase("")) {
            tvRef.setText(getStringFromResourceWrapper(R.string.tsr_ref, tsrListModel.get(position).customerRef));
        }

        tvRecharge = view.findViewById(R.id.tvRecharge);
        // A tenantCharge of exactly "1" shows the recharge label, and any other value hides it.
        if (tsrListModel.get(position).tenantCharge.equals("1")) {
            tvRecharge.setVisibility(View.VISIBLE);
        } else {
            tvRecharge.setVisibility(View.GONE);
        }

        tvComplete = view.findViewById(R.id.tvComplete);
        tvComplete.setText(title);

        rbRating = view.findViewById(R.id.rbRating);
        LayerDrawable stars = (LayerDrawable) rbRating.getProgressDrawable();
        // Tints layer index 2 of the star drawable with the theme accent color.
        stars.getDrawable(2).setColorFilter(themeModel.accentColor, PorterDuff.Mode.SRC_ATOP);

        tvScore = view.findViewById(R.id.tvScore);
        tvAreas = view.findViewById(R.id.tvAreas);

        // Maps the truncated rating to a label: 0 or 1 is very poor, 2 poor, 3 average, 4 good and
        // 5 very good, so 3.5 reads as 3, average. Ratings up to 3 ask for negative areas, and 4
        // or 5 ask for positive ones.
        rbRating.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            if ((int) rating >= 0 && (int) rating <= 1) {
                tvScore.setText(getStringFromResourceWrapper(R.string.very_poor));
            } else if ((int) rating == 2) {
                tvScore.setText(getStringFromResourceWrapper(R.string.poor));
            } else if ((int) rating == 3) {
                tvScore.setText(getStringFromResourceWrapper(R.string.average));
            } else if ((int) rating == 4) {
                tvScore.setText(getStringFromResourceWrapper(R.string.good));
            } else if ((int) rating == 5) {
                tvScore.setText(getStringFromResourceWrapper(R.string.very_good));
            }


            if ((int) rating <= 3) {
                tvAreas.setText(getStringFromResourceWrapper(R.string.area_negative));
            } else {
                tvAreas.setText(getStringFromResourceWrapper(R.string.area_positive));
            }
        });

        gridView = view.findViewById(R.id.grid_list);
        gridView.setExpanded(true);
        // Starts empty and is filled only by grid taps handled in setReasonAdapter.
        selectedStrings = new ArrayList<>();

        etDescription = view.findViewById(R.id.etDescription);
        AppUtils.setStrokeColor(etDescription, themeModel);

        btnSubmit = view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(v -> makeCallToFeedBackAPI());
    }

    /**
     * Builds the submit_nps request from the building id, the selected TSR, the comment text, the
     * truncated rating and selectedStrings, shows the spinner, and hands the request to
     * ApiManager. All of this runs inside the AppUtils.checkNetwork callback, and the reply comes
     * back to update through FeedbackObservable.
     */
    private void makeCallToFeedBackAPI() {
        AppUtils.checkNetwork(getActivity(), () -> {
            progressBar.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("integration", integration.equals("Angus") ? "Angus" : "Response");
                jsonObject.put("targetid", cbreConfig.getBuilding().buildingID);
                jsonObject.put("tsr_id", tsrListModel.get(position).tsrID);
                jsonObject.put("comments", etDescription.getText());
                jsonObject.put("nps_score", (int) rbRating.getRating());
                jsonObject.put("nps_reasons", new JSONArray(selectedStrings));
                jsonObject.put("handler", "submit_nps");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiManager.getInstance().submitNpsScore(getActivity(), jsonObject);
        });
    }


    /**
     * Requests the reason list with the get_nps_reasons handler. The reply reaches update through
     * ReasonObservable and fills the grid.
     */
    private void makeCallToReasonAPI() {
        AppUtils.checkNetwork(getActivity(), () -> {
            progressBar.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("integration", integration.equals("Angus") ? "Angus" : "Response");
                jsonObject.put("targetid", cbreConfig.getBuilding().buildingID);
                jsonObject.put("handler", "get_nps_reasons");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiManager.getInstance().getNpsReasons(getActivity(), jsonObject);
        });
    }

    /**
     * Packs the whole list together with the index so the fragment can be rebuilt from its
     * arguments alone. position must be a valid index into listDataModel.
     */
    public static FragmentTSRFeedBack newInstance(String title, int position, ArrayList<TSRListDataModel> listDataModel) {
        FragmentTSRFeedBack fragmentTSRFeedBack = new FragmentTSRFeedBack();
        Bundle args = new Bundle();
        args.putSerializable(TSRListDataModel.class.getName(), listDataModel);
        args.putString("title", title);
        args.putInt("position", position);
        fragmentTSRFeedBack.setArguments(args);
        return fragmentTSRFeedBack;
    }

    /**
     * Builds the reasons adapter and toggles a cell on each tap. If the cell's position is already
     * in selectedPositions, it is removed, unhighlighted and its string is dropped from
     * selectedStrings; otherwise all three are added. The lambda's position parameter is the grid
     * cell, not the field.
     */
    private void setReasonAdapter() {
        NpsReasonAdapter npsReasonAdapter = new NpsReasonAdapter(npsReasonModel.listNSPReason, themeModel);
        gridView.setAdapter(npsReasonAdapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            int getPosition = npsReasonAdapter.selectedPositions.indexOf(position);
            FeedbackRowView feedbackRowView = (FeedbackRowView) view;
            if (getPosition > -1) {
                // getPosition is an int index from indexOf, so remove deletes the entry at that
                // index rather than the value position.
                npsReasonAdapter.selectedPositions.remove(getPosition);
                feedbackRowView.setHighlighted(false);
                selectedStrings.remove(parent.getItemAtPosition(position));
            } else {
                npsReasonAdapter.selectedPositions.add(position);
                feedbackRowView.setHighlighted(true);
                selectedStrings.add((String) parent.getItemAtPosition(position));
            }
        });

    }

    /**
     * Opens the request photo in a full-screen, focusable popup anchored at the bottom of this
     * fragment's view, and the cancel button dismisses it. popupWindow is replaced on each call.
     */
    private void showDialog() {
        LayoutInflater layoutInflater = (LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.image_popup, null);

        Button btnCancel = popupView.findViewById(R.id.btn_cancel);
        ImageView photo = popupView.findViewById(R.id.photo);

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        boolean focusable = true;
        popupWindow = new PopupWindow(popupView, width, height, focusable);
        popupWindow.showAtLocation(requireView(), Gravity.BOTTOM, 0, 0);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        ImageLoader imageLoader = new ImageLoader(getActivity());
        imageLoader.loadImage(photo, tsrListModel.get(position).photo, 0, 0);

        btnCancel.setOnClickListener(v -> popupWindow.dismiss());
    }

    private void startSuccessFragment() {
        FragmentTSRSuccess.newInstance("").display(requireActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tsr_feed_back, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from both singletons so they stop calling this fragment.
        deleteObserver();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDataFromModel();
        initControls();
        addObserver();
        makeCallToReasonAPI();
        AnalyticsTracker.logScreen(requireActivity(), ScreenName.TSR_FEEDBACK.getKey());
    }

    /**
     * Handles replies from both observables. Each branch first hides the spinner, ignores a null
     * argument, and shows the server message as a toast when the status is error, in any letter
     * case. Otherwise a reason reply fills the grid, while a submit reply opens the success screen
     * and then logs the analytics event, which reads the rating still held in rbRating.
     */
    @Override
    public void update(Observable o, Object arg) {

        if (o instanceof ReasonObservable) {
            progressBar.setVisibility(View.GONE);
            if (arg == null) return;
            npsReasonModel = (NPSReasonModel) arg;
            if (npsReasonModel.status.equalsIgnoreCase("error")) {
                showShortToast(npsReasonModel.message);
            } else {
                setReasonAdapter();
            }
        }

        if (o instanceof FeedbackObservable) {
            progressBar.setVisibility(View.GONE);
            if (arg == null) return;

            ResponseModel responseModel = (ResponseModel) arg;
            if (responseModel.status.equalsIgnoreCase("error")) {
                showShortToast(responseModel.message);
            } else {
                startSuccessFragment();
                configureEventTrack();
            }
        }
    }
}
