/*
 * Shows the stands of one filter as a horizontal strip of cards that page one at a time and settle
 * centered. When a swipe comes to rest, the centered card's location is reported once through the
 * scroll listener, while a tap on a card goes through the click listener. The owner must set these
 * and the back and clear-filter listeners before use. setLocations installs a new list and
 * adapter, scrollToLocation moves the strip to a given stand, and updateFilterButton switches
 * between the clear-filter label and the general label. Hiding fades the view out before its
 * visibility really changes.
 */
package com.dalteza.fusionapplication.feature.taxi.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.feature.taxi.model.LocationModel;
import com.dalteza.fusionapplication.feature.taxi.model.StationStatus;
import com.dalteza.fusionapplication.feature.taxi.model.VehicleStatus;
import com.dalteza.fusionapplication.feature.taxi.view.progress.TaxiFilterViewProgress;
import com.dalteza.fusionapplication.feature.taxi.view.progress.TaxiProgressViewModel;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.dalteza.fusionapplication.utility.ExternalLinkHelper;

import java.util.List;

import recycler.BaseRecyclerAdapter;
import baselist.BaseViewHolder;
import animation.AnimatorEndListener;
import app.drawable.DrawableLoader;
import com.dalteza.fusionapplication.managers.ImageLoader;

public class TaxiLocationFilterView extends RelativeLayout {

    public interface LocationClickListener {
        void onLocationClick(LocationModel location);
    }

    public interface ScrollChangedListener {
        void onLocationCentered(LocationModel location);
    }

    public interface BackClickListener {
        void onBackClick();
    }

    public interface ClearFilterClickListener {
        void onClearFilterClick();
    }

    /**
     * Shared by init and scrollToPosition, so programmatic scrolls use the same horizontal manager
     * the strip is laid out with.
     */
    private LinearLayoutManager layoutManager;

    private RecyclerView locationList;
    private ClearFilterClickListener clearFilterListener;
    private BackClickListener backClickListener;
    /**
     * Same list handed to the adapter, so an index here is an adapter position;
     * onSnapPositionChanged and scrollToLocation rely on that.
     */
    private List<LocationModel> locations;

    private LocationClickListener locationClickListener;
    private ScrollChangedListener scrollListener;

    private CustomTextView filterView;
    private CustomTextView generalView;

    /**
     * Position last reported to the scroll listener; -1 means none yet, so even position 0 is
     * reported after the first settle.
     */
    private int selectedPosition = -1;

    public TaxiLocationFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Returns the adapter position of the view the snap helper would center, or -1 when it finds
     * none, as with an empty or not yet laid out list.
     */
    private int findCenteredPosition(SnapHelper snapHelper, RecyclerView.LayoutManager layoutManager) {
        View view = snapHelper.findSnapView(layoutManager);
        return view != null
                ? layoutManager.getPosition(view)
                : -1;
    }

    private void init(Context context) {
        // Inflated into this layout itself, so the ids below are found among its children.
        inflate(context, R.layout.taxi_location_list_layout, this);

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        locationList = findViewById(R.id.location_list);
        locationList.setLayoutManager(layoutManager);

        // Each fling moves one card and settles the nearest card in the center, which is what
        // makes the centered card usable as a selection.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(locationList);

        locationList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reporting only on SCROLL_STATE_IDLE gives one callback per settled swipe rather
                // than one per scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onSnapPositionChanged(snapHelper, layoutManager);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        filterView = findViewById(R.id.filter_view);
        filterView.setOnClickListener(this::onFilterClick);

        generalView = findViewById(R.id.general_view);
        generalView.setOnClickListener(this::onGeneralClick);
    }

    /**
     * Both click handlers disable and unfocus the whole view before calling out, and both need
     * their listener set beforehand.
     */
    private void onFilterClick(View v) {
        setFocusable(false);
        setEnabled(false);
        clearFilterListener.onClearFilterClick();
    }

    private void onGeneralClick(View v) {
        setFocusable(false);
        setEnabled(false);
        backClickListener.onBackClick();
    }

    private void scrollToPosition(int position) {
        ExternalLinkHelper.smoothScrollToPosition(layoutManager, locationList, position);
    }

    /**
     * Example: last reported 2, the snap settles on 3, so locations.get(3) is reported and 3
     * stored; a later settle still on 3 reports nothing. The stored position changes even when the
     * size check skips the callback.
     */
    private void onSnapPositionChanged(SnapHelper snapHelper, RecyclerView.LayoutManager layoutManager) {
        int centerPosition = findCenteredPosition(snapHelper, layoutManager);

        if(selectedPosition != centerPosition) {
            if(AppUtils2.hasItems(locations) && locations.size() > centerPosition)
                scrollListener.onLocationCentered(locations.get(centerPosition));

            selectedPosition = centerPosition;
        }
    }

    /**
     * A fresh adapter per call and the reset selection mean the first settle on the new list is
     * reported even at the same index as before.
     */
    public void setLocations(List<LocationModel> locations) {
        this.locations = locations;
        this.selectedPosition = -1;
        this.locationList.setAdapter(new LocationAdapter(locations));
    }

