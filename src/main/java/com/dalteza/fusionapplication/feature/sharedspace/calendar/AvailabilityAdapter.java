/*
 * Lists a day's bookable time blocks as text rows. A tap passes the tapped row's item, not its
 * position, to one optional listener.
 */
package com.dalteza.fusionapplication.feature.sharedspace.calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.castellana200.castellana200.R;

import java.util.List;

import baselist.BaseListAdapter;
import baselist.BaseViewHolder;

class AvailabilityAdapter extends BaseListAdapter<SpaceAvailabilityItem> {

    /**
     * While null, the view holder ignores taps.
     */
    private AvailabilityClickListener clickListener;

    AvailabilityAdapter(List<SpaceAvailabilityItem> items) {
        super(items);
    }

    @NonNull
    @Override
    public BaseViewHolder<SpaceAvailabilityItem> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AvailabilityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.space_availability_item, parent, false));
    }

    void setClickListener(AvailabilityClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface AvailabilityClickListener {
        void onItemClick(SpaceAvailabilityItem item);
    }

    /**
     * An inner class, so each tap reads the adapter's current listener rather than one captured
     * when the holder was created.
     */
    private class AvailabilityViewHolder extends BaseViewHolder<SpaceAvailabilityItem> {
        private final TextView availableBlock;

        AvailabilityViewHolder(@NonNull View view) {
            super(view);
            this.availableBlock = view.findViewById(R.id.available_block);
        }

        private void onItemClicked(SpaceAvailabilityItem item, View ignored) {
            if (clickListener != null) {
                clickListener.onItemClick(item);
            }
        }

        @Override
        public void bind(SpaceAvailabilityItem item, int position) {
            availableBlock.setText(item.availableBlock);

            // The listener is set again on each bind because holders are recycled. Capturing the
            // item means a tap reports the item bound now, even after setItems has swapped the
            // list.
            itemView.setOnClickListener((v -> onItemClicked(item, v)));
        }
    }
}
