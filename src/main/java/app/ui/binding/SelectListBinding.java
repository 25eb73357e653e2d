/*
 * Binds a selection layout rooted in a LinearLayout that holds a border view, cancel and select
 * buttons and a recycler list. bind requires all four children and checks them in that order, but
 * only the two buttons and the list end up in fields. A caller must supply an inflated view, since
 * there is no inflate overload.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;

public final class SelectListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CustomMaterialButton cancelBtn;

    @NonNull
    public final CustomMaterialButton selectBtn;

    @NonNull
    public final CustomRecyclerView selectListView;

    private SelectListBinding(@NonNull final LinearLayout rootView,
                              @NonNull final View border,
                              @NonNull final CustomMaterialButton cancelBtn,
                              @NonNull final CustomMaterialButton selectBtn,
                              @NonNull final CustomRecyclerView selectListView) {
        this.rootView = rootView;
        this.cancelBtn = cancelBtn;
        this.selectBtn = selectBtn;
        this.selectListView = selectListView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectListBinding bind(@NonNull final View rootView) {
        // border is looked up first, so a layout missing both border and selectListView reports
        // border, and the later lookups never run.
        int id = R.id.border;
        final View border = ViewBindings.findChildViewById(rootView, id);

        if (border != null) {
            id = R.id.cancelBtn;
            final CustomMaterialButton cancelBtn = ViewBindings.findChildViewById(rootView, id);

            if (cancelBtn != null) {
                id = R.id.selectBtn;
                final CustomMaterialButton selectBtn = ViewBindings.findChildViewById(rootView, id);

                if (selectBtn != null) {
                    id = R.id.selectListView;
                    final CustomRecyclerView selectListView = ViewBindings.findChildViewById(rootView, id);

                    if (selectListView != null) {
                        // Reached only after all four lookups succeed; the cast to LinearLayout
                        // throws ClassCastException if the layout root is another type, even
                        // though every child was present.
                        return new SelectListBinding((LinearLayout) rootView, border, cancelBtn, selectBtn, selectListView);
                    }
                }
            }
        }
        // id here is the id of the lookup that returned null, resolved to its resource name for
        // the exception text; the exception is an unchecked NullPointerException, so it propagates
        // to the caller of bind unless caught there.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
