/*
 * Binds the order receipt layout using nested null checks instead of a labelled block. bind finds
 * a footer button and an order details list inside a FrameLayout root and returns them as fields.
 * The first missing view is named in a NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;
import com.dalteza.fusionapplication.customview.FooterButton;

public final class FragmentOrderReceiptBinding implements ViewBinding {
    public final FooterButton footerButton;
    public final CustomRecyclerView orderDetailsList;
    private final FrameLayout rootView;

    private FragmentOrderReceiptBinding(FrameLayout rootView, FooterButton footerButton, CustomRecyclerView orderDetailsList) {
        this.rootView = rootView;
        this.footerButton = footerButton;
        this.orderDetailsList = orderDetailsList;
    }

    public static FragmentOrderReceiptBinding bind(View view) {
        // missingId starts at the footer button's ID and is advanced only after that button is
        // found, so the throw below names whichever lookup failed first.
        int missingId = R.id.footerButton;
        FooterButton footerButton = (FooterButton) ViewBindings.findChildViewById(view, R.id.footerButton);
        if (footerButton != null) {
            missingId = R.id.orderDetailsList;
            CustomRecyclerView orderDetailsList = (CustomRecyclerView) ViewBindings.findChildViewById(view, R.id.orderDetailsList);
            if (orderDetailsList != null) {
                return new FragmentOrderReceiptBinding((FrameLayout) view, footerButton, orderDetailsList);
            }
        }
        // Reached when either lookup returns null. For example, a layout with a footer but no list
        // reports R.id.orderDetailsList.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
