/*
 * Shows a horizontal row of tabs sized from the list width and makes sure one tab is marked
 * selected. The constructor and setItems both compute the tab width and find the selected index.
 * The list width is read on the first layout pass, so the first width comes from a dimension
 * resource and only later setItems calls use the measured width. Each click moves the selected
 * flag to the clicked tab, redraws the old and new rows, tells the listener and scrolls the tab
 * into view.
 */
package com.dalteza.fusionapplication.customview.tablist;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.utility.ExternalLinkHelper;
import com.dalteza.fusionapplication.utility.AppUtils2;

import java.util.List;

import theme.ThemeModel;

/**
 * Adapter for tab list
 */
public class TabListAdapter extends recycler.BaseRecyclerAdapter<TabItem> {
    private OnTabSelectedListener listener;
    /**
     * selectedPosition is the index of the tab whose selected flag is set; tabWidth is the full
     * slot width including margins, applied when each holder is created.
     */
    private int selectedPosition, tabWidth;
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final ThemeModel theme;
    /**
     * Stays 0 until the first global layout, so calculateTabWidth falls back to the resource width
     * before then.
     */
    private int recyclerWidth;

    TabListAdapter(LinearLayoutManager layoutManager, RecyclerView recyclerView, ThemeModel theme, List<TabItem> list, OnTabSelectedListener listener) {
        super(list);
        this.listener = listener;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.theme = theme;
        calculateTabWidth();
        updateSelectedPosition();
        recyclerWidth = 0;
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself so the width is read only once, after the
                        // first layout.
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        recyclerWidth = recyclerView.getWidth();
                    }
                });
    }

    /**
     * Calculate each tab width
     */
    private void calculateTabWidth() {
        // With more than three tabs the width fits about 3.3 tabs, so the next tab peeks in; e.g.
        // 1080 px gives 327 px. One to three tabs share the width equally; e.g. three tabs at 1080
        // px get 360 px each.
        if (items != null && items.size() > 3 && recyclerWidth > 0) {
            tabWidth = (int) (recyclerWidth / 3.3f);
        } else if (items != null && !items.isEmpty() && recyclerWidth > 0) {
            tabWidth = recyclerWidth / items.size();
        } else {
            // Used when there are no items or the list width is not yet known.
            tabWidth = recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.comfy_tab_width);
        }
    }

    /**
     * Find current selected tab and set position
     */
    private void updateSelectedPosition() {
        // The first tab flagged selected wins, and if none is flagged, tab 0 is flagged; an empty
        // or null list also leaves the index at 0.
        if (AppUtils2.hasItems(items)) {
            for (int i = 0; i < items.size(); i++) {
                TabItem item = items.get(i);
                if (item.selected) {
                    selectedPosition = i;
                    return;
                }
            }
            items.get(0).selected = true;
        }
        selectedPosition = 0;
    }

    /**
     * Override super method to refresh data and scroll list to position for selected item
     *
     * @param items tab data list
     */
    @Override
    public void setItems(List<TabItem> items) {
        super.setItems(items);
        calculateTabWidth();
        updateSelectedPosition();
        notifyDataSetChanged();
        // Tab 0 already sits at the start, so only later tabs need scrolling; the instant jump
        // runs first, then the helper's smooth scroll to the same index.
        if (selectedPosition != 0) {
            recyclerView.scrollToPosition(selectedPosition);
            ExternalLinkHelper.smoothScrollToPosition(layoutManager, recyclerView, selectedPosition);
        }
    }

    @Override
    public baselist.BaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comfy_tab, parent, false);
        return new TabViewHolder(itemView);
    }

    private class TabViewHolder extends baselist.BaseViewHolder<TabItem> {
        private CustomTextView textView;
        private int selectedColor;
        private int unselectedColor;

        private TabViewHolder(View itemView) {
            super(itemView);
            final int margin = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.comfy_tab_margin);
            final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // The margin is taken off both sides so the slot plus its margins equals tabWidth; a
            // holder keeps the width it was created with.
            layoutParams.width = tabWidth - 2 * margin;
            itemView.setLayoutParams(layoutParams);

            textView = itemView.findViewById(R.id.tab_txt);
            selectedColor = theme.tabSelectedColor;
            unselectedColor = theme.tabTextColor;

        }

        @Override
        public void bind(final TabItem item, final int pos) {
            // A selected tab gets the theme's selected colour as background with white text; other
            // tabs are transparent with the theme's text colour.
            if (item.selected) {
                textView.setBackgroundColor(selectedColor);
                textView.setTextColor(Color.WHITE);
            } else {
                textView.setBackgroundColor(Color.TRANSPARENT);
                textView.setTextColor(unselectedColor);
            }
            textView.setText(item.displayText);
            itemView.setOnClickListener(v -> onTabClicked(item, pos, v));
        }

        private void onTabClicked(TabItem item, int position, View view) {
            // A click on the tab that is already selected is ignored.
            if (!item.selected) {
                item.selected = true;
                // The previous tab is found through selectedPosition and cleared before both rows
                // are redrawn.
                TabItem temp = items.get(selectedPosition);
                temp.selected = false;
                notifyItemChanged(selectedPosition);
                notifyItemChanged(position);
                if (listener != null && selectedPosition != position) {
                    listener.onTabClick(itemView, position);
                    selectedPosition = position;
                }
                ExternalLinkHelper.smoothScrollToPosition(layoutManager, recyclerView, position);
            }
        }
    }

    public interface OnTabSelectedListener {
        void onTabClick(View view, int position);
    }
}
