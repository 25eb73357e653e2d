/*
 * Binds a toolbar and a list view beneath a LinearLayoutCompat root. bind checks for both
 * children, throws naming the first one missing, and otherwise keeps them in final fields.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;

public final class ToolbarListBinding implements ViewBinding {
    /**
     * The field name differs from the layout ID used to find it in bind, so when editing the
     * layout, search by that ID rather than by the field name.
     */
    public final CbreToolbar toolbar;
    public final CustomRecyclerView recyclerview;
    private final LinearLayoutCompat rootView;

    private ToolbarListBinding(LinearLayoutCompat rootView, CbreToolbar toolbar, CustomRecyclerView recyclerview) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.recyclerview = recyclerview;
    }

    public static ToolbarListBinding bind(View view) {
        // The toolbar is looked up first. If it is absent, the list is never searched and the
        // message names the toolbar's ID.
        int missingId = R.id.cbre_toolbar_view;
        CbreToolbar toolbar = (CbreToolbar) ViewBindings.findChildViewById(view, R.id.cbre_toolbar_view);
        if (toolbar != null) {
            missingId = R.id.recyclerview;
            CustomRecyclerView recyclerview = (CustomRecyclerView) ViewBindings.findChildViewById(view, R.id.recyclerview);
            if (recyclerview != null) {
                return new ToolbarListBinding((LinearLayoutCompat) view, toolbar, recyclerview);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }
}
