/*
 * Feeds a RecyclerView with one row per mobile key, or with a single placeholder row when
 * AppUtils2.hasItems reports no keys. Binding fills each row with the key's label, its formatted
 * card number and, when a begin date exists, an access-granted message. The placeholder row
 * instead restores the layout's default label and shows pending-access text. Tapping a row's key
 * image reports that key's card number to the registration listener under code 200. updateCards
 * swaps the whole list and redraws every row.
 */
package hid.keys;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreConfig;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.hid.origo.api.OrigoMobileKey;

import java.util.List;

import registration.HidRegistrationListener;

/**
 * Displays a list of HID mobile keys
 */
public class HidKeysAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference and replaced wholesale by updateCards. It may be empty, and the
     * placeholder path covers that case.
     */
    private List<OrigoMobileKey> cards;
    private HidRegistrationListener listener;

    public HidKeysAdapter(List<OrigoMobileKey> keys, CbreConfig cbConfig,
                          HidRegistrationListener listener) {
        this.cards = keys;
        this.listener = listener;
    }

    public void updateCards(List<OrigoMobileKey> cards){
        this.cards = cards;
        // No diff is computed, so every visible row is rebound after a swap.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns 1 rather than 0 so the placeholder row appears. An empty list gives 1 row, and
        // three keys give 3 rows.
        return AppUtils2.hasItems(cards) ? cards.size() : 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Context context = holder.itemView.getContext();

        // Uses the same check as getItemCount, so in this branch position is always a valid index
        // into cards.
        if (AppUtils2.hasItems(cards)) {
            ((KeyViewHolder) holder).label.setText(cards.get(position).getLabel());

            String keyNumber = context.getString(R.string.hid_card_number, cards.get(position).getCardNumber());
            ((KeyViewHolder) holder).keyNumber.setText(keyNumber);
            // INVISIBLE keeps the message's layout space, so rows with and without a begin date
            // keep the same height.
            if (cards.get(position).getBeginDate() != null) {
                ((KeyViewHolder) holder).accessMessage.setVisibility(View.VISIBLE);
                ((KeyViewHolder) holder).accessMessage.setText(context.getString(R.string.hid_card_access_grant_msg,
                        cards.get(position).getBeginDate().toString()));
            } else {
                ((KeyViewHolder) holder).accessMessage.setVisibility(View.INVISIBLE);
            }

        } else {
            ((KeyViewHolder) holder).label.setText(((KeyViewHolder) holder).defaultLabel);
            ((KeyViewHolder) holder).keyNumber.setText(context.getString(R.string.hid_no_card_access_pending_msg));
            ((KeyViewHolder) holder).accessMessage.setVisibility(View.VISIBLE);
            ((KeyViewHolder) holder).accessMessage.setText(context.getString(R.string.hid_no_card_access_info_msg));
        }

        ((KeyViewHolder) holder).keyImage.setOnClickListener((View view) -> {
            // The position captured at bind time is used. A row that moves without being rebound
            // would report its old index.
            onCardTapped(position, view);
        });
    }

    private void onCardTapped(int position, View v) {
        // Fixed placeholder number, reported when the tap comes from the placeholder row.
        String cardNumber = "00000";
        if (AppUtils2.hasItems(cards)){
            cardNumber = cards.get(position).getCardNumber();
        }
        Bundle bundle = new Bundle();
        bundle.putString(EventParameter.HID_VIEW_GUIDE_TAPPED_CARD_NUMBER.getKey(), cardNumber);
        // The card number is keyed by the analytics parameter's key so that the listener can read
        // it back from the bundle.
        listener.onItemClick(200, bundle);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_hid_keys, parent, false);
        return new KeyViewHolder(view);

    }

    /**
     * Caches the row's child views so that binding avoids repeated lookups.
     */
    public static class KeyViewHolder extends RecyclerView.ViewHolder {
        protected CustomTextView accessMessage;
        protected CustomTextView label;
        protected CharSequence defaultLabel;
        protected CustomTextView keyNumber;
        protected ImageView keyImage;

        public KeyViewHolder(View view) {
            super(view);
            this.accessMessage = (CustomTextView) view.findViewById(R.id.tvHidAccessMessage);
            this.label = (CustomTextView) view.findViewById(R.id.tvHidLabel);
            // Captures the layout's own label text before any bind overwrites it. A recycled row
            // can then restore this text when it is reused as the placeholder.
            this.defaultLabel = this.label.getText();
            this.keyNumber = (CustomTextView) view.findViewById(R.id.tvHidKey);
            this.keyImage = (ImageView) view.findViewById(R.id.imgHidKey);

        }
    }

}
