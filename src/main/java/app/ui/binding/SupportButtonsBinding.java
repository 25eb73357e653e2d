/*
 * Binds an inflated layout whose root is a LinearLayout to two material buttons, one for
 * contacting support and one for registering access. bind requires both of them and throws with
 * the name of the first missing ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;

/**
 * Definitions for a class used to hold multiple views together
 */
public final class SupportButtonsBinding implements androidx.viewbinding.ViewBinding {
    private final LinearLayout root;

    public final CustomMaterialButton contactSupportButton;

    public final CustomMaterialButton registerAccessButton;

    private SupportButtonsBinding(LinearLayout root,
                                  CustomMaterialButton contactSupportButton,
                                  CustomMaterialButton registerAccessButton) {
        this.root = root;
        this.contactSupportButton = contactSupportButton;
        this.registerAccessButton = registerAccessButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static SupportButtonsBinding bind(View rootView) {
        int id;
        // If btnContactSupport is missing, id still holds that ID when the block is left, and
        // btnRegisterAccess is never checked.
        missingId: {
            // The field names differ from the layout IDs (btnContactSupport is stored as
            // contactSupportButton), so search by the ID when tracing the layout.
            id = R.id.btnContactSupport;
            CustomMaterialButton contactSupportButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (contactSupportButton == null) {
                break missingId;
            }

            id = R.id.btnRegisterAccess;
            CustomMaterialButton registerAccessButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (registerAccessButton == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a LinearLayout.
            return new SupportButtonsBinding((LinearLayout) rootView, contactSupportButton,
                    registerAccessButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
