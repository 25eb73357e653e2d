/*
 * Shows one row per key contact in a RecyclerView. onCreateViewHolder inflates the row layout, and
 * the holder looks up its views once and applies the theme's image height. onBindViewHolder fills
 * the photo, name, floor line and blurb, then binds four icon rows through bindRow. A row is shown
 * only when its value is not blank, and its click handler reads the contact again by position. The
 * email, phone and web handlers pass that contact's field to ExternalLinkHelper. The ThemeModel is
 * shared by holder creation (image height) and binding (link color).
 */
package about.contacts;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.HeaderWithIconView;
import com.dalteza.fusionapplication.feature.buildinginfo.ModelKeyContacts;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.ExternalLinkHelper;
import com.dalteza.fusionapplication.utility.StringUtils;

import java.util.ArrayList;

import app.format.ViewExtensionsKt;
import theme.ThemeModel;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactViewHolder> {

    private ArrayList<ModelKeyContacts> contacts;
    private ThemeModel settings;

    public ContactsAdapter(ArrayList<ModelKeyContacts> contacts, ThemeModel settings) {
        // A null list becomes an empty one, so getItemCount returns 0 rather than failing on
        // size().
        this.contacts = (contacts == null) ? new ArrayList<>() : contacts;
        this.settings = settings;
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, final int position) {
        Context context = holder.itemView.getContext();
        Resources res = context.getResources();

        ViewExtensionsKt.loadImage(holder.photo, contacts.get(position).photo);
        holder.tenantName.setText(contacts.get(position).tenantName);

        String infoText = contacts.get(position).position;
        // The floor string is formatted only for a non-blank position. For example, "3" is
        // inserted into building_floor, while blank or whitespace gives an empty builder.
        Editable info = new SpannableStringBuilder(StringUtils.isNotBlank(infoText) ? res.getString(R.string.building_floor, infoText) : "");
        holder.tenantInfo.setText(info);
        // Visibility follows the built text, so a contact without a position leaves no empty gap.
        holder.tenantInfo.setVisibility(StringUtils.isNotBlank(info.toString()) ? View.VISIBLE : View.GONE);

        ViewExtensionsKt.setTextOrGone(holder.blurb, contacts.get(position).blurb);
        // The person row gets a null listener, which clears any click listener left on a recycled
        // holder from an earlier binding. Email and phone rows take the link color, and person and
        // email rows are ellipsized.
        bindRow(holder.personRow, res.getString(R.string.building_contact_person), contacts.get(position).name, R.drawable.ic_user, true, false, null);
        // The lambdas capture the position at bind time, and the handlers look the contact up
        // again at click time.
        bindRow(holder.emailRow, res.getString(R.string.just_email), contacts.get(position).email, R.drawable.ic_email, true, true, view -> onEmailClicked(context, position, view));
        bindRow(holder.phoneRow, res.getString(R.string.just_phone), contacts.get(position).mobile, R.drawable.ic_phone, false, true, view -> onPhoneClicked(context, position, view));
        bindRow(holder.webRow, res.getString(R.string.visit_website), contacts.get(position).webLink, R.drawable.ic_link, false, false, view -> onWebLinkClicked(context, position, view));
    }

    /**
     * A blank subtitle hides the row but still binds it. The ellipsize and color calls run only
     * when their flags are true.
     */
    private void bindRow(HeaderWithIconView row, String title, String subtitle, @DrawableRes int icon, boolean limitLines, boolean setColor, View.OnClickListener listener) {
        row.setVisibility(StringUtils.isNotBlank(subtitle) ? View.VISIBLE : View.GONE);
        row.bindTitle(title, subtitle, icon);
        if (limitLines) {
            row.ellipsizeSubtitle();
        }
        if (setColor) {
            row.setSubtitleColor(settings.linkColor);
        }
        row.setOnClickListener(listener);
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_about, parent, false);
        return new ContactViewHolder(v);
    }

    class ContactViewHolder extends RecyclerView.ViewHolder {

        CustomTextView tenantName;
        CustomTextView tenantInfo;
        CustomTextView blurb;
        HeaderWithIconView personRow;
        HeaderWithIconView phoneRow;
        HeaderWithIconView emailRow;
        ImageView photo;
        HeaderWithIconView webRow;

        public ContactViewHolder(View itemView) {
            super(itemView);

            photo = itemView.findViewById(R.id.image);
            // The height override applies only when positive. Zero or a negative value keeps the
            // layout's height, and the float is truncated to whole pixels.
            if(settings.rowImageHeight > 0){
                photo.getLayoutParams().height = (int) settings.rowImageHeight;
                photo.requestLayout();
            }

            tenantName = itemView.findViewById(R.id.tvTenantName);
            tenantInfo = itemView.findViewById(R.id.tvContactInfo);
            blurb = itemView.findViewById(R.id.blurbField);

            personRow = itemView.findViewById(R.id.vPersonName);
            phoneRow = itemView.findViewById(R.id.vPhoneNumber);
            emailRow = itemView.findViewById(R.id.vEmailAddress);
            webRow = itemView.findViewById(R.id.vWebLink);
        }
    }

    private void onEmailClicked(Context context, int position, View view){
            ExternalLinkHelper.sendEmail(context,contacts.get(position).email);
    }

    private void onPhoneClicked(Context context, int position, View view){
        ExternalLinkHelper.dialPhone(context, contacts.get(position).mobile);
    }

    /**
     * The exception is not shown to the user, who sees only a short fixed toast.
     */
    private static void onWebLinkError(Context context, Exception e) {
        AppUtils.showToast(context, "wrong url", Toast.LENGTH_SHORT);
    }

    private void onWebLinkClicked(Context context, int position, View view){
        String url = contacts.get(position).webLink;
        // Failures reported by openWebLink are routed to onWebLinkError, which shows the toast.
        ExternalLinkHelper.openWebLink(false, context, url, "", e -> onWebLinkError(context, e));
    }
}
