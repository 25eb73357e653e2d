/*
 * Gathers the child views of a LinearLayout-rooted request details layout into public final
 * fields: ten DetailsItemView rows, five CustomTextViews, a close image and a request button. bind
 * performs nineteen lookups in a nested chain where each success guards the next, and only the
 * innermost branch builds the binding. Any null falls out of every brace to the shared failure
 * code at the end. The private constructor receives all nineteen children plus the root and keeps
 * seventeen of them, and getRoot returns the root as passed. The fields are final, so the
 * references stay fixed for the binding's lifetime.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.feature.loadingbay.requestdetails.DetailsItemView;

/**
 * Handles for the request details layout. bind fills every field, so none is null after it
 * returns.
 */
public final class DialogLoadingBayRequestBinding implements ViewBinding {

    /**
     * The view handed to bind, cast to LinearLayout. Unlike the fields below, it is not looked up
     * by ID.
     */
    private final LinearLayout rootView;
    /**
     * adminField and adminLabel, like commentsField and commentsLabel, are separate CustomTextView
     * lookups with their own IDs. Nothing in this class ties a label to its field.
     */
    public final CustomTextView adminField;
    public final CustomTextView adminLabel;
    /**
     * Ten fields share the DetailsItemView type, so the compiler cannot catch two of them passed
     * in swapped positions. The constructor arguments must follow the parameter order exactly.
     */
    public final DetailsItemView buildingItem;
    public final DetailsItemView cancellationItem;
    public final ImageView closeButton;
    public final CustomTextView commentsField;
    public final CustomTextView commentsLabel;
    public final DetailsItemView companyItem;
    public final DetailsItemView dateItem;
    public final DetailsItemView locationItem;
    public final DetailsItemView referenceItem;
    public final DetailsItemView registrationItem;
    public final CustomMaterialButton requestButton;
    public final CustomTextView requestStatusLabel;
    public final DetailsItemView requestedItem;
    public final DetailsItemView timeItem;
    /**
     * The fields follow the same order as the lookups in bind, with divider and headerContainer
     * left out.
     */
    public final DetailsItemView vehicleItem;

    /**
     * divider and headerContainer are required by bind but get no field. The rest map one to one,
     * with closeBtn stored as closeButton and requestBtn as requestButton.
     */
    private DialogLoadingBayRequestBinding(LinearLayout linearLayout, CustomTextView adminField, CustomTextView adminLabel, DetailsItemView buildingItem, DetailsItemView cancellationItem, ImageView closeBtn, CustomTextView commentsField, CustomTextView commentsLabel, DetailsItemView companyItem, DetailsItemView dateItem, View divider, LinearLayout headerContainer, DetailsItemView locationItem, DetailsItemView referenceItem, DetailsItemView registrationItem, CustomMaterialButton requestBtn, CustomTextView requestStatusLabel, DetailsItemView requestedItem, DetailsItemView timeItem, DetailsItemView vehicleItem) {
        // The assignments mirror the parameter list minus divider and headerContainer. Those two
        // arguments are accepted and dropped, so code that needs them must look them up again.
        this.rootView = linearLayout;
        this.adminField = adminField;
        this.adminLabel = adminLabel;
        this.buildingItem = buildingItem;
        this.cancellationItem = cancellationItem;
        this.closeButton = closeBtn;
        this.commentsField = commentsField;
        this.commentsLabel = commentsLabel;
        this.companyItem = companyItem;
        this.dateItem = dateItem;
        this.locationItem = locationItem;
        this.referenceItem = referenceItem;
        this.registrationItem = registrationItem;
        this.requestButton = requestBtn;
        this.requestStatusLabel = requestStatusLabel;
        this.requestedItem = requestedItem;
        this.timeItem = timeItem;
        this.vehicleItem = vehicleItem;
    }

