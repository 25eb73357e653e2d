/*
 * Turns an inflated details-form view tree into a holder of typed references to its submit button
 * and four form fields. A caller passes the tree's root to bind, which finds each child by
 * resource id under that root. The holder is built only when every lookup succeeds; otherwise bind
 * throws a NullPointerException naming a missing id. The root and the five kept children are final
 * fields set once in the constructor, and getRoot hands back the same root that bind was given.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.formfields.MultiLineTextFormFieldView;
import com.dalteza.fusionapplication.customview.formfields.SingleLineTextFormFieldView;

/**
 * Binding for the details form. The toolbar, scroll view and sub-header are required by bind but
 * not stored, so removing any of them from the layout still makes bind throw.
 */
public final class FragmentMobileAccessTroubleRegisteringBinding implements ViewBinding {
    /**
     * Private, so callers reach the root only through getRoot, which returns this same instance on
     * every call.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CustomMaterialButton btnSubmitDetails;

    /**
     * The only multi-line field in the form; companyEmail, mobileNumber and proxyCardField are
     * single-line fields.
     */
    @NonNull
    public final MultiLineTextFormFieldView commentField;

    @NonNull
    public final SingleLineTextFormFieldView companyEmail;

    @NonNull
    public final SingleLineTextFormFieldView mobileNumber;

    @NonNull
    public final SingleLineTextFormFieldView proxyCardField;

    /**
     * Private, so bind is the only way to get an instance, and it passes each view only after that
     * view's null check has passed.
     */
    private FragmentMobileAccessTroubleRegisteringBinding(@NonNull final LinearLayout rootView,
                                 @NonNull final CustomMaterialButton btnSubmitDetails,
                                 @NonNull final CbreToolbar cbreToolbarView,
                                 @NonNull final MultiLineTextFormFieldView commentField,
                                 @NonNull final SingleLineTextFormFieldView companyEmail,
                                 @NonNull final SingleLineTextFormFieldView mobileNumber,
                                 @NonNull final SingleLineTextFormFieldView proxyCardField,
                                 @NonNull final ScrollView scrollView,
                                 @NonNull final CustomTextView subHeaderText) {
        this.rootView = rootView;
        this.btnSubmitDetails = btnSubmitDetails;
        this.commentField = commentField;
        this.companyEmail = companyEmail;
        this.mobileNumber = mobileNumber;
        this.proxyCardField = proxyCardField;
    }

    /**
     * Declared to return LinearLayout, a narrower type than the View declared by
     * ViewBinding.getRoot, so callers get the layout type without casting.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Eight lookups run in a fixed order, and id tracks the current one. When several views are
     * missing, only the first in this order is named.
     */
    @NonNull
    public static FragmentMobileAccessTroubleRegisteringBinding bind(@NonNull final View rootView) {
        // If the submit button is missing, id still holds this first value when control falls
        // through to the throw.
        int id = R.id.btnSubmitDetails;
        final CustomMaterialButton btnSubmitDetails = ViewBindings.findChildViewById(rootView, id);

        // Each later lookup sits inside the previous success, so a null at any depth skips every
        // deeper lookup and falls out of all the enclosing ifs to the throw.
        if (btnSubmitDetails != null) {
            // The toolbar is found by the shared cbre_toolbar_view id, so the layout must use
            // exactly that id for bind to get past this step.
            id = R.id.cbre_toolbar_view;
            final CbreToolbar cbreToolbarView = ViewBindings.findChildViewById(rootView, id);

            if (cbreToolbarView != null) {
                id = R.id.commentField;
                final MultiLineTextFormFieldView commentField = ViewBindings.findChildViewById(rootView, id);

                if (commentField != null) {
                    id = R.id.companyEmail;
                    final SingleLineTextFormFieldView companyEmail = ViewBindings.findChildViewById(rootView, id);

                    if (companyEmail != null) {
                        id = R.id.mobileNumber;
                        final SingleLineTextFormFieldView mobileNumber = ViewBindings.findChildViewById(rootView, id);

                        if (mobileNumber != null) {
                            id = R.id.proxyCardField;
                            final SingleLineTextFormFieldView proxyCardField = ViewBindings.findChildViewById(rootView, id);

                            if (proxyCardField != null) {
                                id = R.id.scrollView;
                                final ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);

                                // Example: if proxyCardField is found but scrollView is not, id
                                // was just set to R.id.scrollView, so the exception names
                                // scrollView and subHeaderText is never looked up.
                                if (scrollView != null) {
                                    id = R.id.subHeaderText;
                                    final CustomTextView subHeaderText = ViewBindings.findChildViewById(rootView, id);

                                    if (subHeaderText != null) {
                                        // The root is cast only once every child exists. A root
                                        // that is not a LinearLayout fails here with
                                        // ClassCastException.
                                        return new FragmentMobileAccessTroubleRegisteringBinding((LinearLayout) rootView, btnSubmitDetails, cbreToolbarView, commentField, companyEmail, mobileNumber, proxyCardField, scrollView, subHeaderText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the lookup that returned null, so the message names that view.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix joined to the full name from getResourceName, which ends
        // in the id entry, such as id/scrollView.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
