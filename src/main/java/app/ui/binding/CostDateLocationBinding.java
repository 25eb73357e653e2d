/*
 * Gives typed access to a layout whose root is a LinearLayoutCompat holding three header-with-icon
 * rows for cost, date and place. bind looks up each row by id under the given root. Only when all
 * three are found does it build the immutable holder. The first row that is absent stops the
 * lookups and raises an error naming its id.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.HeaderWithIconView;

public final class CostDateLocationBinding implements ViewBinding {
    private final LinearLayoutCompat rootView;

    public final HeaderWithIconView costRow;

    public final HeaderWithIconView dateRow;

    public final HeaderWithIconView placeRow;

    private CostDateLocationBinding(LinearLayoutCompat rootView, HeaderWithIconView costRow,
            HeaderWithIconView dateRow, HeaderWithIconView placeRow) {
        this.rootView = rootView;
        this.costRow = costRow;
        this.dateRow = dateRow;
        this.placeRow = placeRow;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }


    public static CostDateLocationBinding bind(View rootView) {
        // id is reassigned before each lookup, so after a break it still holds the id of the row
        // that was not found.
        int id;
        missingId: {
            id = R.id.costRow;
            HeaderWithIconView costRow = ViewBindings.findChildViewById(rootView, id);
            if (costRow == null) {
                break missingId;
            }

            id = R.id.dateRow;
            HeaderWithIconView dateRow = ViewBindings.findChildViewById(rootView, id);
            if (dateRow == null) {
                break missingId;
            }

            id = R.id.placeRow;
            HeaderWithIconView placeRow = ViewBindings.findChildViewById(rootView, id);
            if (placeRow == null) {
                break missingId;
            }

            // This is reached only after all three lookups succeed; the cast throws
            // ClassCastException if the passed root is not a LinearLayoutCompat.
            return new CostDateLocationBinding((LinearLayoutCompat) rootView, costRow, dateRow,
                    placeRow);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // tells which row the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
