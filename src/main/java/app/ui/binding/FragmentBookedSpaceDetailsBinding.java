/*
 * Resolves the child views of a booked space details screen from an already inflated view tree
 * into typed public fields. The static bind method walks a nested chain of ID lookups under the
 * given root. Only when every lookup returns a view does it call the private constructor, which
 * copies the kept references into final fields. Any gap ends the chain, and bind throws a
 * NullPointerException naming the ID that failed, so a caller gets either a fully populated
 * binding or none at all. getRoot then hands back the root LinearLayout that was passed to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.ExternalLinksView;
import com.dalteza.fusionapplication.customview.FooterButton;
import com.dalteza.fusionapplication.customview.HeaderWithIconView;
import com.dalteza.fusionapplication.customview.customfields.spaces.CustomFieldResponseContainer;
import com.dalteza.fusionapplication.customview.imageslider.ImageSlider;

/**
 * Binding for the booked space details screen. bind requires seventeen child views but keeps
 * fourteen as fields; the toolbar, scroll view and details container must exist yet are not
 * stored.
 */
public final class FragmentBookedSpaceDetailsBinding implements ViewBinding {
    /**
     * The inflated root itself, held privately and exposed only through getRoot; it is the same
     * object passed to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout root;
    /**
     * Found under btnCancelSpace, the first ID bind checks, so a layout missing this view fails
     * before any other lookup runs.
     */
    @NonNull
    public final FooterButton cancelButton;
    /**
     * Typed as plain View, so any view type carrying this ID binds here.
     */
    @NonNull
    public final View externalLinksDivider;
    /**
     * Every public field is final and set once in the constructor, so a binding never points at a
     * different view later; a newly inflated layout needs a new bind call.
     */
    @NonNull
    public final ExternalLinksView externalLinksView;
    /**
     * Declared as CustomFieldResponseContainer, so the view carrying this ID must be that type or
     * a subclass for bind to succeed.
     */
    @NonNull
    public final CustomFieldResponseContainer fieldsResponseContainer;
    @NonNull
    public final ImageSlider imageSlider;
    /**
     * Bound from the labelReference ID; bind's local keeps the ID name and the constructor stores
     * it under this field name.
     */
    @NonNull
    public final CustomTextView referenceLabel;
    /**
     * Bound from labelViewDetails and renamed the same way as referenceLabel.
     */
    @NonNull
    public final CustomTextView viewDetailsLabel;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    /**
     * Typed as a plain LinearLayout, while the other three row fields are HeaderWithIconView.
     */
    @NonNull
    public final LinearLayout rowAdditionalDetails;
    @NonNull
    public final HeaderWithIconView rowCancellation;
    @NonNull
    public final HeaderWithIconView rowSeats;
    @NonNull
    public final HeaderWithIconView rowSpaceDateTime;
    /**
     * Bound from the statusLabel ID, the sixteenth lookup, which runs only after the unstored
     * scrollView and spaceDetailsContainer checks pass.
     */
    @NonNull
    public final CustomTextView statusLabel;
    /**
     * The last of the seventeen lookups: if only this view is missing, every earlier lookup still
     * runs and the message names unlockBtn.
     */
    @NonNull
    public final CustomMaterialButton unlockBtn;
    /**
     * Parameters follow the layout IDs while fields use renamed forms, for example labelReference
     * becomes referenceLabel, rowSpaceDateTime becomes rowSpaceDateTime and unlockBtn becomes
     * unlockBtn.
     */
    private FragmentBookedSpaceDetailsBinding(@NonNull LinearLayout root, @NonNull FooterButton cancelButton,
            @NonNull CbreToolbar cbreToolbar, @NonNull View externalLinksDivider,
            @NonNull ExternalLinksView externalLinksView,
            @NonNull CustomFieldResponseContainer fieldsResponseContainer,
            @NonNull ImageSlider imageSlider, @NonNull CustomTextView labelReference,
            @NonNull CustomTextView labelViewDetails, @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull LinearLayout rowAdditionalDetails,
            @NonNull HeaderWithIconView rowCancellation, @NonNull HeaderWithIconView rowSeats,
            @NonNull HeaderWithIconView rowSpaceDateTime, @NonNull ScrollView scrollView,
            @NonNull LinearLayout spaceDetailsContainer, @NonNull CustomTextView statusLabel,
            @NonNull CustomMaterialButton unlockBtn) {
        // The constructor only stores references and touches no view, so building the binding
        // changes nothing in the hierarchy.
        this.root = root;
        this.cancelButton = cancelButton;
        this.externalLinksDivider = externalLinksDivider;
        this.externalLinksView = externalLinksView;
        this.fieldsResponseContainer = fieldsResponseContainer;
        this.imageSlider = imageSlider;
        // Both label parameters are CustomTextView, so swapping labelReference and
        // labelViewDetails at the call in bind would still compile and silently swap the two
        // fields.
        this.referenceLabel = labelReference;
        this.viewDetailsLabel = labelViewDetails;
        this.refreshLayout = refreshLayout;
        this.rowAdditionalDetails = rowAdditionalDetails;
        this.rowCancellation = rowCancellation;
        this.rowSeats = rowSeats;
        this.rowSpaceDateTime = rowSpaceDateTime;
        this.statusLabel = statusLabel;
        this.unlockBtn = unlockBtn;
    }

