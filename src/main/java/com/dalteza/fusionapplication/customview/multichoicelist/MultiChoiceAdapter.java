/*
 * Binds a list of poll choices as radio buttons when at most one choice is allowed, and as
 * checkboxes otherwise, keeping each item's selected flag in step with clicks. Radio rows track
 * the last chosen position so the old row can be cleared and both rows redrawn. Checkbox rows
 * share a running count that disables unchecked boxes once the limit is reached. The listener is
 * told about each change of selection.
 */
package com.dalteza.fusionapplication.customview.multichoicelist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;

import java.util.List;

/**
 * Adapter for Radio button and Check
 */
public class MultiChoiceAdapter extends recycler.BaseRecyclerAdapter<MultiChoiceItem> {
    private ItemClickListener listener;
    /**
     * Index of the radio row last chosen by click; -1 until the first pick.
     */
    private int selectedPosition = -1;
    /**
     * Net number of boxes checked by click, raised on check and lowered on uncheck, and compared
     * with maxChoices in bind.
     */
    private int selectedCount = 0;
    /**
     * Stays 0 until setMaxChoices is called, which gives the radio layout.
     */
    private int maxChoices;

    MultiChoiceAdapter(LinearLayoutManager layoutManager, RecyclerView recyclerView, List<MultiChoiceItem> list, ItemClickListener listener)
    {
        super(list);
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The whole list uses one view type: a limit of 0 or 1 gives radio rows (0) and anything
        // larger gives checkbox rows (1), so the limit has to be set before rows are created.
        return maxChoices<=1 ? 0 : 1;
    }

    @Override
    public baselist.BaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View itemView;
        if (viewType == 0) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poll_single_choice, parent, false);
            return new SingleChoiceViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poll_multi_choice, parent, false);
            return new MultiCheckViewHolder(itemView);
        }
    }

    public void setMaxChoices(int maxChoices) {
        this.maxChoices = maxChoices;
    }

    private class SingleChoiceViewHolder extends baselist.BaseViewHolder<MultiChoiceItem> {
        private RadioButton radioButton;

        private SingleChoiceViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.rb_poll_single_choice);
        }

        @Override
        public void bind(final MultiChoiceItem item, final int pos) {
            radioButton.setText(item.choice);
            radioButton.setOnClickListener(v -> onRadioClicked(item, pos, v));
            if(item.selected)
                radioButton.setChecked(true);
            else radioButton.setChecked(false);
        }

        private void onRadioClicked(MultiChoiceItem item, int position, View view) {
            // A click on the radio that is already chosen does nothing, so the listener is not
            // called twice for the same pick.
            if(!item.selected) {
                item.selected = true;
                if(selectedPosition != -1) {
                    MultiChoiceItem temp = items.get(selectedPosition);
                    temp.selected = false;
                }
                // Both the old and new rows are redrawn so the old radio unchecks and the new one
                // checks.
                notifyItemChanged(selectedPosition);
                notifyItemChanged(position);
                if (listener != null && selectedPosition != position) {
                    listener.onItemClick(itemView, position);
                }
                selectedPosition = position;
            }
        }
    }

    private class MultiCheckViewHolder extends baselist.BaseViewHolder<MultiChoiceItem> {
        private CheckBox checkBox;

        private MultiCheckViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_poll_multi_choice);
        }

        @Override
        public void bind(final MultiChoiceItem item, final int pos) {
            // At the limit only checked boxes stay enabled; e.g. with maxChoices 3 and three boxes
            // checked, the rest are disabled until one is unchecked.
            if(selectedCount == maxChoices) {
                checkBox.setEnabled(item.selected);
            } else {
                if(!checkBox.isEnabled())
                checkBox.setEnabled(true);
            }
            checkBox.setText(item.choice);
            checkBox.setOnClickListener(v -> onCheckClicked(item, pos, v));
            checkBox.setChecked(item.selected);
        }

        private void onCheckClicked(MultiChoiceItem item, int position, View view) {
                item.selected = !item.selected;    //toggle
                if(item.selected) selectedCount++;
                else selectedCount--;
                // The whole list is redrawn because reaching or leaving the limit changes the
                // enabled state of every row, not only the clicked one.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(itemView, position);
                }
        }
    }
       public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
