/*
 * Hosts the taxi overview as a scrollable bottom sheet, with a PeltaNo banner and a RecyclerView
 * of section headers, a no-location placeholder and location rows. initSheet must run first: it
 * finds the banner and list, creates the adapter and attaches the BottomSheetBehavior.
 * showLocations and dismissSheet then move the sheet between hidden and half-expanded.
 * setCallbacks supplies the parent and the collapse target that every slide updates, and the four
 * listener setters receive banner taps and row selections.
 */
package com.dalteza.fusionapplication.feature.taxi.view.overview;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.list.BaseItem;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.feature.taxi.model.LocationModel;
import com.dalteza.fusionapplication.feature.taxi.view.banner.PeltaNo;
import com.dalteza.fusionapplication.feature.taxi.view.overview.model.NoLocationItem;
import com.dalteza.fusionapplication.feature.taxi.view.overview.model.TaxiSectionHeaderItem;
import com.dalteza.fusionapplication.feature.taxi.view.progress.TaxiOverviewProgress;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.List;

import baselist.BaseListAdapter;
import baselist.BaseViewHolder;
import app.format.ViewExtensionsKt;
import marker.CarGroup;
import app.drawable.DrawableLoader;
import peltano.TaxiAvailability;

public class TaxiOverviewBottomSheet extends NestedScrollView {

    /**
     * Created in initSheet; holds the items last passed to showLocations.
     */
    private TaxiListAdapter adapter;
    private PeltaNo banner;
    private BottomSheetBehavior<View> sheetBehavior;
    /**
     * Receives a new collapse offset on every slide of the sheet.
     */
    private CarGroup collapseCallback;
    /**
     * Parent whose height, minus the sheet's top, gives the visible sheet height in onSlide.
     */
    private ViewGroup parentView;

    private BusyClickListener busyListener;
    private LocationClickListener locationListener;
    private QuietClickListener quietListener;
    private SomeDelayClickListener someDelayListener;

