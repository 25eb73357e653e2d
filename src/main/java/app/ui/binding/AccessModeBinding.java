/*
 * Holds typed references to the views of one inflated access-mode layout whose root is a
 * LinearLayout. The static bind method looks up each required child by resource ID in a fixed
 * order. It builds the object only once every lookup has returned a view. Otherwise it throws,
 * naming the first ID it could not find. Callers then read the public final fields and getRoot,
 * none of which change after construction.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomRadioButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.google.android.material.button.MaterialButtonToggleGroup;

public final class AccessModeBinding implements ViewBinding {
    /**
     * Each public field is assigned once in the private constructor, so an instance always points
     * at the same views it was bound to.
     */
    public final CustomTextView accessModeDescription;
    public final CustomMaterialButton foregroundBtn;
    public final CustomMaterialButton handsFreeBtn;
    public final LinearLayout lightOption;
    public final CustomRadioButton lightOptionRadio;
    public final LinearLayout normalOption;
    public final CustomRadioButton normalOptionRadio;
    public final CustomMaterialButton screenOnBtn;
    /**
     * Returned by getRoot; it is the same view that was passed to bind, cast to LinearLayout.
     */
    private final LinearLayout rootView;

    /**
     * Receives every view that bind verified. The toggle group and both label views are accepted
     * here but kept in no field, so callers cannot reach them through this binding.
     */
    private AccessModeBinding(LinearLayout rootView, CustomTextView accessModeDescription, MaterialButtonToggleGroup buttonGroup, CustomMaterialButton foregroundBtn, CustomMaterialButton handsFreeBtn, LinearLayout lightOption, CustomTextView lightOptionLabel, CustomRadioButton lightOptionRadio, LinearLayout normalOption, CustomTextView normalOptionLabel, CustomRadioButton normalOptionRadio, CustomMaterialButton screenOnBtn) {
        this.rootView = rootView;
        this.accessModeDescription = accessModeDescription;
        this.foregroundBtn = foregroundBtn;
        this.handsFreeBtn = handsFreeBtn;
        this.lightOption = lightOption;
        this.lightOptionRadio = lightOptionRadio;
        this.normalOption = normalOption;
        this.normalOptionRadio = normalOptionRadio;
        this.screenOnBtn = screenOnBtn;
    }

    /**
     * Walks the children of view in declaration order and updates missingId before each lookup, so
     * the lookup that first returns null leaves its ID there for the error message. It throws
     * rather than returning null, so a caller never gets a partly filled binding.
     */
    public static AccessModeBinding bind(View view) {
        int missingId = R.id.accessModeDescription;
        CustomTextView accessModeDescription = (CustomTextView) ViewBindings.findChildViewById(view, R.id.accessModeDescription);
        if (accessModeDescription != null) {
            missingId = R.id.buttonGroup;
            // The toggle group must be present for bind to succeed even though no field exposes
            // it; removing it from the layout makes every bind call throw.
            MaterialButtonToggleGroup buttonGroup = (MaterialButtonToggleGroup) ViewBindings.findChildViewById(view, R.id.buttonGroup);
            if (buttonGroup != null) {
                missingId = R.id.foregroundBtn;
                CustomMaterialButton foregroundBtn = (CustomMaterialButton) ViewBindings.findChildViewById(view, R.id.foregroundBtn);
                if (foregroundBtn != null) {
                    missingId = R.id.handsFreeBtn;
                    CustomMaterialButton handsFreeBtn = (CustomMaterialButton) ViewBindings.findChildViewById(view, R.id.handsFreeBtn);
                    if (handsFreeBtn != null) {
                        missingId = R.id.lightOption;
                        LinearLayout lightOption = (LinearLayout) ViewBindings.findChildViewById(view, R.id.lightOption);
                        if (lightOption != null) {
                            missingId = R.id.lightOptionLabel;
                            CustomTextView lightOptionLabel = (CustomTextView) ViewBindings.findChildViewById(view, R.id.lightOptionLabel);
                            if (lightOptionLabel != null) {
                                missingId = R.id.lightOptionRadio;
                                // The radio buttons are nested after their containers and labels,
                                // so a missing container is reported before anything inside it is
                                // searched.
                                CustomRadioButton lightOptionRadio = (CustomRadioButton) ViewBindings.findChildViewById(view, R.id.lightOptionRadio);
                                if (lightOptionRadio != null) {
                                    missingId = R.id.normalOption;
                                    LinearLayout normalOption = (LinearLayout) ViewBindings.findChildViewById(view, R.id.normalOption);
                                    if (normalOption != null) {
                                        missingId = R.id.normalOptionLabel;
                                        CustomTextView normalOptionLabel = (CustomTextView) ViewBindings.findChildViewById(view, R.id.normalOptionLabel);
                                        if (normalOptionLabel != null) {
                                            missingId = R.id.normalOptionRadio;
                                            CustomRadioButton normalOptionRadio = (CustomRadioButton) ViewBindings.findChildViewById(view, R.id.normalOptionRadio);
                                            if (normalOptionRadio != null) {
                                                missingId = R.id.screenOnBtn;
                                                CustomMaterialButton screenOnBtn = (CustomMaterialButton) ViewBindings.findChildViewById(view, R.id.screenOnBtn);
                                                if (screenOnBtn != null) {
                                                    // The cast to LinearLayout runs only after all
                                                    // eleven lookups pass, so a root of another type
                                                    // fails with ClassCastException rather than the
                                                    // missing-view message.
                                                    return new AccessModeBinding((LinearLayout) view, accessModeDescription, buttonGroup, foregroundBtn, handsFreeBtn, lightOption, lightOptionLabel, lightOptionRadio, normalOption, normalOptionLabel, normalOptionRadio, screenOnBtn);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if foregroundBtn is absent,
        // missingId still holds R.id.foregroundBtn from the assignment just before its lookup, and
        // the message ends with that entry's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Returns the root given to bind, with LinearLayout as a covariant return type in place of the
     * View declared by ViewBinding.
     */
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
