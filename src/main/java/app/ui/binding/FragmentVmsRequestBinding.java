/*
 * Builds typed handles to the visitor request form from a view tree that is already inflated. bind
 * runs twenty-two lookups in a fixed order as a chain of nested null checks. It updates missingId
 * before each lookup, so any failure drops out of every branch to the single throw at the end.
 * Only when the innermost check passes is the root cast to LinearLayout and the private
 * constructor called. The constructor stores twenty of the children as public final fields and
 * drops the toolbar and the terms container. Because the fields are final, each keeps the view
 * that was present when bind ran, and getRoot returns the stored root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.AdjustableImageHeaderView;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomCheckBox;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.FooterButton;
import com.dalteza.fusionapplication.customview.HeaderWithIconView;
import com.dalteza.fusionapplication.customview.InfoLabelView;
import com.dalteza.fusionapplication.customview.ListSectionHeaderView;
import com.dalteza.fusionapplication.customview.formfields.DateTimeInputView;
import com.dalteza.fusionapplication.customview.formfields.RadioFormFieldView;
import com.dalteza.fusionapplication.customview.formfields.SelectionFormFieldView;
import com.dalteza.fusionapplication.customview.formfields.TimeFormFieldView;
import com.dalteza.fusionapplication.feature.vms.request.view.VisitorDetailsView;

/**
 * Typed handles to the visitor request form. Only bind creates instances, so every exposed field
 * is non-null.
 */
public final class FragmentVmsRequestBinding implements ViewBinding {
    /**
     * This is filled from the arrivalField ID, the first child bind looks up, so its absence is
     * reported before any other.
     */
    public final DateTimeInputView arrivalField;
    public final HeaderWithIconView availableHoursRow;
    public final HeaderWithIconView buildingInfoRow;
    /**
     * This is a LinearLayout child found by its own ID. It is a different view from rootView,
     * although both have the same type.
     */
    public final LinearLayout container;
    public final CustomTextView descriptionHeader;
    public final CustomTextView descriptionLabel;
    /**
     * This is typed only as View, so calling anything specific to a subclass needs a cast at the
     * use site.
     */
    public final View divider;
    public final SelectionFormFieldView floorNumberField;
    public final AdjustableImageHeaderView imageHeader;
    public final DateTimeInputView multiDepartureField;
    /**
     * This is a ScrollView child found below the root. The root itself is the LinearLayout, not
     * this view.
     */
    public final ScrollView scrollView;
    public final ListSectionHeaderView sectionHeaderView;
    public final InfoLabelView selectedFloorsInfo;
    /**
     * This has a different type from multiDepartureField, so the two departure fields cannot be
     * used interchangeably.
     */
    public final TimeFormFieldView singleDepartureField;
    /**
     * This is named after its ID, submitBtn. FragmentTsrRequestBinding stores the same ID as
     * submitButton.
     */
    public final FooterButton submitBtn;
    public final InfoLabelView termsErrorView;
    public final CustomTextView termsLabel;
    /**
     * This is the checkbox. Its label and error view are separate fields, and none of the three is
     * reached through termsContainer, which is not kept.
     */
    public final CustomCheckBox termsView;
    public final RadioFormFieldView visitTypeField;
    public final VisitorDetailsView visitorDetailsView;
    /**
     * This is declared after the public fields but assigned first in the constructor, and getRoot
     * returns it.
     */
    private final LinearLayout rootView;

    /**
     * toolbar and termsContainer are taken but not kept as fields. Callers cannot reach them
     * through this binding, yet bind still requires both.
     */
    private FragmentVmsRequestBinding(LinearLayout rootView, DateTimeInputView arrivalField, HeaderWithIconView availableHoursRow, HeaderWithIconView buildingInfoRow, CbreToolbar toolbar, LinearLayout container, CustomTextView descriptionHeader, CustomTextView descriptionLabel, View divider, SelectionFormFieldView floorNumberField, AdjustableImageHeaderView imageHeader, DateTimeInputView multiDepartureField, ScrollView scrollView, ListSectionHeaderView sectionHeaderView, InfoLabelView selectedFloorsInfo, TimeFormFieldView singleDepartureField, FooterButton submitBtn, LinearLayout termsContainer, InfoLabelView termsErrorView, CustomTextView termsLabel, CustomCheckBox termsView, RadioFormFieldView visitTypeField, VisitorDetailsView visitorDetailsView) {
        this.rootView = rootView;
        this.arrivalField = arrivalField;
        this.availableHoursRow = availableHoursRow;
        this.buildingInfoRow = buildingInfoRow;
        // The fifth constructor argument lands here. The unkept toolbar is fourth, between
        // buildingInfoRow and container, so later parameters sit one place off from the field
        // list.
        this.container = container;
        this.descriptionHeader = descriptionHeader;
        this.descriptionLabel = descriptionLabel;
        this.divider = divider;
        this.floorNumberField = floorNumberField;
        this.imageHeader = imageHeader;
        this.multiDepartureField = multiDepartureField;
        this.scrollView = scrollView;
        this.sectionHeaderView = sectionHeaderView;
        this.selectedFloorsInfo = selectedFloorsInfo;
        this.singleDepartureField = singleDepartureField;
        this.submitBtn = submitBtn;
        this.termsErrorView = termsErrorView;
        this.termsLabel = termsLabel;
        this.termsView = termsView;
        this.visitTypeField = visitTypeField;
        this.visitorDetailsView = visitorDetailsView;
    }

