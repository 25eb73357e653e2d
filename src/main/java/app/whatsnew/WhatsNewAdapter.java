/*
 * Binds a list of news items to rows with a background image, a title and a date, and hides the
 * title or date when it is blank. A tap on the background image checks the user given at
 * construction. Without a validated email a validation dialog is shown; otherwise the item goes to
 * the listener, if one is set. The first item's category heading serves as the heading for the
 * whole list, and CarouselAdapter reads it along with the public items list.
 */
package app.whatsnew;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.data.model.UserModel;
import com.dalteza.fusionapplication.feature.home.model.WhatsNewModel;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.dalteza.fusionapplication.utility.UiHelper;

import java.util.ArrayList;

import app.format.ViewExtensionsKt;

public class WhatsNewAdapter extends RecyclerView.Adapter<WhatsNewAdapter.WhatsNewViewHolder> {

    public class WhatsNewViewHolder extends RecyclerView.ViewHolder {
        private ImageView backgroundView;
        private TextView titleView, dateView;

        public WhatsNewViewHolder(View itemView) {
            super(itemView);
            backgroundView = itemView.findViewById(R.id.iv_background);
            titleView = itemView.findViewById(R.id.title);
            dateView = itemView.findViewById(R.id.date);
        }
    }

    /**
     * Public because CarouselAdapter reads the first item's link from it.
     */
    public ArrayList<WhatsNewModel> items;
    private WhatsNewListener listener;
    private UserModel user;

    public interface WhatsNewListener {
        void onWhatsNewItemSelected(WhatsNewModel whatsNewModel);
    }

    public WhatsNewAdapter(ArrayList<WhatsNewModel> items, UserModel user) {
        this.items = items;
        this.user = user;
    }

    /**
     * Returns the first item's heading, or an empty string when the list has no items or that
     * heading is blank.
     */
    public String getCategoryHeading() {
        return AppUtils2.hasItems(items) && AppUtils2.isNotBlank(items.get(0).categoryHeading)
                ? items.get(0).categoryHeading : "";
    }

    @Override
    public WhatsNewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_whats_new, parent, false);
        return new WhatsNewViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(WhatsNewViewHolder holder, int position) {
        WhatsNewModel whatsNewModel = items.get(position);

        ViewExtensionsKt.loadImage(holder.backgroundView, whatsNewModel.backgroundImageURL);
        holder.titleView.setText(whatsNewModel.title);
        holder.titleView.setVisibility(AppUtils2.isNotBlank(whatsNewModel.title) ? View.VISIBLE : View.GONE);
        holder.dateView.setText(whatsNewModel.date);
        holder.dateView.setVisibility(AppUtils2.isNotBlank(whatsNewModel.date) ? View.VISIBLE : View.GONE);

        // Only the background image takes taps, not the whole row.
        holder.backgroundView.setOnClickListener(v -> onItemClicked(holder, whatsNewModel, v));
    }

    private void onItemClicked(WhatsNewViewHolder holder, WhatsNewModel whatsNewModel, View view) {
        // The email check runs before the listener check, so the dialog appears even when no
        // listener is set.
        if (!AppUtils.isEmailValidated(user)) {
            UiHelper.showValidationDialog(holder.itemView.getContext());
        } else if (listener != null) {
            listener.onWhatsNewItemSelected(whatsNewModel);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The listener is read at tap time, so setting it after binding still takes effect.
     */
    public void setListener(WhatsNewListener listener) {
        this.listener = listener;
    }
}
