/*
 * Turns an inflated service request form into one object that holds typed references to its
 * selection fields, charges views, comments and image fields, heading and submit button. bind is
 * the only way to create it. It looks up ten children below the given root in a fixed order, stops
 * at the first one that is absent, and names that one in a NullPointerException. Only when all ten
 * are found is the root cast and the private constructor called. The constructor keeps nine of the
 * children as final fields and drops the toolbar. getRoot hands back that same root for the caller
 * to attach or inspect.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.InfoLabelView;
import com.dalteza.fusionapplication.customview.formfields.ImageFormFieldView;
import com.dalteza.fusionapplication.customview.formfields.MultiLineTextFormFieldView;
import com.dalteza.fusionapplication.customview.formfields.RadioFormFieldView;
import com.dalteza.fusionapplication.customview.formfields.SelectionFormFieldView;

/**
 * Typed view references for the service request form, resolved once by bind(). All fields are
 * non-null whenever an instance exists.
 */
public final class FragmentTsrRequestBinding implements ViewBinding {
    /**
     * This is kept private and reached through getRoot, which narrows the ViewBinding return type
     * to LinearLayoutCompat.
     */
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final SelectionFormFieldView categoryField;

    @NonNull
    public final RadioFormFieldView chargesField;

    @NonNull
    public final InfoLabelView chargesInfo;

    @NonNull
    public final MultiLineTextFormFieldView commentsField;

    @NonNull
    public final CustomTextView formHeading;

    @NonNull
    public final ImageFormFieldView imageField;

    /**
     * This shares the SelectionFormFieldView type with categoryField and tenantField, so only the
     * IDs tell them apart. A layout with those IDs swapped still binds without error.
     */
    @NonNull
    public final SelectionFormFieldView subCategoryField;

    /**
     * This is filled from the submitBtn ID, not from an ID named after this field.
     */
    @NonNull
    public final CustomMaterialButton submitButton;

    @NonNull
    public final SelectionFormFieldView tenantField;

    /**
     * The toolbar parameter is required, but it is never stored, so callers cannot reach the
     * toolbar through this binding.
     */
    private FragmentTsrRequestBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull SelectionFormFieldView categoryField,
            @NonNull CbreToolbar cbreToolbarView, @NonNull RadioFormFieldView chargesField,
            @NonNull InfoLabelView chargesInfo,
            @NonNull MultiLineTextFormFieldView commentsField,
            @NonNull CustomTextView formHeading, @NonNull ImageFormFieldView imageField,
            @NonNull SelectionFormFieldView subCategoryField,
            @NonNull CustomMaterialButton submitButton,
            @NonNull SelectionFormFieldView tenantField) {
        this.rootView = rootView;
        this.categoryField = categoryField;
        this.chargesField = chargesField;
        this.chargesInfo = chargesInfo;
        this.commentsField = commentsField;
        this.formHeading = formHeading;
        this.imageField = imageField;
        this.subCategoryField = subCategoryField;
        this.submitButton = submitButton;
        this.tenantField = tenantField;
    }

    /**
     * This returns the root that bind cast and passed in, not a view found by ID.
     */
    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * Resolves every required child and throws on the first one that is missing. rootView must be
     * a LinearLayoutCompat, or the final cast fails.
     */
    @NonNull
    public static FragmentTsrRequestBinding bind(@NonNull View rootView) {
        // Example: if categoryField through commentsField are found and formHeading is not, the
        // sixth lookup breaks with id equal to R.id.formHeading. imageField, subCategoryField,
        // submitButton and tenantField are then never searched.
        int id;
        // A failed lookup breaks here with id still holding the ID that was not found. The lookups
        // run in order, and only the first miss is reported.
        missingId: {
            id = R.id.categoryField;
            // The lookup is generic, so the result is cast to the declared type on assignment. A
            // child of another class throws ClassCastException here, not the missing-view
            // NullPointerException.
            SelectionFormFieldView categoryField = ViewBindings.findChildViewById(rootView, id);
            if (categoryField == null) {
                break missingId;
            }

            // The toolbar must exist for bind to succeed, even though the binding does not keep
            // it.
            id = R.id.cbre_toolbar_view;
            CbreToolbar cbreToolbarView = ViewBindings.findChildViewById(rootView, id);
            if (cbreToolbarView == null) {
                break missingId;
            }

            id = R.id.chargesField;
            // chargesField and chargesInfo are separate children with their own IDs, and both must
            // be present.
            RadioFormFieldView chargesField = ViewBindings.findChildViewById(rootView, id);
            if (chargesField == null) {
                break missingId;
            }

            id = R.id.chargesInfo;
            InfoLabelView chargesInfo = ViewBindings.findChildViewById(rootView, id);
            if (chargesInfo == null) {
                break missingId;
            }

            id = R.id.commentsField;
            MultiLineTextFormFieldView commentsField = ViewBindings.findChildViewById(rootView, id);
            if (commentsField == null) {
                break missingId;
            }

            id = R.id.formHeading;
            CustomTextView formHeading = ViewBindings.findChildViewById(rootView, id);
            if (formHeading == null) {
                break missingId;
            }

            id = R.id.imageField;
            ImageFormFieldView imageField = ViewBindings.findChildViewById(rootView, id);
            if (imageField == null) {
                break missingId;
            }

            id = R.id.subCategoryField;
            SelectionFormFieldView subCategoryField = ViewBindings.findChildViewById(rootView, id);
            if (subCategoryField == null) {
                break missingId;
            }

            // The ID is submitBtn while the local and the field are submitButton. Renaming the ID
            // in the layout means changing this reference.
            id = R.id.submitBtn;
            CustomMaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            // This is the last lookup, so it is reported only when the nine before it were all
            // found.
            id = R.id.tenantField;
            SelectionFormFieldView tenantField = ViewBindings.findChildViewById(rootView, id);
            if (tenantField == null) {
                break missingId;
            }

            // The root is cast only once every child has been found.
            return new FragmentTsrRequestBinding((LinearLayoutCompat) rootView, categoryField,
                    cbreToolbarView, chargesField, chargesInfo, commentsField, formHeading,
                    imageField, subCategoryField, submitButton, tenantField);
        }
        // Builds the error from the resource name of the last ID tried, which is the missing one.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the prefix joined with the full resource name. getResourceName throws its
        // own exception if id is not a known resource.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