    public TaxiOverviewBottomSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hideable is turned on before the state change because the behavior only goes to STATE_HIDDEN
     * while hideable; showSheet turns it off again.
     */
    private void hideSheet() {
        sheetBehavior.setHideable(true);
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Opens to half height, which relies on fitToContents being off as set in initSheet. It then
     * clears hideable so a downward drag stops at the peek height instead of hiding the sheet.
     */
    private void showSheet() {
        sheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        sheetBehavior.setHideable(false);

        setFocusable(true);
    }

    /**
     * Replaces all rows and redraws the whole list, updates the banner, then opens the sheet.
     * showSheet is posted so it runs after the current message, once the new content can be laid
     * out, and it is skipped while no behavior exists.
     */
    public void showLocations(List<BaseItem> data, TaxiAvailability availability) {
        adapter.setItems(data);
        adapter.notifyDataSetChanged();

        banner.updateAvailability(availability);

        if (sheetBehavior != null) {
            this.post(this::showSheet);
        }
    }

    /**
     * Does nothing before initSheet; otherwise it drops focusability and hides the sheet.
     */
    public void dismissSheet() {
        if (sheetBehavior != null) {
            setFocusable(false);
            hideSheet();
        }
    }

    /**
     * Must run after the layout is inflated, since it looks up the banner and the list by id among
     * this view's children; the sheet starts hidden.
     */
    public void initSheet() {
        setClipToPadding(false);
        setElevation(getResources().getDimensionPixelSize(R.dimen.bottom_sheet_elevation));
        setOutlineProvider(ViewOutlineProvider.BOUNDS);

        banner = findViewById(R.id.taxi_banner);
        // Each banner callback is forwarded to one of the listeners set through the setters below,
        // so those must be set before the banner can be tapped.
        banner.setListener(new PeltaNo.StationClickListener() {
            @Override
            public void onIdle() {
                busyListener.onBusyClick();
            }

            @Override
            public void onBusy() {
                quietListener.onQuietClick();
            }

            @Override
            public void onVeryBusy() {
                someDelayListener.onSomeDelayClick();
            }
        });

        sheetBehavior = BottomSheetBehavior.from(this);
        sheetBehavior.setHideable(true);
        sheetBehavior.setPeekHeight((int) AppUtils.dpToPx(64.0f, getContext()));
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // With fitToContents off, the behavior keeps a separate half-expanded state, which
        // showSheet uses.
        sheetBehavior.setFitToContents(false);
        sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // If getPeekHeight returns 200, a visible height of 195 gives 395, and 185 gives 0. Heights
                // up to 10 pixels below that value still count.
                int initial = sheetBehavior.getPeekHeight();
                // Visible height of the sheet above the parent's bottom edge
                int current = parentView.getHeight() - bottomSheet.getTop();
                int sumHeight = current >= initial - 10 ? current + initial : 0;

                // Runs for every frame of a drag or settle, so the collapse offset follows the
                // sheet as it moves.
                collapseCallback.setCollapseOffset((int) CollapseBehavior.computeOffset(sumHeight));
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Only a full expand or a collapse to peek height logs a drag event, with
                // direction up or down. Half-expanded, hidden, dragging and settling states log
                // nothing.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    Bundle bundle = new Bundle();
                    bundle.putString(EventParameter.DIRECTION.getKey(), "up");

                    AnalyticsTracker.logEvent(bottomSheet.getContext(), EventName.TAXI_LIST_DRAGGED.getKey(), bundle);
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    Bundle bundle = new Bundle();
                    bundle.putString(EventParameter.DIRECTION.getKey(), "down");

                    AnalyticsTracker.logEvent(bottomSheet.getContext(), EventName.TAXI_LIST_DRAGGED.getKey(), bundle);
                }
            }
        });

        RecyclerView listView = findViewById(R.id.bottom_list);
        // Starts with no items; showLocations fills it.
        adapter = new TaxiListAdapter(null);

        listView.setAdapter(adapter);
    }

    public void setCallbacks(CarGroup collapseCallback, ViewGroup parentView) {
        this.collapseCallback = collapseCallback;
        this.parentView = parentView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Resets the scroll to the top after every layout, so a relayout, such as one for new list
        // content, never leaves the sheet scrolled partway.
        scrollTo(0, 0);
    }

    public void setOnBusyClickListener(BusyClickListener listener) {
        this.busyListener = listener;
    }

    public void setOnLocationClickListener(LocationClickListener listener) {
        this.locationListener = listener;
    }

    public void setOnQuietClickListener(QuietClickListener listener) {
        this.quietListener = listener;
    }

    public void setOnSomeDelayClickListener(SomeDelayClickListener listener) {
        this.someDelayListener = listener;
    }


    public interface LocationClickListener {
        void onLocationSelected(LocationModel model);
    }

    public interface BusyClickListener {
        void onBusyClick();
    }

    public interface QuietClickListener {
        void onQuietClick();
    }

    public interface SomeDelayClickListener {
        void onSomeDelayClick();
    }

    private class TaxiListAdapter extends BaseListAdapter<BaseItem> {
        private TaxiListAdapter(List<BaseItem> data) {
            super(data);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View types are matched against the type ids BaseItem gives the header and
            // no-location classes, and any other type becomes a location row. Inflating with
            // attachToRoot false leaves attaching the row to the RecyclerView.
            if (viewType == BaseItem.getViewType(TaxiSectionHeaderItem.class)) {
                return new SectionHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.taxi_section_header_item, parent, false));
            } else if (viewType == BaseItem.getViewType(NoLocationItem.class)) {
                return new NoLocationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.taxi_no_location_item, parent, false));
            } else {
                return new LocationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.taxi_overview_item, parent, false));
            }
        }

        private class SectionHeaderHolder extends BaseViewHolder<TaxiSectionHeaderItem> {
            private CustomTextView headerText;

            SectionHeaderHolder(View itemView) {
                super(itemView);

                headerText = itemView.findViewById(R.id.section_header);
            }

            @Override
            public void bind(TaxiSectionHeaderItem model, int position) {
                headerText.setText(model.header);
            }
        }

        private class NoLocationHolder extends BaseViewHolder<NoLocationItem> {
            private TaxiOverviewProgress progressView;

            NoLocationHolder(View itemView) {
                super(itemView);

                progressView = itemView.findViewById(R.id.progress_view);
            }

            @Override
            public void bind(NoLocationItem item, int position) {
                // Shows a fixed empty state, with the pin icon, a 0f value and the text 0,
                // whatever the item holds.
                progressView.bindState(R.drawable.ic_hollo_pin, 0f, "0", R.color.text_color);
            }
        }

        private class LocationHolder extends BaseViewHolder<LocationModel> {
            private View stateIndicator;
            private AppCompatImageView image;
            private CustomTextView imageStatus;

            private CustomTextView locationName;
            private CustomTextView locationAddress;

            private TaxiOverviewProgress taxiProgress;
            private TaxiOverviewProgress peopleProgress;

            private LocationHolder(View itemView) {
                super(itemView);

                stateIndicator = itemView.findViewById(R.id.taxi_state_indicator);
                image = itemView.findViewById(R.id.taxi_display_image);
                imageStatus = itemView.findViewById(R.id.image_status);

                locationName = itemView.findViewById(R.id.location_name);
                locationAddress = itemView.findViewById(R.id.location_address);

                taxiProgress = itemView.findViewById(R.id.taxi_progress_view);
                peopleProgress = itemView.findViewById(R.id.people_progress_view);
            }

            /**
             * Needs a LocationClickListener set through setOnLocationClickListener before any row
             * is tapped.
             */
            private void onItemClick(LocationModel item, View view) {
                locationListener.onLocationSelected(item);
            }

            @Override
            public void bind(LocationModel item, int position) {
                ViewExtensionsKt.loadImage(image, item.imageUrl);
                imageStatus.setText(item.imageStatus);

                // The state indicator's drawable comes from the resource held in the item's status
                // background.
                stateIndicator.setBackground(DrawableLoader.getDrawable(getContext(), item.status.background));

                locationName.setText(item.name);
                locationAddress.setText(item.address);

                taxiProgress.bind(item.taxiProgress);
                peopleProgress.bind(item.peopleProgress);

                // The listener is replaced on every bind, so a recycled holder reports the item it
                // currently shows rather than an earlier one.
                itemView.setOnClickListener((view) -> onItemClick(item, view));
            }
        }
    }
}
