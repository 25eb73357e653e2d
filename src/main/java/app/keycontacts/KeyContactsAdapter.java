/*
 * Shows a list of contacts in a RecyclerView, one row each with photo, name, position and optional
 * email and phone rows. The adapter keeps the list and theme given at construction.
 * onCreateViewHolder inflates a row and looks up its child views once, and onBindViewHolder fills
 * them from the contact at that position. Tapping the email or phone row passes that contact's
 * value to ExternalLinkHelper to write an email or dial the number.
 */
package app.keycontacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.HeaderWithIconView;
import com.dalteza.fusionapplication.feature.buildinginfo.ModelKeyContacts;
import com.dalteza.fusionapplication.utility.ExternalLinkHelper;
import com.dalteza.fusionapplication.utility.StringUtils;

import java.util.ArrayList;

import com.dalteza.fusionapplication.managers.ImageLoader;

import theme.ThemeModel;

public class KeyContactsAdapter extends RecyclerView.Adapter<KeyContactsAdapter.KeyContactViewHolder> {

    ArrayList<ModelKeyContacts> contacts;
    ThemeModel theme;

    public KeyContactsAdapter(final ArrayList<ModelKeyContacts> contacts, final ThemeModel theme) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        this.contacts = contacts != null ? contacts : new ArrayList<>();
        this.theme = theme;
    }

    /**
     * The contact is looked up by the position captured when the row was bound, so the list must
     * not change without the rows being rebound.
     */
    private void onEmailClicked(Context context, int position, View v) {
        ExternalLinkHelper.sendEmail(context, contacts.get(position).email);
    }

    private void onMobileClicked(Context context, int position, View v) {
        ExternalLinkHelper.dialPhone(context, contacts.get(position).mobile);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public void onBindViewHolder(KeyContactViewHolder holder, int position) {
        // Taken from the row's own view and captured by both click lambdas below.
        final Context context = holder.itemView.getContext();

        ImageLoader.load(holder.photo, contacts.get(position).photo);
        holder.nameView.setText(contacts.get(position).name);
        holder.titleView.setText(contacts.get(position).position);

        // These two blank checks drive both the separator and the visibility of each contact row.
        boolean hasValidEmail = StringUtils.isNotBlank(contacts.get(position).email);
        boolean hasValidMobile = StringUtils.isNotBlank(contacts.get(position).mobile);

        // The separator goes only when both values are blank; a contact with an email but no
        // mobile keeps it. It is set in both directions because recycled holders keep the state of
        // the contact they showed last.
        if (!hasValidEmail && !hasValidMobile) {
            holder.separator.setVisibility(View.GONE);
        } else {
            holder.separator.setVisibility(View.VISIBLE);
        }

        // Rows are bound and colored even when about to be hidden, so a holder reused for another
        // contact never keeps stale text.
        holder.emailRow.bindTitle(null, contacts.get(position).email, R.drawable.ic_email);
        holder.emailRow.setSubtitleColor(theme.subtitleColor);
        holder.emailRow.setVisibility(hasValidEmail ? View.VISIBLE : View.GONE);
        // Each bind replaces the listener, so the captured position always matches the contact now
        // shown.
        holder.emailRow.setOnClickListener(v -> this.onEmailClicked(context, position, v));

        holder.phoneRow.bindTitle(null, contacts.get(position).mobile, R.drawable.ic_phone);
        holder.phoneRow.setSubtitleColor(theme.subtitleColor);
        holder.phoneRow.setVisibility(hasValidMobile ? View.VISIBLE : View.GONE);
        holder.phoneRow.setOnClickListener(v -> this.onMobileClicked(context, position, v));
    }

    @Override
    public KeyContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_key_contacts, parent, false);
        return new KeyContactViewHolder(itemView);
    }

    static class KeyContactViewHolder extends RecyclerView.ViewHolder {

        ImageView photo;
        View separator;
        CustomTextView nameView;
        CustomTextView titleView;
        HeaderWithIconView emailRow;
        HeaderWithIconView phoneRow;

        public KeyContactViewHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.image);
            separator = view.findViewById(R.id.separator);
            nameView = view.findViewById(R.id.tv_name);
            titleView = view.findViewById(R.id.tv_title);
            emailRow = view.findViewById(R.id.vemail);
            phoneRow = view.findViewById(R.id.vPhoneNumber);
        }
    }
}
