/*
 * Wraps a payment options layout in typed view references. bind searches the given root for four
 * required children in a fixed order and builds an instance only when all of them are found. Only
 * then does it cast the root to LinearLayoutCompat and hand every view to the private constructor.
 * getRoot returns that stored root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;
import com.dalteza.fusionapplication.customview.FooterButton;

/**
 * Typed handles to the payment options screen: the add icon, the footer button, the options list
 * and a progress frame.
 */
public final class BottomSheetSelectPaymentMethodBinding implements ViewBinding {
    /**
     * Each of the four view fields is set once in the constructor and never reassigned, and bind
     * passes a non-null value for every one.
     */
    public final ImageView addPaymentOption;
    public final FooterButton footerButton;
    public final CustomRecyclerView paymentOptionsList;
    public final FrameLayout progress;
    private final LinearLayoutCompat rootView;

    private BottomSheetSelectPaymentMethodBinding(LinearLayoutCompat rootView, ImageView addPaymentOption, FooterButton footerButton, CustomRecyclerView paymentOptionsList, FrameLayout progress) {
        this.rootView = rootView;
        this.addPaymentOption = addPaymentOption;
        this.footerButton = footerButton;
        this.paymentOptionsList = paymentOptionsList;
        this.progress = progress;
    }

    /**
     * missingId is reassigned just before each lookup, so at the throw it holds the id of the
     * lookup that failed, and later ids are never examined.
     */
    public static BottomSheetSelectPaymentMethodBinding bind(View view) {
        // Lookups run in field order, and missingId names the first child not found in the message
        // below.
        int missingId = R.id.addPaymentOption;
        ImageView addPaymentOption = (ImageView) ViewBindings.findChildViewById(view, R.id.addPaymentOption);
        if (addPaymentOption != null) {
            // Example: addPaymentOption is found but footerButton is not. missingId is
            // R.id.footerButton here, control falls through every closing brace to the throw, and
            // the message ends with that id's resource name.
            missingId = R.id.footerButton;
            FooterButton footerButton = (FooterButton) ViewBindings.findChildViewById(view, R.id.footerButton);
            if (footerButton != null) {
                missingId = R.id.paymentOptionsList;
                CustomRecyclerView paymentOptionsList = (CustomRecyclerView) ViewBindings.findChildViewById(view, R.id.paymentOptionsList);
                if (paymentOptionsList != null) {
                    missingId = R.id.progress;
                    FrameLayout progress = (FrameLayout) ViewBindings.findChildViewById(view, R.id.progress);
                    if (progress != null) {
                        // The root must be a LinearLayoutCompat; otherwise this throws
                        // ClassCastException.
                        return new BottomSheetSelectPaymentMethodBinding((LinearLayoutCompat) view, addPaymentOption, footerButton, paymentOptionsList, progress);
                    }
                }
            }
        }
        // Reached from any failed nested check. Resources.getResourceName turns the numeric id
        // into its package:type/name text for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }
}