    /**
     * Returns the same LinearLayout instance that bind received, not a new view.
     */
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * All nineteen children must be present below the root and are checked in this order. i is
     * reassigned before every lookup, so after a null result it still holds the failed ID and the
     * message names the first missing view. Views later in the chain are never searched. A child
     * of the wrong type throws ClassCastException at its cast instead.
     */
    public static DialogLoadingBayRequestBinding bind(View view) {
        // The first lookup initialises i with adminField's ID. If that view is absent, control
        // skips every nested block and the error names adminField.
        int i = R.id.adminField;
        // A null result here, rather than an exception, is what routes control to the missing-view
        // message at the end.
        CustomTextView adminField = (CustomTextView) ViewBindings.findChildViewById(view, i);
        if (adminField != null) {
            i = R.id.adminLabel;
            CustomTextView adminLabel = (CustomTextView) ViewBindings.findChildViewById(view, i);
            if (adminLabel != null) {
                i = R.id.buildingItem;
                DetailsItemView buildingItem = (DetailsItemView) ViewBindings.findChildViewById(view, i);
                if (buildingItem != null) {
                    i = R.id.cancellationItem;
                    DetailsItemView cancellationItem = (DetailsItemView) ViewBindings.findChildViewById(view, i);
                    if (cancellationItem != null) {
                        // The ID is closeBtn even though the field is closeButton, so renaming
                        // this ID in the layout means changing this line, not the field.
                        i = R.id.closeBtn;
                        ImageView closeBtn = (ImageView) ViewBindings.findChildViewById(view, i);
                        if (closeBtn != null) {
                            i = R.id.commentsField;
                            CustomTextView commentsField = (CustomTextView) ViewBindings.findChildViewById(view, i);
                            if (commentsField != null) {
                                i = R.id.commentsLabel;
                                CustomTextView commentsLabel = (CustomTextView) ViewBindings.findChildViewById(view, i);
                                if (commentsLabel != null) {
                                    i = R.id.companyItem;
                                    DetailsItemView companyItem = (DetailsItemView) ViewBindings.findChildViewById(view, i);
                                    if (companyItem != null) {
                                        i = R.id.dateItem;
                                        DetailsItemView dateItem = (DetailsItemView) ViewBindings.findChildViewById(view, i);
                                        if (dateItem != null) {
                                            // divider is looked up as a plain View with no cast,
                                            // so any view type with this ID satisfies the check.
                                            // Only its absence fails.
                                            i = R.id.divider;
                                            View divider = ViewBindings.findChildViewById(view, i);
                                            if (divider != null) {
                                                i = R.id.headerContainer;
                                                // Only its presence matters; the binding stores no
                                                // reference to it.
                                                LinearLayout headerContainer = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                if (headerContainer != null) {
                                                    // The chain reaches locationItem only after divider
                                                    // and headerContainer were found. A layout missing
                                                    // either one reports that ID and never checks the
                                                    // rows below.
                                                    i = R.id.locationItem;
                                                    DetailsItemView locationItem = (DetailsItemView) ViewBindings.findChildViewById(view, i);
                                                    if (locationItem != null) {
                                                        i = R.id.referenceItem;
                                                        DetailsItemView referenceItem = (DetailsItemView) ViewBindings.findChildViewById(view, i);
                                                        if (referenceItem != null) {
                                                            i = R.id.registrationItem;
                                                            DetailsItemView registrationItem = (DetailsItemView) ViewBindings.findChildViewById(view, i);
                                                            if (registrationItem != null) {
                                                                i = R.id.requestBtn;
                                                                CustomMaterialButton requestBtn = (CustomMaterialButton) ViewBindings.findChildViewById(view, i);
                                                                if (requestBtn != null) {
                                                                    i = R.id.requestStatusLabel;
                                                                    CustomTextView requestStatusLabel = (CustomTextView) ViewBindings.findChildViewById(view, i);
                                                                    if (requestStatusLabel != null) {
                                                                        i = R.id.requestedItem;
                                                                        DetailsItemView requestedItem = (DetailsItemView) ViewBindings.findChildViewById(view, i);
                                                                        if (requestedItem != null) {
                                                                            i = R.id.timeItem;
                                                                            DetailsItemView timeItem = (DetailsItemView) ViewBindings.findChildViewById(view, i);
                                                                            if (timeItem != null) {
                                                                                // vehicleItem is the last lookup, and only when it
                                                                                // is found does control reach the constructor.
                                                                                // Adding a new required view means nesting one more
                                                                                // level around the return.
                                                                                i = R.id.vehicleItem;
                                                                                DetailsItemView vehicleItem = (DetailsItemView) ViewBindings.findChildViewById(view, i);
                                                                                // Reaching this block means all nineteen lookups
                                                                                // returned non-null, which is why every field can be
                                                                                // assigned without further checks.
                                                                                if (vehicleItem != null) {
                                                                                    // The root itself is not searched and must be a
                                                                                    // LinearLayout, or this cast throws
                                                                                    // ClassCastException.
                                                                                    return new DialogLoadingBayRequestBinding((LinearLayout) view, adminField, adminLabel, buildingItem, cancellationItem, closeBtn, commentsField, commentsLabel, companyItem, dateItem, divider, headerContainer, locationItem, referenceItem, registrationItem, requestBtn, requestStatusLabel, requestedItem, timeItem, vehicleItem);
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
            }
        }
        // For example, if dateItem is found but divider is not, i equals the divider ID here and
        // the message carries that resource's full name.
        String missingId = view.getResources().getResourceName(i);
        // Every missing ID throws the same NullPointerException type, so callers can tell which
        // view was absent only from the message text.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
