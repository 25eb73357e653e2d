/*
 * Groups the root LinearLayout of a bottom sheet with its opening-hours list, so callers use
 * fields instead of repeated view lookups. Instances come only from bind, which checks that each
 * required child exists under the given root and throws if one is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;
import com.dalteza.fusionapplication.customview.CustomTextView;

/**
 * Definitions for a class used to hold multiple views together
 */
public final class BottomSheetVmsVisitingHoursBinding implements androidx.viewbinding.ViewBinding {
    private final LinearLayout root;

    public final CustomRecyclerView openingHoursList;

    /**
     * Only root and the list are kept. bind still requires vendorName to be present, but this
     * object gives no way to reach it.
     */
    private BottomSheetVmsVisitingHoursBinding(LinearLayout root,
                                 CustomRecyclerView openingHoursListView,
                                 CustomTextView vendorName) {
        this.root = root;
        this.openingHoursList = openingHoursListView;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static BottomSheetVmsVisitingHoursBinding bind(View rootView) {
        int id;
        // Any failed lookup breaks out of this labeled block to the throw below, and id still
        // holds that view's ID. For example, if the list is found but vendorName is not, id equals
        // R.id.vendorName when the block is left.
        missingId: {
            id = R.id.openingHoursListView;
            CustomRecyclerView openingHoursListView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (openingHoursListView == null) {
                break missingId;
            }

            id = R.id.vendorName;
            CustomTextView vendorName = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (vendorName == null) {
                break missingId;
            }

            // The cast runs only after both lookups succeed, so a root that is not a LinearLayout
            // fails with ClassCastException rather than the missing-view message.
            return new BottomSheetVmsVisitingHoursBinding((LinearLayout) rootView, openingHoursListView,
                    vendorName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
