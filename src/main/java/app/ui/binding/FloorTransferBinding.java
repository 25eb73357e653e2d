/*
 * Binds the views of a floor-transfer layout rooted in a LinearLayout. bind finds each required
 * child by ID and fails fast with the first missing one. It then hands the found views to a
 * private constructor that keeps the three buttons and the two floor text views. Instances do not
 * change after bind returns, and getRoot gives back the same root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class FloorTransferBinding implements ViewBinding {
    public final CustomMaterialButton call;
    public final CustomMaterialButton contactSupport;
    public final CustomTextView fromFloor;
    public final CustomMaterialButton refresh;
    private final LinearLayout rootView;
    public final CustomTextView toFloor;

    /**
     * The guideline and both label views are passed in but not stored. bind still requires them,
     * so they must stay in the layout.
     */
    private FloorTransferBinding(LinearLayout rootView, CustomMaterialButton call, CustomMaterialButton contactSupport, CustomTextView fromFloor, Guideline guideline, CustomTextView labelFrom, CustomTextView labelTo, CustomMaterialButton refresh, CustomTextView toFloor) {
        this.rootView = rootView;
        this.call = call;
        this.contactSupport = contactSupport;
        this.fromFloor = fromFloor;
        this.refresh = refresh;
        this.toFloor = toFloor;
    }

    /**
     * Lookups run in the order call, contact_support, from_floor, guideline, label_from, label_to,
     * refresh, to_floor, and this order decides which ID is reported when several are absent. For
     * example, with both guideline and refresh missing, the error names guideline because its null
     * check is reached first.
     */
    public static FloorTransferBinding bind(View view) {
        int missingId = R.id.call;
        CustomMaterialButton call = (CustomMaterialButton) ViewBindings.findChildViewById(view, R.id.call);
        if (call != null) {
            missingId = R.id.contact_support;
            CustomMaterialButton contactSupport = (CustomMaterialButton) ViewBindings.findChildViewById(view, R.id.contact_support);
            if (contactSupport != null) {
                missingId = R.id.from_floor;
                CustomTextView fromFloor = (CustomTextView) ViewBindings.findChildViewById(view, R.id.from_floor);
                if (fromFloor != null) {
                    missingId = R.id.guideline;
                    Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, R.id.guideline);
                    if (guideline != null) {
                        missingId = R.id.label_from;
                        CustomTextView labelFrom = (CustomTextView) ViewBindings.findChildViewById(view, R.id.label_from);
                        if (labelFrom != null) {
                            missingId = R.id.label_to;
                            CustomTextView labelTo = (CustomTextView) ViewBindings.findChildViewById(view, R.id.label_to);
                            if (labelTo != null) {
                                missingId = R.id.refresh;
                                CustomMaterialButton refresh = (CustomMaterialButton) ViewBindings.findChildViewById(view, R.id.refresh);
                                if (refresh != null) {
                                    missingId = R.id.to_floor;
                                    CustomTextView toFloor = (CustomTextView) ViewBindings.findChildViewById(view, R.id.to_floor);
                                    if (toFloor != null) {
                                        // The root is cast to LinearLayout last, after every child
                                        // has been found.
                                        return new FloorTransferBinding((LinearLayout) view, call, contactSupport, fromFloor, guideline, labelFrom, labelTo, refresh, toFloor);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId holds the ID of the lookup that returned null, and it is resolved to its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * The override narrows the return type to LinearLayout, so callers get the root without
     * casting.
     */
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