    /**
     * Requires twenty-two children in a fixed order, including the toolbar and termsContainer. No
     * child is optional: the first absent one aborts the search and is named in the exception.
     */
    public static FragmentVmsRequestBinding bind(View view) {
        // missingId starts at the first ID and is reassigned before each later lookup, so when a
        // null check fails it already names the view that was not found. Example: if
        // availableHoursRow is absent, the assignment to R.id.availableHoursRow has run, the next
        // check fails, and every inner branch is skipped.
        int missingId = R.id.arrivalField;
        // arrivalField and multiDepartureField share the DateTimeInputView type but use distinct
        // ids. If the layout swapped those ids, bind would still succeed without error.
        DateTimeInputView arrivalField = (DateTimeInputView) ViewBindings.findChildViewById(view, R.id.arrivalField);
        // Each if guards the rest of the chain. A null here skips all twenty-one remaining lookups
        // and goes straight to the throw.
        if (arrivalField != null) {
            missingId = R.id.availableHoursRow;
            // The explicit cast is checked at run time. If the view under this ID is not a
            // HeaderWithIconView, it throws ClassCastException, not the missing-view exception.
            HeaderWithIconView availableHoursRow = (HeaderWithIconView) ViewBindings.findChildViewById(view, R.id.availableHoursRow);
            if (availableHoursRow != null) {
                missingId = R.id.buildingInfoRow;
                // buildingInfoRow and availableHoursRow share a type, so only their IDs keep them
                // apart.
                HeaderWithIconView buildingInfoRow = (HeaderWithIconView) ViewBindings.findChildViewById(view, R.id.buildingInfoRow);
                if (buildingInfoRow != null) {
                    // The toolbar is found under the cbre_toolbar_view id, the same id
                    // ToolbarListBinding uses.
                    missingId = R.id.cbre_toolbar_view;
                    // If the toolbar is absent, missingId reports the toolbar's ID, and container,
                    // the description views and every later child are never searched.
                    CbreToolbar toolbar = (CbreToolbar) ViewBindings.findChildViewById(view, R.id.cbre_toolbar_view);
                    if (toolbar != null) {
                        missingId = R.id.container;
                        // findChildViewById searches the root's children and their descendants, so
                        // the root's own ID is never matched here. A match can only be a
                        // LinearLayout below the root.
                        LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(view, R.id.container);
                        if (container != null) {
                            missingId = R.id.descriptionHeader;
                            // descriptionHeader and descriptionLabel are both CustomTextView.
                            // Their order in the constructor call must match, or the heading and
                            // the label end up in each other's fields.
                            CustomTextView descriptionHeader = (CustomTextView) ViewBindings.findChildViewById(view, R.id.descriptionHeader);
                            if (descriptionHeader != null) {
                                missingId = R.id.descriptionLabel;
                                // descriptionLabel uses the same id name as the SummaryRowBinding
                                // label. Lookups search only under this root, so the two layouts
                                // do not collide.
                                CustomTextView descriptionLabel = (CustomTextView) ViewBindings.findChildViewById(view, R.id.descriptionLabel);
                                if (descriptionLabel != null) {
                                    missingId = R.id.divider;
                                    // divider is taken as a plain View with no cast, so any view
                                    // type with this id is accepted.
                                    View divider = ViewBindings.findChildViewById(view, R.id.divider);
                                    if (divider != null) {
                                        missingId = R.id.floorNumberField;
                                        // No other child here is a SelectionFormFieldView, so a
                                        // wrong view under this ID fails its cast.
                                        SelectionFormFieldView floorNumberField = (SelectionFormFieldView) ViewBindings.findChildViewById(view, R.id.floorNumberField);
                                        if (floorNumberField != null) {
                                            missingId = R.id.imageHeader;
                                            // imageHeader is tenth in the chain. If it is missing,
                                            // scrollView and all the terms views are never looked
                                            // up.
                                            AdjustableImageHeaderView imageHeader = (AdjustableImageHeaderView) ViewBindings.findChildViewById(view, R.id.imageHeader);
                                            if (imageHeader != null) {
                                                missingId = R.id.multiDepartureField;
                                                // This is the only DateTimeInputView in the chain
                                                // besides arrivalField.
                                                DateTimeInputView multiDepartureField = (DateTimeInputView) ViewBindings.findChildViewById(view, R.id.multiDepartureField);
                                                if (multiDepartureField != null) {
                                                    missingId = R.id.scrollView;
                                                    // The ScrollView is looked up like any other child.
                                                    // A root that is itself a ScrollView passes this
                                                    // step but fails the final LinearLayout cast.
                                                    ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, R.id.scrollView);
                                                    if (scrollView != null) {
                                                        missingId = R.id.sectionHeaderView;
                                                        ListSectionHeaderView sectionHeaderView = (ListSectionHeaderView) ViewBindings.findChildViewById(view, R.id.sectionHeaderView);
                                                        if (sectionHeaderView != null) {
                                                            missingId = R.id.selectedFloorsInfo;
                                                            // selectedFloorsInfo and termsErrorView are the two
                                                            // InfoLabelView children, and they sit far apart in
                                                            // the argument list.
                                                            InfoLabelView selectedFloorsInfo = (InfoLabelView) ViewBindings.findChildViewById(view, R.id.selectedFloorsInfo);
                                                            if (selectedFloorsInfo != null) {
                                                                missingId = R.id.singleDepartureField;
                                                                // singleDepartureField is a TimeFormFieldView while
                                                                // multiDepartureField is a DateTimeInputView.
                                                                // Changing either view's class in the layout makes
                                                                // its cast throw ClassCastException.
                                                                TimeFormFieldView singleDepartureField = (TimeFormFieldView) ViewBindings.findChildViewById(view, R.id.singleDepartureField);
                                                                if (singleDepartureField != null) {
                                                                    missingId = R.id.submitBtn;
                                                                    // submitBtn is checked before the terms views, so a
                                                                    // layout missing both reports submitBtn.
                                                                    FooterButton submitBtn = (FooterButton) ViewBindings.findChildViewById(view, R.id.submitBtn);
                                                                    if (submitBtn != null) {
                                                                        missingId = R.id.termsContainer;
                                                                        // The terms checkbox, its label and its error view
                                                                        // are looked up from the root, not from
                                                                        // termsContainer. They therefore need not sit inside
                                                                        // it for bind to succeed.
                                                                        LinearLayout termsContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.termsContainer);
                                                                        if (termsContainer != null) {
                                                                            missingId = R.id.termsErrorView;
                                                                            // The error view must exist in the layout even if it
                                                                            // is hidden at run time. Visibility does not affect
                                                                            // the lookup.
                                                                            InfoLabelView termsErrorView = (InfoLabelView) ViewBindings.findChildViewById(view, R.id.termsErrorView);
                                                                            if (termsErrorView != null) {
                                                                                missingId = R.id.termsLabel;
                                                                                CustomTextView termsLabel = (CustomTextView) ViewBindings.findChildViewById(view, R.id.termsLabel);
                                                                                if (termsLabel != null) {
                                                                                    missingId = R.id.termsView;
                                                                                    // A view of another class under termsView fails the
                                                                                    // CustomCheckBox cast with ClassCastException.
                                                                                    CustomCheckBox termsView = (CustomCheckBox) ViewBindings.findChildViewById(view, R.id.termsView);
                                                                                    if (termsView != null) {
                                                                                        missingId = R.id.visitTypeField;
                                                                                        // visitTypeField is the only RadioFormFieldView, and
                                                                                        // it is checked after all the terms views.
                                                                                        RadioFormFieldView visitTypeField = (RadioFormFieldView) ViewBindings.findChildViewById(view, R.id.visitTypeField);
                                                                                        if (visitTypeField != null) {
                                                                                            missingId = R.id.visitorDetailsView;
                                                                                            // This is the last lookup. When it fails, missingId
                                                                                            // is R.id.visitorDetailsView and every other child
                                                                                            // has already been found.
                                                                                            VisitorDetailsView visitorDetailsView = (VisitorDetailsView) ViewBindings.findChildViewById(view, R.id.visitorDetailsView);
                                                                                            if (visitorDetailsView != null) {
                                                                                                // Argument order must match the constructor's
                                                                                                // parameter list. Several neighbours share a type
                                                                                                // (two HeaderWithIconView, two InfoLabelView, two
                                                                                                // LinearLayout), so a swap would compile and bind
                                                                                                // the wrong views. The root must be a LinearLayout,
                                                                                                // or this throws ClassCastException.
                                                                                                return new FragmentVmsRequestBinding((LinearLayout) view, arrivalField, availableHoursRow, buildingInfoRow, toolbar, container, descriptionHeader, descriptionLabel, divider, floorNumberField, imageHeader, multiDepartureField, scrollView, sectionHeaderView, selectedFloorsInfo, singleDepartureField, submitBtn, termsContainer, termsErrorView, termsLabel, termsView, visitTypeField, visitorDetailsView);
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
                }
            }
        }
        // missingId holds the id being looked up when the chain stopped. For example, it is
        // termsErrorView when everything up to termsContainer was found.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * This returns the root stored by the constructor, typed as LinearLayout to narrow the View
     * return type that ViewBinding declares.
     */
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
