/*
 * Binds an inflated entry layout whose root is a CardView by looking up twelve views by ID: five
 * guidelines, a button, an expand-status image, an extra-info frame, a status icon, a status
 * label, a status progress bar and a title. bind checks them in a fixed order and stops at the
 * first ID it cannot find, throwing with that ID's resource name. When all of them are present it
 * builds the binding, which keeps the card and the seven non-guideline views as public fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.ProgressBarImageButton;

/**
 * Definitions for a class used to hold multiple views together
 */
public final class MobileAccessEntryBinding implements androidx.viewbinding.ViewBinding {
    /**
     * The card passed to bind; getRoot returns this same view.
     */
    private final CardView root;

    public final ProgressBarImageButton mobileAccessEntryButton;

    public final ImageView mobileAccessEntryExpandStatus;

    public final FrameLayout mobileAccessEntryExtraInfo;

    public final ImageView mobileAccessEntryStatusIconImage;

    public final CustomTextView mobileAccessEntryStatusLabel;

    public final ProgressBar mobileAccessEntryStatusProgress;

    public final CustomTextView mobileAccessEntryTitle;

    /**
     * Takes the five guidelines only because bind passes every view it required; none of them is
     * assigned to a field.
     */
    private MobileAccessEntryBinding(CardView root, Guideline centerGuideline,
                                     Guideline leftGuideline, Guideline leftGuidelineText,
                                     ProgressBarImageButton mobileAccessEntryButton,
                                     ImageView mobileAccessEntryExpandStatus,
                                     FrameLayout mobileAccessEntryExtraInfo,
                                     ImageView mobileAccessEntryStatusIconImage,
                                     CustomTextView mobileAccessEntryStatusLabel,
                                     ProgressBar mobileAccessEntryStatusProgress,
                                     CustomTextView mobileAccessEntryTitle,
                                     Guideline rightGuideline,
                                     Guideline rightGuidelineText) {
        this.root = root;
        this.mobileAccessEntryButton = mobileAccessEntryButton;
        this.mobileAccessEntryExpandStatus = mobileAccessEntryExpandStatus;
        this.mobileAccessEntryExtraInfo = mobileAccessEntryExtraInfo;
        this.mobileAccessEntryStatusIconImage = mobileAccessEntryStatusIconImage;
        this.mobileAccessEntryStatusLabel = mobileAccessEntryStatusLabel;
        this.mobileAccessEntryStatusProgress = mobileAccessEntryStatusProgress;
        this.mobileAccessEntryTitle = mobileAccessEntryTitle;
    }

    @Override
    public CardView getRoot() {
        return root;
    }

    public static MobileAccessEntryBinding bind(View rootView) {
        int id;
        // Any failed lookup leaves the block with id set to the ID just tried. For example, a
        // layout missing only right_guideline passes the first ten checks, the error names
        // right_guideline, and right_guideline_text is never looked up.
        missingId: {
            // Guidelines are checked like every other view, so a layout variant without them fails
            // to bind even though the binding exposes no guideline.
            id = R.id.center_guideline;
            Guideline centerGuideline = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (centerGuideline == null) {
                break missingId;
            }

            id = R.id.left_guideline;
            Guideline leftGuideline = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (leftGuideline == null) {
                break missingId;
            }

            id = R.id.left_guideline_text;
            Guideline leftGuidelineText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (leftGuidelineText == null) {
                break missingId;
            }

            id = R.id.mobile_access_entry_button;
            ProgressBarImageButton mobileAccessEntryButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (mobileAccessEntryButton == null) {
                break missingId;
            }

            id = R.id.mobile_access_entry_expand_status;
            ImageView mobileAccessEntryExpandStatus = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (mobileAccessEntryExpandStatus == null) {
                break missingId;
            }

            id = R.id.mobile_access_entry_extra_info;
            FrameLayout mobileAccessEntryExtraInfo = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (mobileAccessEntryExtraInfo == null) {
                break missingId;
            }

            // The status icon, label and progress bar are three separately required views, and a
            // layout must contain all three for bind to succeed.
            id = R.id.mobile_access_entry_status_icon_image;
            ImageView mobileAccessEntryStatusIconImage = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (mobileAccessEntryStatusIconImage == null) {
                break missingId;
            }

            id = R.id.mobile_access_entry_status_label;
            CustomTextView mobileAccessEntryStatusLabel = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (mobileAccessEntryStatusLabel == null) {
                break missingId;
            }

            id = R.id.mobile_access_entry_status_progress;
            ProgressBar mobileAccessEntryStatusProgress = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (mobileAccessEntryStatusProgress == null) {
                break missingId;
            }

            id = R.id.mobile_access_entry_title;
            CustomTextView mobileAccessEntryTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (mobileAccessEntryTitle == null) {
                break missingId;
            }

            id = R.id.right_guideline;
            Guideline rightGuideline = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rightGuideline == null) {
                break missingId;
            }

            id = R.id.right_guideline_text;
            Guideline rightGuidelineText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rightGuidelineText == null) {
                break missingId;
            }

            // Reached only after all twelve lookups succeed; the CardView cast throws
            // ClassCastException if the root is some other view type.
            return new MobileAccessEntryBinding((CardView) rootView, centerGuideline, leftGuideline,
                    leftGuidelineText, mobileAccessEntryButton, mobileAccessEntryExpandStatus,
                    mobileAccessEntryExtraInfo, mobileAccessEntryStatusIconImage,
                    mobileAccessEntryStatusLabel, mobileAccessEntryStatusProgress,
                    mobileAccessEntryTitle, rightGuideline, rightGuidelineText);
        }
        // getResourceName turns the numeric ID left in id into its full resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
