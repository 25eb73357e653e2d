/*
 * Holds the LinearLayout root of a warning dialog, with its close button, "don't show" button and
 * warning label. bind checks the three children in turn and either returns a binding that holds
 * all of them or throws, naming the first one it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class DialogCategoryWarningBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final CustomMaterialButton closeButton;

    public final CustomMaterialButton dontShowButton;

    public final CustomTextView warningLabel;

    /**
     * Every view bind finds is stored, so each required child is reachable through a public field.
     */
    private DialogCategoryWarningBinding(LinearLayout rootView, CustomMaterialButton closeButton,
            CustomMaterialButton dontShowButton, CustomTextView warningLabel) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.dontShowButton = dontShowButton;
        this.warningLabel = warningLabel;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }


    /**
     * rootView must be the inflated dialog layout. The lookups search under it, and the final cast
     * requires it to be a LinearLayout.
     */
    public static DialogCategoryWarningBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.closeBtn;
            // The ID is assigned before each lookup so that, when the lookup fails, the throw
            // below reports this view and not one checked earlier.
            CustomMaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.dontShowBtn;
            CustomMaterialButton dontShowButton = ViewBindings.findChildViewById(rootView, id);
            if (dontShowButton == null) {
                break missingId;
            }

            id = R.id.warningLabel;
            CustomTextView warningLabel = ViewBindings.findChildViewById(rootView, id);
            if (warningLabel == null) {
                break missingId;
            }

            // The cast comes after all three lookups, so a wrong root type surfaces only once
            // every child has been found.
            return new DialogCategoryWarningBinding((LinearLayout) rootView, closeButton, dontShowButton,
                    warningLabel);
        }
        // Reached only through break, because a successful run returns from inside the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
