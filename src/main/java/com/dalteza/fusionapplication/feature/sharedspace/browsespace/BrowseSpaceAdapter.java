/*
 * Shows shareable spaces as scrollable rows, each with an image slider carrying the title and
 * location and a description panel carrying seats, fee, features and booking rules. A tap on
 * either part of a row goes to one optional listener with the row's position, so the hosting
 * screen decides what a tap opens.
 */
package com.dalteza.fusionapplication.feature.sharedspace.browsespace;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.imageslider.ImageSlider;
import com.dalteza.fusionapplication.feature.sharedspace.view.SharedSpaceDescriptionView;

import java.util.List;

import baselist.BaseListAdapter;
import baselist.BaseViewHolder;
import app.booking.SpacesBookingUtil;

class BrowseSpaceAdapter extends BaseListAdapter<BrowseSpaceItem> {

    /**
     * Null until setClickListener is called; until then the view holder's null checks drop every
     * tap.
     */
    private ItemClickListener clickListener;

    BrowseSpaceAdapter(List<BrowseSpaceItem> items) {
        super(items);
    }

    @Override
    public BrowseSpaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BrowseSpaceViewHolder(parent);
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * An inner, non-static class, so each tap reads the adapter's current clickListener. A
     * listener set after rows were bound still gets their taps.
     */
    private class BrowseSpaceViewHolder extends BaseViewHolder<BrowseSpaceItem> {
        private final ImageSlider imageSlider;
        private final SharedSpaceDescriptionView descriptionView;

        private BrowseSpaceViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shared_space, parent, false));

            imageSlider = itemView.findViewById(R.id.image_slider);
            descriptionView = itemView.findViewById(R.id.space_description_view);

            // The line cap comes from an integer resource read once per holder, not from the item,
            // so every row shares the same limit.
            descriptionView.setMaxDescriptionLines(parent.getContext().getResources().getInteger(R.integer.space_description_max_lines));
        }

        private void onImageClicked(int position, View ignored) {
            if (clickListener != null) {
                clickListener.onItemClick(position);
            }
        }

        private void onDescriptionClicked(int position, View ignored) {
            if (clickListener != null) {
                clickListener.onItemClick(position);
            }
        }

        @Override
        public void bind(BrowseSpaceItem item, int position) {
            imageSlider.setDataWithSubtitle(item.imageSlider, item.title, item.location);

            // The duration range is built from the minimum and maximum booking minutes, and the
            // reservation notice from the cutoff minutes. Both are formatted with this row's
            // context.
            descriptionView.setDetails(itemView.getResources().getString(R.string.spaces_seats_upto, item.seats), item.feeAndPeriod, item.shortDescription, item.features, SpacesBookingUtil.formatDurationRange(item.minimumBookingMinutes, item.maximumBookingMinutes, itemView.getContext()), SpacesBookingUtil.formatReservationNotice(item.bookingCutoffMinutes, itemView.getContext()));

            // Both listeners are set again on every bind because holders are recycled. The
            // captured position must be the one bound now, or a tap would report the row this
            // holder showed before.
            imageSlider.setOnClickListener((v) -> onImageClicked(position, v));
            descriptionView.setOnClickListener((v -> onDescriptionClicked(position, v)));
        }
    }
}