    /**
     * Returns the root given to bind, which lets code that only knows the ViewBinding interface
     * reach the inflated tree.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Takes a view whose children are already inflated and searches only under it. On success the
     * root must be a LinearLayout or the final cast throws ClassCastException. Example: a layout
     * lacking both imageSlider and statusLabel stops at the sixth lookup (btnCancelSpace, toolbar,
     * divider, externalLinksView, fieldsResponseContainer, imageSlider), so the message names
     * imageSlider.
     */
    @NonNull
    public static FragmentBookedSpaceDetailsBinding bind(@NonNull View view) {
        // Lookups run in a fixed order and stop at the first null; id is updated before each so
        // the exception names that view, and nothing after it is checked.
        int id;
        // This first assignment also keeps id definitely assigned on every path that reaches the
        // throw, which the compiler requires for getResourceName(id).
        id = R.id.btnCancelSpace;
        // cancelButton is bound from the ID btnCancelSpace.
        FooterButton cancelButton = ViewBindings.findChildViewById(view, R.id.btnCancelSpace);
        // Each nested if guards the next lookup, which is what makes the first null end the chain
        // with id still pointing at that view.
        if (cancelButton != null) {
            // The toolbar must exist but is passed only to the constructor, which does not keep
            // it.
            id = R.id.cbre_toolbar_view;
            CbreToolbar cbreToolbar = ViewBindings.findChildViewById(view, R.id.cbre_toolbar_view);
            if (cbreToolbar != null) {
                id = R.id.externalLinksDivider;
                View externalLinksDivider = ViewBindings.findChildViewById(view, R.id.externalLinksDivider);
                if (externalLinksDivider != null) {
                    id = R.id.externalLinksView;
                    ExternalLinksView externalLinksView = ViewBindings.findChildViewById(view, R.id.externalLinksView);
                    if (externalLinksView != null) {
                        id = R.id.fieldsResponseContainer;
                        CustomFieldResponseContainer fieldsResponseContainer = ViewBindings.findChildViewById(view, R.id.fieldsResponseContainer);
                        if (fieldsResponseContainer != null) {
                            id = R.id.imageSlider;
                            ImageSlider imageSlider = ViewBindings.findChildViewById(view, R.id.imageSlider);
                            if (imageSlider != null) {
                                id = R.id.labelReference;
                                CustomTextView labelReference = ViewBindings.findChildViewById(view, R.id.labelReference);
                                if (labelReference != null) {
                                    id = R.id.labelViewDetails;
                                    CustomTextView labelViewDetails = ViewBindings.findChildViewById(view, R.id.labelViewDetails);
                                    if (labelViewDetails != null) {
                                        // The ID is refreshBookedSpace while the field is
                                        // refreshLayout.
                                        id = R.id.refreshBookedSpace;
                                        SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(view, R.id.refreshBookedSpace);
                                        if (refreshLayout != null) {
                                            id = R.id.rowAdditionalDetails;
                                            LinearLayout rowAdditionalDetails = ViewBindings.findChildViewById(view, R.id.rowAdditionalDetails);
                                            if (rowAdditionalDetails != null) {
                                                id = R.id.rowCancellation;
                                                HeaderWithIconView rowCancellation = ViewBindings.findChildViewById(view, R.id.rowCancellation);
                                                if (rowCancellation != null) {
                                                    id = R.id.rowSeats;
                                                    HeaderWithIconView rowSeats = ViewBindings.findChildViewById(view, R.id.rowSeats);
                                                    if (rowSeats != null) {
                                                        id = R.id.rowSpaceDateTime;
                                                        HeaderWithIconView rowSpaceDateTime = ViewBindings.findChildViewById(view, R.id.rowSpaceDateTime);
                                                        if (rowSpaceDateTime != null) {
                                                            id = R.id.scrollView;
                                                            ScrollView scrollView = ViewBindings.findChildViewById(view, R.id.scrollView);
                                                            if (scrollView != null) {
                                                                id = R.id.spaceDetailsContainer;
                                                                LinearLayout spaceDetailsContainer = ViewBindings.findChildViewById(view, R.id.spaceDetailsContainer);
                                                                if (spaceDetailsContainer != null) {
                                                                    id = R.id.statusLabel;
                                                                    CustomTextView statusLabel = ViewBindings.findChildViewById(view, R.id.statusLabel);
                                                                    if (statusLabel != null) {
                                                                        id = R.id.unlockBtn;
                                                                        CustomMaterialButton unlockBtn = ViewBindings.findChildViewById(view, R.id.unlockBtn);
                                                                        if (unlockBtn != null) {
                                                                            // The root must be a LinearLayout; the cast runs
                                                                            // only after all seventeen children are found.
                                                                            return new FragmentBookedSpaceDetailsBinding((LinearLayout) view, cancelButton, cbreToolbar, externalLinksDivider, externalLinksView, fieldsResponseContainer, imageSlider, labelReference, labelViewDetails, refreshLayout, rowAdditionalDetails, rowCancellation, rowSeats, rowSpaceDateTime, scrollView, spaceDetailsContainer, statusLabel, unlockBtn);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the tracked id into the
        // full name used in the message.
        String missingId = view.getResources().getResourceName(id);
        // The exception leaves bind before any constructor call, so no partly filled binding is
        // ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
