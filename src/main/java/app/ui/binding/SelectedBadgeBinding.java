/*
 * Binds a LinearLayoutCompat root that must contain a selectedBadge image, and exposes that image.
 * bind returns the binding when the child is found and otherwise throws a NullPointerException
 * naming the id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;

public final class SelectedBadgeBinding implements ViewBinding {
    private final LinearLayoutCompat root;

    public final ImageView selectedBadge;

    private SelectedBadgeBinding(LinearLayoutCompat root, ImageView selectedBadge) {
        this.root = root;
        this.selectedBadge = selectedBadge;
    }

    @Override
    public @NonNull LinearLayoutCompat getRoot() {
        return this.root;
    }

    public static SelectedBadgeBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block gives the single failed lookup one exit path to the exception code,
        // with id still holding selectedBadge.
        missingId: {
            id = R.id.selectedBadge;
            ImageView selectedBadge = ViewBindings.findChildViewById(rootView, id);
            if (selectedBadge != null) {
                // A root that is not a LinearLayoutCompat throws ClassCastException here.
                return new SelectedBadgeBinding((LinearLayoutCompat) rootView, selectedBadge);
            }
            break missingId;
        }
        String message = "Missing required view with ID: ";
        String concat = message.concat(rootView.getResources().getResourceName(id));
        throw new NullPointerException(concat);
    }

}
