/*
 * Binds a receipt dialog layout rooted in a LinearLayoutCompat, exposing a close image and three
 * text views for business number, vendor location and vendor name. bind requires all four children
 * and resolves them in that order, returning a fully filled instance or throwing with the resource
 * name of the first missing one. No inflate overload is provided, so callers pass an already
 * inflated view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class ReceiptDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final ImageView closeBtn;

    @NonNull
    public final CustomTextView receiptBusinessNumber;

    @NonNull
    public final CustomTextView receiptVendorLocation;

    @NonNull
    public final CustomTextView receiptVendorName;

    private ReceiptDialogBinding(@NonNull final LinearLayoutCompat rootView,
                                 @NonNull final ImageView closeBtn,
                                 @NonNull final CustomTextView receiptBusinessNumber,
                                 @NonNull final CustomTextView receiptVendorLocation,
                                 @NonNull final CustomTextView receiptVendorName) {
        this.rootView = rootView;
        this.closeBtn = closeBtn;
        this.receiptBusinessNumber = receiptBusinessNumber;
        this.receiptVendorLocation = receiptVendorLocation;
        this.receiptVendorName = receiptVendorName;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ReceiptDialogBinding bind(@NonNull final View rootView) {
        // Each nested level runs only when the previous lookup succeeded, so with closeBtn and
        // receiptBusinessNumber present but receiptVendorLocation absent, id ends as
        // receiptVendorLocation and that name goes into the message.
        int id = R.id.closeBtn;
        final ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);

        if (closeBtn != null) {
            id = R.id.receiptBusinessNumber;
            final CustomTextView receiptBusinessNumber = ViewBindings.findChildViewById(rootView, id);

            if (receiptBusinessNumber != null) {
                id = R.id.receiptVendorLocation;
                final CustomTextView receiptVendorLocation = ViewBindings.findChildViewById(rootView, id);

                if (receiptVendorLocation != null) {
                    id = R.id.receiptVendorName;
                    final CustomTextView receiptVendorName = ViewBindings.findChildViewById(rootView, id);

                    if (receiptVendorName != null) {
                        // The root cast assumes a LinearLayoutCompat root; any other root type
                        // fails here with ClassCastException, after every child was already found.
                        return new ReceiptDialogBinding((LinearLayoutCompat) rootView, closeBtn, receiptBusinessNumber, receiptVendorLocation, receiptVendorName);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
