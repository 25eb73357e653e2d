/*
 * Binds the event checkout layout to typed fields so callers reach its views without repeated
 * lookups. The static bind method looks up eleven child views by resource id in a fixed order and
 * leaves the labeled block at the first one that is missing. If every lookup succeeds, it passes
 * them to the private constructor along with the root cast to ConstraintLayout. The toolbar has to
 * exist for bind to succeed, but no field exposes it. Fields are final, so bind runs once on a
 * view inflated from the matching layout, before any field is read.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.FooterButton;
import com.dalteza.fusionapplication.customview.TsAndCsView;
import com.dalteza.fusionapplication.customview.payment.PaymentDetailsView;

/**
 * Definitions for a class used to hold multiple views together
 */
public final class FragmentEventCheckoutBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Same view that was passed to bind, narrowed to ConstraintLayout; getRoot hands it back to
     * whoever attaches the layout.
     */
    private final ConstraintLayout root;

    public final CustomTextView eventTimeDuration;

    public final PaymentDetailsView paymentDetailsView;

    public final FooterButton placeEventOrderBtn;

    /**
     * Like placeEventOrderBtn, this button is required: bind fails if the layout lacks either one.
     */
    public final FooterButton placeEventOrderBtnScrollable;

    public final CustomRecyclerView rvOrderSummary;

    public final NestedScrollView scrollView;

    public final CustomTextView tvEventTitle;

    public final View vBottomPlaceHolder;

    public final TsAndCsView vPolicies;

    public final TsAndCsView vTerms;

    /**
     * Only bind calls this, and only after every lookup has returned non-null, so no public field
     * is ever null.
     */
    private FragmentEventCheckoutBinding(ConstraintLayout root, CbreToolbar cbreToolbarView,
                              CustomTextView eventTimeDuration, PaymentDetailsView paymentDetailsView,
                              FooterButton placeEventOrderBtn,
                              FooterButton placeEventOrderBtnScrollable,
                              CustomRecyclerView rvOrderSummary, NestedScrollView scrollView,
                              CustomTextView tvEventTitle, View vBottomPlaceHolder,
                              TsAndCsView vPolicies, TsAndCsView vTerms) {
        this.root = root;
        this.eventTimeDuration = eventTimeDuration;
        this.paymentDetailsView = paymentDetailsView;
        this.placeEventOrderBtn = placeEventOrderBtn;
        this.placeEventOrderBtnScrollable = placeEventOrderBtnScrollable;
        this.rvOrderSummary = rvOrderSummary;
        this.scrollView = scrollView;
        this.tvEventTitle = tvEventTitle;
        this.vBottomPlaceHolder = vBottomPlaceHolder;
        this.vPolicies = vPolicies;
        this.vTerms = vTerms;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static FragmentEventCheckoutBinding bind(View rootView) {
        // Declared outside the labeled block so that after a break it still holds the id whose
        // lookup failed, which the error message then names.
        int id;
        missingId: {
            // findChildViewById searches the root's descendants and returns the match cast to the
            // declared type. A view that has this id but a different class fails with
            // ClassCastException at this assignment instead of reaching the null check.
            id = R.id.cbre_toolbar_view;
            CbreToolbar cbreToolbarView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (cbreToolbarView == null) {
                break missingId;
            }

            id = R.id.eventTimeDuration;
            CustomTextView eventTimeDuration = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (eventTimeDuration == null) {
                break missingId;
            }

            id = R.id.paymentDetailsView;
            PaymentDetailsView paymentDetailsView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (paymentDetailsView == null) {
                break missingId;
            }

            id = R.id.placeEventOrderBtn;
            FooterButton placeEventOrderBtn = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (placeEventOrderBtn == null) {
                break missingId;
            }

            id = R.id.placeEventOrderBtnScrollable;
            FooterButton placeEventOrderBtnScrollable = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (placeEventOrderBtnScrollable == null) {
                break missingId;
            }

            id = R.id.rvOrderSummary;
            CustomRecyclerView rvOrderSummary = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rvOrderSummary == null) {
                break missingId;
            }

            id = R.id.scrollView;
            NestedScrollView scrollView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tvEventTitle;
            CustomTextView tvEventTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvEventTitle == null) {
                break missingId;
            }

            id = R.id.vBottomPlaceHolder;
            View vBottomPlaceHolder = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (vBottomPlaceHolder == null) {
                break missingId;
            }

            id = R.id.vPolicies;
            TsAndCsView vPolicies = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (vPolicies == null) {
                break missingId;
            }

            id = R.id.vTerms;
            TsAndCsView vTerms = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (vTerms == null) {
                break missingId;
            }

            // The cast assumes the layout's top element is a ConstraintLayout. Any other root type
            // throws ClassCastException here, after all lookups have passed.
            return new FragmentEventCheckoutBinding((ConstraintLayout) rootView, cbreToolbarView,
                    eventTimeDuration, paymentDetailsView, placeEventOrderBtn,
                    placeEventOrderBtnScrollable, rvOrderSummary, scrollView, tvEventTitle,
                    vBottomPlaceHolder, vPolicies, vTerms);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full name,
        // of the form package:id/vTerms when the vTerms lookup failed, so the message points at
        // the layout entry.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces as a NullPointerException, not as a resource exception, so callers
        // catching inflation errors must expect this type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
