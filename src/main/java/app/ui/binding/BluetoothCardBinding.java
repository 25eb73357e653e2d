/*
 * Wraps an already inflated card layout and resolves its required children once, so callers read
 * the labels as fields instead of repeating lookups. The caller passes the card's root view to
 * bind. bind checks each child in a fixed order and either returns a fully populated binding or
 * throws, naming the first child it could not find. The binding keeps the root and four text
 * labels. There is no inflate method, so the layout must be inflated elsewhere first.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class BluetoothCardBinding implements ViewBinding {
    @NonNull
    private final CardView root;
    @NonNull
    public final CustomTextView countLabel;
    @NonNull
    public final CustomTextView registeredDateLabel;
    @NonNull
    public final CustomTextView subtitleLabel;
    @NonNull
    public final CustomTextView titleLabel;
    private BluetoothCardBinding(@NonNull CardView root, @NonNull CardView cardContainer,
            @NonNull CustomTextView countLabel, @NonNull CustomTextView registeredDateLabel,
            @NonNull CustomTextView subtitleLabel, @NonNull CustomTextView titleLabel,
            @NonNull ImageView logoBluetooth) {
        this.root = root;
        this.countLabel = countLabel;
        this.registeredDateLabel = registeredDateLabel;
        this.subtitleLabel = subtitleLabel;
        this.titleLabel = titleLabel;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    @NonNull
    public static BluetoothCardBinding bind(@NonNull View view) {
        // The root itself must be a CardView; any other view type makes this cast throw
        // ClassCastException before any child lookup runs.
        CardView cardContainer = (CardView) view;
        // id always holds the resource of the lookup in progress, so when the nested checks fall
        // through it names the first missing child; for example, if labelCount is found but
        // labelRegisteredDate is not, the message names labelRegisteredDate.
        int id;
        id = R.id.labelCount;
        CustomTextView countLabel = ViewBindings.findChildViewById(view, R.id.labelCount);
        if (countLabel != null) {
            id = R.id.labelRegisteredDate;
            CustomTextView registeredDateLabel = ViewBindings.findChildViewById(view, R.id.labelRegisteredDate);
            if (registeredDateLabel != null) {
                id = R.id.labelSubtitle;
                CustomTextView subtitleLabel = ViewBindings.findChildViewById(view, R.id.labelSubtitle);
                if (subtitleLabel != null) {
                    id = R.id.labelTitle;
                    CustomTextView titleLabel = ViewBindings.findChildViewById(view, R.id.labelTitle);
                    if (titleLabel != null) {
                        id = R.id.logoBluetooth;
                        ImageView logoBluetooth = ViewBindings.findChildViewById(view, R.id.logoBluetooth);
                        if (logoBluetooth != null) {
                            // Reached only when all five children, including the Bluetooth logo
                            // image, were found.
                            return new BluetoothCardBinding((CardView) view, cardContainer, countLabel, registeredDateLabel, subtitleLabel, titleLabel, logoBluetooth);
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
