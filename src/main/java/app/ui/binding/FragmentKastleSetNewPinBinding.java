/*
 * Binds a PIN-setting layout rooted in a CustomRelativeLayout to typed fields for its register
 * button, error text, the two PIN inputs, the title, the description and an inner RelativeLayout.
 * bind requires twelve descendants in a fixed order, nesting a null check for each. The first
 * missing one ends the chain and produces a NullPointerException naming that id. Otherwise the
 * private constructor receives all twelve views and keeps seven of them with the root. Every
 * stored reference is final and annotated @NonNull, which holds because bind returns only after
 * each lookup succeeds.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomRelativeLayout;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentKastleSetNewPinBinding implements ViewBinding {
    @NonNull
    private final CustomRelativeLayout root;
    @NonNull
    public final CustomMaterialButton registerButton;
    @NonNull
    public final CustomTextView errorMessage;
    @NonNull
    public final TextInputEditText confirmPinEditText;
    @NonNull
    public final TextInputEditText pinEditText;
    @NonNull
    public final CustomTextView newPinTitle;
    @NonNull
    public final CustomTextView pinVerificationDescription;
    @NonNull
    public final RelativeLayout relativeLayout;
    /**
     * Takes every view bind found in lookup order. The toolbar, the two TextInputLayouts and the
     * confirmPin and new_pin labels are not assigned to fields, so those views can only be reached
     * by other means.
     */
    private FragmentKastleSetNewPinBinding(@NonNull CustomRelativeLayout root,
            @NonNull CustomMaterialButton registerButton,
            @NonNull com.dalteza.fusionapplication.customview.CbreToolbar cbreToolbar,
            @NonNull com.dalteza.fusionapplication.customview.CustomTextView confirmPin,
            @NonNull TextInputLayout confirmPinLayout,
            @NonNull CustomTextView errorMessage,
            @NonNull TextInputEditText etConfirmPinEntry,
            @NonNull TextInputEditText etPinEntry,
            @NonNull CustomTextView newPin,
            @NonNull CustomTextView newPinTitle,
            @NonNull TextInputLayout pinEntryLayout,
            @NonNull com.dalteza.fusionapplication.customview.CustomTextView pinVerificationDescription,
            @NonNull RelativeLayout relativeLayout) {
        this.root = root;
        this.registerButton = registerButton;
        this.errorMessage = errorMessage;
        this.confirmPinEditText = etConfirmPinEntry;
        this.pinEditText = etPinEntry;
        this.newPinTitle = newPinTitle;
        this.pinVerificationDescription = pinVerificationDescription;
        this.relativeLayout = relativeLayout;
    }

    @Override
    @NonNull
    public CustomRelativeLayout getRoot() {
        return root;
    }

    /**
     * Walks the layout's required views one by one, returning a binding only when all twelve
     * exist; the exception on failure names just the first absent view.
     */
    @NonNull
    public static FragmentKastleSetNewPinBinding bind(@NonNull View view) {
        // id is reassigned before each lookup only so the error message can name the failing view.
        // The lookups themselves pass the R.id constant directly, so the two must stay the same
        // id. If one of them is edited alone, a missing view would be reported under a different
        // name.
        int id = R.id.btnRegister;
        CustomMaterialButton registerButton = ViewBindings.findChildViewById(view, R.id.btnRegister);
        if (registerButton != null) {
            id = R.id.cbre_toolbar_view;
            CbreToolbar cbreToolbar = ViewBindings.findChildViewById(view, R.id.cbre_toolbar_view);
            if (cbreToolbar != null) {
                id = R.id.confirmPin;
                com.dalteza.fusionapplication.customview.CustomTextView confirmPin = ViewBindings.findChildViewById(view, R.id.confirmPin);
                if (confirmPin != null) {
                    id = R.id.confirmPinLayout;
                    TextInputLayout confirmPinLayout = ViewBindings.findChildViewById(view, R.id.confirmPinLayout);
                    if (confirmPinLayout != null) {
                        id = R.id.errorMessage;
                        com.dalteza.fusionapplication.customview.CustomTextView errorMessage = ViewBindings.findChildViewById(view, R.id.errorMessage);
                        if (errorMessage != null) {
                            id = R.id.etConfirmPinEntry;
                            TextInputEditText etConfirmPinEntry = ViewBindings.findChildViewById(view, R.id.etConfirmPinEntry);
                            if (etConfirmPinEntry != null) {
                                id = R.id.etPinEntry;
                                TextInputEditText etPinEntry = ViewBindings.findChildViewById(view, R.id.etPinEntry);
                                if (etPinEntry != null) {
                                    id = R.id.new_pin;
                                    com.dalteza.fusionapplication.customview.CustomTextView newPin = ViewBindings.findChildViewById(view, R.id.new_pin);
                                    if (newPin != null) {
                                        id = R.id.newPinTitle;
                                        com.dalteza.fusionapplication.customview.CustomTextView newPinTitle = ViewBindings.findChildViewById(view, R.id.newPinTitle);
                                        if (newPinTitle != null) {
                                            id = R.id.pinEntryLayout;
                                            TextInputLayout pinEntryLayout = ViewBindings.findChildViewById(view, R.id.pinEntryLayout);
                                            if (pinEntryLayout != null) {
                                                id = R.id.pinVerificationDescription;
                                                com.dalteza.fusionapplication.customview.CustomTextView pinVerificationDescription = ViewBindings.findChildViewById(view, R.id.pinVerificationDescription);
                                                if (pinVerificationDescription != null) {
                                                    id = R.id.relativeLayout;
                                                    RelativeLayout relativeLayout = ViewBindings.findChildViewById(view, R.id.relativeLayout);
                                                    if (relativeLayout != null) {
                                                        // The cast throws ClassCastException if the bound
                                                        // root is not a CustomRelativeLayout; this comes
                                                        // after all lookups, so a missing child is reported
                                                        // first.
                                                        return new FragmentKastleSetNewPinBinding((CustomRelativeLayout) view, registerButton, cbreToolbar, confirmPin, confirmPinLayout, errorMessage, etConfirmPinEntry, etPinEntry, newPin, newPinTitle, pinEntryLayout, pinVerificationDescription, relativeLayout);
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
        }
        // Reached by falling out of the nested ifs. id holds the last value assigned, which is the
        // id of the lookup that returned null; for example, if only errorMessage is missing, id
        // equals R.id.errorMessage here.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
