/*
 * Binds the bottom_sheet_braxos_resend_pin layout, rooted in a NestedScrollView, to a caption and
 * two buttons. inflate creates the view tree and hands it to bind. bind checks the caption, the
 * change-number button and the resend button in that order, and throws a NullPointerException
 * naming the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class ResendPinBottomSheetBinding implements ViewBinding {
    private final NestedScrollView root;

    public final CustomTextView resendPinCaption;
    public final CustomMaterialButton resendPinChangeNumber;
    public final CustomMaterialButton resendPinResend;

    private ResendPinBottomSheetBinding(NestedScrollView root, CustomTextView resendPinCaption, CustomMaterialButton resendPinChangeNumber, CustomMaterialButton resendPinResend) {
        this.root = root;
        this.resendPinCaption = resendPinCaption;
        this.resendPinChangeNumber = resendPinChangeNumber;
        this.resendPinResend = resendPinResend;
    }

    @Override
    public @NonNull NestedScrollView getRoot() {
        return this.root;
    }

    public static ResendPinBottomSheetBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.resend_pin_caption;
            CustomTextView resendPinCaption = ViewBindings.findChildViewById(rootView, id);
            if (resendPinCaption != null) {
                // The field name and the layout id differ here: the button is found by
                // resend_pin_change_phone_number, and that is the name a failure message reports.
                id = R.id.resend_pin_change_phone_number;
                CustomMaterialButton resendPinChangeNumber = ViewBindings.findChildViewById(rootView, id);
                if (resendPinChangeNumber != null) {
                    id = R.id.resend_pin_resend;
                    CustomMaterialButton resendPinResend = ViewBindings.findChildViewById(rootView, id);
                    if (resendPinResend != null) {
                        return new ResendPinBottomSheetBinding(
                                (NestedScrollView) rootView,
                                resendPinCaption,
                                resendPinChangeNumber,
                                resendPinResend);
                    }
                }
            }
            // Only reached after a null lookup; id then names the first missing view.
            break missingId;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static ResendPinBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false but still passing parent lets the inflater build
        // layout params from parent, while the view is attached below by hand. When attachToParent
        // is true, parent must be non-null or addView fails.
        View root = inflater.inflate(R.layout.bottom_sheet_braxos_resend_pin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
