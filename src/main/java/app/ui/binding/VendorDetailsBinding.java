/*
 * Binds an inflated layout whose root is a ScrollView to its vendor detail views: text views for
 * name, description, delivery details, location and location name, an opening-hours title and
 * list, an external-links view and a close image. bind looks up thirteen IDs in a fixed order and
 * throws with the name of the first one it cannot find. Most fields drop the prefix or suffix
 * their IDs carry (for example, closeButton comes from vendorDetailsClose), so match fields to the
 * layout by the IDs used in bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.Guideline;

import com.castellana200.castellana200.R;

import com.dalteza.fusionapplication.customview.CustomRecyclerView;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.ExternalLinksView;

/**
 * Definitions for a class used to hold multiple views together
 */
public final class VendorDetailsBinding implements androidx.viewbinding.ViewBinding {
    private final ScrollView root;

    /**
     * Filled from the ID externalLinksView.
     */
    public final ExternalLinksView externalLinks;

    public final CustomTextView deliveryDetails;

    public final CustomTextView description;

    /**
     * Filled from vendorDetailsClose; the close control is an ImageView, not a button widget.
     */
    public final ImageView closeButton;

    public final CustomTextView location;

    public final CustomTextView locationName;

    public final CustomTextView name;

    /**
     * Filled from vendorOpeningHours; bind sets no adapter or layout manager on it.
     */
    public final CustomRecyclerView openingHours;

    public final CustomTextView openingHoursTitle;

    /**
     * Divider, both guidelines and the location container are passed so
     * bind can require them, but no field keeps them.
     */
    private VendorDetailsBinding(ScrollView root, View divider, Guideline endGuideline,
                                 ExternalLinksView externalLinksView, LinearLayout locationContainer, CustomTextView openingHoursTitle,
                                 Guideline startGuideline, CustomTextView vendorDeliveryDetails, CustomTextView vendorDescription,
                                 ImageView vendorDetailsClose, CustomTextView vendorLocation, CustomTextView vendorLocationName,
                                 CustomTextView vendorName, CustomRecyclerView vendorOpeningHours) {
        // getRoot returns this same ScrollView that was passed to bind.
        this.root = root;
        this.externalLinks = externalLinksView;
        this.deliveryDetails = vendorDeliveryDetails;
        this.description = vendorDescription;
        this.closeButton = vendorDetailsClose;
        this.location = vendorLocation;
        this.locationName = vendorLocationName;
        this.name = vendorName;
        this.openingHours = vendorOpeningHours;
        this.openingHoursTitle = openingHoursTitle;
    }

    @Override
    public ScrollView getRoot() {
        return root;
    }

    public static VendorDetailsBinding bind(View rootView) {
        int id;
        // A failed lookup breaks out with id at that ID. The lookups run in alphabetical order of
        // ID name, so if both divider and vendorName are missing, only divider is reported.
        missingId: {
            // Uses the imported R while later lookups spell the same R class out in full; both
            // read IDs from one resource class.
            id = R.id.divider;
            View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = com.castellana200.castellana200.R.id.endGuideline;
            Guideline endGuideline = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (endGuideline == null) {
                break missingId;
            }

            id = com.castellana200.castellana200.R.id.externalLinksView;
            ExternalLinksView externalLinksView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (externalLinksView == null) {
                break missingId;
            }

            id = com.castellana200.castellana200.R.id.locationContainer;
            LinearLayout locationContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (locationContainer == null) {
                break missingId;
            }

            id = com.castellana200.castellana200.R.id.openingHoursTitle;
            CustomTextView openingHoursTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (openingHoursTitle == null) {
                break missingId;
            }

            id = com.castellana200.castellana200.R.id.startGuideline;
            Guideline startGuideline = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (startGuideline == null) {
                break missingId;
            }

            id = com.castellana200.castellana200.R.id.vendorDeliveryDetails;
            CustomTextView vendorDeliveryDetails = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (vendorDeliveryDetails == null) {
                break missingId;
            }

            id = com.castellana200.castellana200.R.id.vendorDescription;
            CustomTextView vendorDescription = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (vendorDescription == null) {
                break missingId;
            }

            id = com.castellana200.castellana200.R.id.vendorDetailsClose;
            ImageView vendorDetailsClose = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (vendorDetailsClose == null) {
                break missingId;
            }

            id = com.castellana200.castellana200.R.id.vendorLocation;
            CustomTextView vendorLocation = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (vendorLocation == null) {
                break missingId;
            }

            id = com.castellana200.castellana200.R.id.vendorLocationName;
            CustomTextView vendorLocationName = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (vendorLocationName == null) {
                break missingId;
            }

            id = com.castellana200.castellana200.R.id.vendorName;
            CustomTextView vendorName = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (vendorName == null) {
                break missingId;
            }

            id = com.castellana200.castellana200.R.id.vendorOpeningHours;
            CustomRecyclerView vendorOpeningHours = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (vendorOpeningHours == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeeded; the ScrollView cast throws
            // ClassCastException if rootView is some other view type.
            return new VendorDetailsBinding((ScrollView) rootView, divider, endGuideline,
                    externalLinksView, locationContainer, openingHoursTitle, startGuideline,
                    vendorDeliveryDetails, vendorDescription, vendorDetailsClose, vendorLocation,
                    vendorLocationName, vendorName, vendorOpeningHours);
        }
        // getResourceName turns the numeric ID left in id into its full resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
