/*
 * Binds a list of subscription history entries to rows that show each entry's date and id, and
 * reports a tapped row's entry to a listener that the fragment registers. BaseRecyclerAdapter
 * keeps the list. This class only inflates the rows and supplies the view holder that fills them.
 */
package com.dalteza.fusionapplication.feature.subscription.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

import java.util.List;

import recycler.BaseRecyclerAdapter;
import baselist.BaseViewHolder;

public class SubscriptionHistoryAdapter extends BaseRecyclerAdapter<SubscriptionHistoryItem>
{
    private OnItemClickListener listener;
    /**
     * Kept from the constructor and used to build the LayoutInflater for every row.
     */
    private Context            context;

    SubscriptionHistoryAdapter(Context context , List<SubscriptionHistoryItem> list)
    {
        super(list);

        this.context = context;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent , int i)
    {
        LayoutInflater layoutInflater  = LayoutInflater.from(context);
        View           view            = layoutInflater.inflate(R.layout.row_subscription_history , parent , false);
        return new SubscriptionHistoryViewHolder(view);
    }

    /**
     * An inner (non-static) class, so a row click reads the adapter's current listener at the
     * moment of the tap.
     */
    private class SubscriptionHistoryViewHolder extends BaseViewHolder<SubscriptionHistoryItem>
    {
        private CustomTextView dateText;
        private CustomTextView idText;
        private View           rowView;

        public SubscriptionHistoryViewHolder(View itemView)
        {
            super(itemView);

            rowView = itemView;

            dateText = itemView.findViewById(R.id.txt_subscription_date);
            idText = itemView.findViewById(R.id.txt_subscription_id);
        }

        @Override
        public void bind(SubscriptionHistoryItem historyItem , int position)
        {
            dateText.setText(historyItem.subscriptionDate);
            // The numeric id is turned into text with String.valueOf before it is shown.
            idText.setText(String.valueOf(historyItem.subscriptionId));

            // Each bind sets a fresh listener that captures this item, so a recycled row reports
            // the entry it now shows rather than the one it was created for.
            rowView.setOnClickListener((view) -> onRowClicked(historyItem , view));
        }

        private void onRowClicked(SubscriptionHistoryItem historyItem , View view)
        {
            // Until setOnItemClickListener is called, taps are ignored.
            if (listener != null)
            {
                listener.onClick(historyItem);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.listener = listener;
    }

    interface OnItemClickListener
    {
        void onClick(SubscriptionHistoryItem obj);
    }
}
