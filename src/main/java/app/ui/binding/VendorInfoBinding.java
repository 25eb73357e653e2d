/*
 * Builds typed handles for a vendor card by resolving eight IDs under the root in a fixed order
 * and stopping at the first one that is absent. Four of the resolved views, the container and the
 * three guidelines, must exist for bind to succeed. They are passed to the constructor but not
 * stored, so callers reach only the header image, the two texts and the nested indicator binding.
 * The indicator is resolved as a plain View and then wrapped by RitualIndicatorBinding.bind, whose
 * only check is for null.
 */
package app.ui.binding;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.AdjustableImageHeaderView;
import com.dalteza.fusionapplication.customview.CustomTextView;

/**
 * Vendor card under a CardView root. It exposes the header image, two info texts and a nested
 * ritual indicator binding.
 */
public final class VendorInfoBinding implements ViewBinding {
    /**
     * This is the CardView root that getRoot returns as the top of the inflated card.
     */
    private final CardView rootView;

    public final AdjustableImageHeaderView imageHeaderView;

    public final CustomTextView vendorInfo;

    public final CustomTextView vendorOrderInfo;

    /**
     * This field holds a nested binding rather than a view. Its getRoot gives the indicator view
     * itself.
     */
    public final RitualIndicatorBinding vendorRitualIndicator;

    /**
     * constraintContainer and the three guidelines are accepted here, but no field keeps them
     * after construction.
     */
    private VendorInfoBinding(CardView rootView, ConstraintLayout constraintContainer,
            Guideline guidelineBottom, Guideline guidelineEnd, Guideline guidelineStart,
            AdjustableImageHeaderView imageHeaderView, CustomTextView vendorInfo,
            CustomTextView vendorOrderInfo, RitualIndicatorBinding vendorRitualIndicator) {
        this.rootView = rootView;
        this.imageHeaderView = imageHeaderView;
        this.vendorInfo = vendorInfo;
        this.vendorOrderInfo = vendorOrderInfo;
        this.vendorRitualIndicator = vendorRitualIndicator;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }


    /**
     * All eight ids must resolve, or bind throws naming the first missing one. Lookups search
     * every descendant of rootView, so views nested inside constraintContainer are still found.
     */
    public static VendorInfoBinding bind(View rootView) {
        // id carries the ID of the current lookup, so the code after the block can name the one
        // that failed.
        int id;
        missingId: {
            // constraintContainer is checked first, so when it is absent the error names it even
            // if other views are also missing.
            id = R.id.constraintContainer;
            ConstraintLayout constraintContainer = ViewBindings.findChildViewById(rootView, id);
            if (constraintContainer == null) {
                break missingId;
            }

            // The three guidelines are checked only for presence. A layout without them still
            // makes bind throw, even though no field exposes them afterwards.
            id = R.id.guidelineBottom;
            Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
            if (guidelineBottom == null) {
                break missingId;
            }

            id = R.id.guidelineEnd;
            Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
            if (guidelineEnd == null) {
                break missingId;
            }

            id = R.id.guidelineStart;
            Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
            if (guidelineStart == null) {
                break missingId;
            }

            id = R.id.imageHeaderView;
            AdjustableImageHeaderView imageHeaderView = ViewBindings.findChildViewById(rootView, id);
            if (imageHeaderView == null) {
                break missingId;
            }

            id = R.id.vendorInfo;
            CustomTextView vendorInfo = ViewBindings.findChildViewById(rootView, id);
            if (vendorInfo == null) {
                break missingId;
            }

            id = R.id.vendorOrderInfo;
            CustomTextView vendorOrderInfo = ViewBindings.findChildViewById(rootView, id);
            if (vendorOrderInfo == null) {
                break missingId;
            }

            // The indicator is found as a plain View and handed to RitualIndicatorBinding.bind.
            // The resulting binding becomes vendorRitualIndicator, not the raw view.
            id = R.id.vendorRitualIndicator;
            // This lookup is typed as View, so a view of any type with this ID passes, and the
            // wrapping below adds no type check.
            View view_ritual_indicator = ViewBindings.findChildViewById(rootView, id);
            if (view_ritual_indicator == null) {
                break missingId;
            }
            // RitualIndicatorBinding.bind cannot throw at this point, because
            // view_ritual_indicator was just checked for null.
            RitualIndicatorBinding vendorRitualIndicator = RitualIndicatorBinding.bind(view_ritual_indicator);

            // The cast to CardView runs last, after every lookup has passed.
            return new VendorInfoBinding((CardView) rootView, constraintContainer,
                    guidelineBottom, guidelineEnd, guidelineStart, imageHeaderView, vendorInfo,
                    vendorOrderInfo, vendorRitualIndicator);
        }
        // This is reached only through a break. getResourceName gives the package:type/entry name
        // of the ID held at that moment.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