    /**
     * role is a string resource id formatted into taxi_filter_btn_text; exactly one of the two
     * labels is visible afterwards.
     */
    public void updateFilterButton(boolean applied, int role) {
        if(applied) {
            generalView.setVisibility(View.GONE);
            String text = getResources().getString(R.string.taxi_filter_btn_text,
                    getResources().getString(role));
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // Bolds from character offset 8 to the end; setSpan throws if the formatted text is
            // shorter than 8 characters.
            builder.setSpan(new StyleSpan(Typeface.BOLD), 8, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            filterView.setText(builder);
            filterView.setVisibility(View.VISIBLE);
        } else {
            filterView.setVisibility(View.GONE);
            generalView.setVisibility(View.VISIBLE);
        }
    }

    public void scrollToLocation(LocationModel location) {
        // indexOf matches by equals, and a null or unknown location does nothing. post defers the
        // scroll until queued layout work has run, which matters right after setLocations swapped
        // the adapter.
        if(location != null && AppUtils2.hasItems(this.locations)) {
            int index = this.locations.indexOf(location);
            if(index >= 0)
                post(() -> scrollToPosition(index));
        }
    }

    public void setOnBackClickListener(BackClickListener listener) {
        backClickListener = listener;
    }

    public void setOnClearFilterClickListener(ClearFilterClickListener listener) {
        clearFilterListener = listener;
    }

    public void setOnLocationClickListener(LocationClickListener locationClickListener) {
        this.locationClickListener = locationClickListener;
    }

    public void setOnScrollChangedListener(ScrollChangedListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Hiding fades alpha to 0 over 500 ms and only then applies GONE or INVISIBLE, so the view
        // stays visible and touchable during the fade.
        if(visibility != VISIBLE) {
            animate().setDuration(500).alpha(0)
                    .setListener(new AnimatorEndListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            TaxiLocationFilterView.super.setVisibility(visibility);
                        }
                    }).start();
        } else {
            // The listener is dropped before cancel so a cancelled fade-out cannot hide the view
            // from its end callback after it was shown again; alpha is reset because the fade may
            // have stopped part way.
            animate().setListener(null).cancel();
            setAlpha(1);
            super.setVisibility(visibility);
        }
    }

    private class LocationAdapter extends BaseRecyclerAdapter<LocationModel> {

        private LocationAdapter(List<LocationModel> list) {
            super(list);
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LocationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.taxi_filterview_item, parent, false));
        }

        private class LocationViewHolder extends BaseViewHolder<LocationModel> {
            private View stateIndicator;
            private CustomTextView imageStatusText;
            private CustomTextView locationNameText;
            private CustomTextView locationAddressText;
            private AppCompatImageView displayImage;
            private TaxiFilterViewProgress taxiProgressView;
            private TaxiFilterViewProgress peopleProgressView;
            private CustomTextView boardText;

            private LocationViewHolder(@NonNull View itemView) {
                super(itemView);
                itemView.setAlpha(0);

                stateIndicator = itemView.findViewById(R.id.taxi_state_indicator);
                displayImage = itemView.findViewById(R.id.taxi_display_image);
                imageStatusText = itemView.findViewById(R.id.image_status);
                locationNameText = itemView.findViewById(R.id.location_name);
                locationAddressText = itemView.findViewById(R.id.location_address);
                taxiProgressView = itemView.findViewById(R.id.taxi_filter_progress_view);
                peopleProgressView = itemView.findViewById(R.id.people_filter_progress_view);
                boardText = itemView.findViewById(R.id.text_board_display);
            }

            private void onItemClicked(LocationModel location, View view) {
                locationClickListener.onLocationClick(location);
            }

            @Override
            public void bind(LocationModel item, int position) {
                // Only holders still at alpha 0, which are new ones, start the 400 ms fade-in;
                // recycled holders already at 1 appear at once, and a holder rebound mid-fade
                // keeps its running animation.
                if(itemView.getAlpha() == 0) {
                    itemView.animate().setDuration(400).alpha(1)
                            .setListener(new AnimatorEndListener() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    itemView.setAlpha(1);
                                }
                            }).start();
                }

                ImageLoader.loadImage(displayImage, item.imageUrl);

                imageStatusText.setText(item.imageStatus);

                stateIndicator.setBackground(DrawableLoader.load(getContext(), item.status.background));

                locationNameText.setText(item.name);
                locationAddressText.setText(item.address);

                TaxiProgressViewModel taxiProgress = item.taxiProgress;
                // The taxi row is bound for every status, so taxiProgress must not be null.
                taxiProgressView.bindState(
                        taxiProgress.icon,
                        taxiProgress.progress,
                        taxiProgress.filterStatusDisplay,
                        taxiProgress.filterStatusDisplayEnd
                );

                // OFFLINE is checked first, so an out-of-service stand shows the notice whatever
                // its vehicleStatus. Otherwise VEHICLE shows the people progress, and
                // VEHICLE_ONLY, which VehicleStatus.map gives for any value but "vehicle", shows
                // taxi_prox_number_text. Every branch sets both views' visibility because holders
                // are reused.
                if(item.status == StationStatus.OFFLINE) {
                    peopleProgressView.setVisibility(GONE);
                    boardText.setText(R.string.taxi_not_in_service_notification_text);
                    boardText.setVisibility(VISIBLE);
                } else if(item.vehicleStatus == VehicleStatus.VEHICLE) {
                    TaxiProgressViewModel peopleProgress = item.peopleProgress;
                    peopleProgressView.bindState(
                            peopleProgress.icon,
                            peopleProgress.progress,
                            peopleProgress.filterStatusDisplay,
                            peopleProgress.filterStatusDisplayEnd
                    );

                    peopleProgressView.setVisibility(VISIBLE);
                    boardText.setVisibility(GONE);
                } else {
                    peopleProgressView.setVisibility(GONE);
                    boardText.setText(R.string.taxi_prox_number_text);
                    boardText.setVisibility(VISIBLE);
                }

                // Set on each bind so a recycled holder reports the item it now shows;
                // setOnLocationClickListener must have been called first.
                itemView.setOnClickListener(v -> onItemClicked(item, v));
            }
        }
    }
}
