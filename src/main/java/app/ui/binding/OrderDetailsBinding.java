/*
 * Wraps an order-details layout whose root is a CardView and exposes its buttons, text views,
 * header view and product list as public final fields. The static bind method checks twelve child
 * IDs in turn inside a labeled block. The first failed lookup breaks out of the block, and the
 * code after it turns the last assigned ID into a NullPointerException message. When all twelve
 * are found, the constructor keeps the views it exposes, and getRoot returns the CardView.
 */
package app.ui.binding;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.AdjustableImageHeaderView;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class OrderDetailsBinding implements ViewBinding {
    /**
     * This is the same object that was passed to bind, cast to CardView.
     */
    private final CardView rootView;

    public final CustomMaterialButton cancelOrderButton;

    public final AdjustableImageHeaderView imageHeaderView;

    public final CustomTextView orderDateView;

    public final CustomTextView orderIdView;

    public final CustomTextView orderStatus;

    public final CustomTextView orderTotalAmount;

    public final CustomTextView orderTotalLabel;

    public final CustomRecyclerView productsRecyclerView;

    public final CustomMaterialButton viewReceiptButton;

    /**
     * The divider and both guidelines are accepted but not assigned to fields. They are checked
     * only so that bind confirms the layout is complete.
     */
    private OrderDetailsBinding(CardView rootView, CustomMaterialButton cancelOrderButton,
            View divider, Guideline guidelineEnd, Guideline guidelineStart,
            AdjustableImageHeaderView imageHeaderView, CustomTextView orderDateView,
            CustomTextView orderIdView, CustomTextView orderStatus,
            CustomTextView orderTotalAmount, CustomTextView orderTotalLabel,
            CustomRecyclerView productsRecyclerView, CustomMaterialButton viewReceiptButton) {
        this.rootView = rootView;
        this.cancelOrderButton = cancelOrderButton;
        this.imageHeaderView = imageHeaderView;
        this.orderDateView = orderDateView;
        this.orderIdView = orderIdView;
        this.orderStatus = orderStatus;
        this.orderTotalAmount = orderTotalAmount;
        this.orderTotalLabel = orderTotalLabel;
        this.productsRecyclerView = productsRecyclerView;
        this.viewReceiptButton = viewReceiptButton;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }


    /**
     * Each lookup is a flat step: assign id, look it up, and break on null. findChildViewById
     * infers its result type from the variable, so a view with the right ID but another class
     * fails with ClassCastException at that assignment.
     */
    public static OrderDetailsBinding bind(View rootView) {
        int id;
        // Breaking out of this block skips the return, so control reaches the error path with id
        // still set to the ID whose lookup failed.
        missingId: {
            id = R.id.cancelOrderButton;
            CustomMaterialButton cancelOrderButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelOrderButton == null) {
                break missingId;
            }

            id = R.id.divider;
            // divider is typed as plain View, so a view of any class with this ID passes the
            // check.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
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

            id = R.id.orderDateView;
            CustomTextView orderDateView = ViewBindings.findChildViewById(rootView, id);
            if (orderDateView == null) {
                break missingId;
            }

            id = R.id.orderIdView;
            CustomTextView orderIdView = ViewBindings.findChildViewById(rootView, id);
            if (orderIdView == null) {
                break missingId;
            }

            id = R.id.orderStatus;
            CustomTextView orderStatus = ViewBindings.findChildViewById(rootView, id);
            if (orderStatus == null) {
                break missingId;
            }

            id = R.id.orderTotalAmount;
            CustomTextView orderTotalAmount = ViewBindings.findChildViewById(rootView, id);
            if (orderTotalAmount == null) {
                break missingId;
            }

            id = R.id.orderTotalLabel;
            CustomTextView orderTotalLabel = ViewBindings.findChildViewById(rootView, id);
            if (orderTotalLabel == null) {
                break missingId;
            }

            id = R.id.productsRecyclerView;
            CustomRecyclerView productsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (productsRecyclerView == null) {
                break missingId;
            }

            id = R.id.viewReceiptButton;
            CustomMaterialButton viewReceiptButton = ViewBindings.findChildViewById(rootView, id);
            if (viewReceiptButton == null) {
                break missingId;
            }

            // This is reachable only when no break fired. The CardView cast applies to the root
            // that was passed in.
            return new OrderDetailsBinding((CardView) rootView, cancelOrderButton, divider,
                    guidelineEnd, guidelineStart, imageHeaderView, orderDateView, orderIdView,
                    orderStatus, orderTotalAmount, orderTotalLabel, productsRecyclerView,
                    viewReceiptButton);
        }
        // For example, if orderStatus is absent, id was last set to R.id.orderStatus before its
        // lookup, so the message ends with that entry's resource name. The local String shares its
        // name with the block label, which compiles because labels and variables live in separate
        // namespaces.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
