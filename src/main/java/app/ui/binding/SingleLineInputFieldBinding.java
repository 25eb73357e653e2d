/*
 * Binds a single-line form field: an editable input, its label and an info label used for
 * warnings. It follows the selection field binding without the quantity view and uses the same IDs
 * for the three children they share. A binding comes either from inflating the layout into a
 * parent and binding that parent, or from calling bind on an existing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomEditText;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.InfoLabelView;

import java.util.Objects;

public final class SingleLineInputFieldBinding implements ViewBinding {
    @NonNull
    private final View root;
    @NonNull
    public final CustomEditText inputView;
    @NonNull
    public final CustomTextView labelView;
    @NonNull
    public final InfoLabelView warningLabelView;
    /**
     * The constructor parameter names differ from the public field names: inputField becomes
     * inputView, label becomes labelView and warningLabel becomes warningLabelView.
     */
    private SingleLineInputFieldBinding(@NonNull View root, @NonNull CustomEditText inputField,
            @NonNull CustomTextView label, @NonNull InfoLabelView warningLabel) {
        this.root = root;
        this.inputView = inputField;
        this.labelView = label;
        this.warningLabelView = warningLabel;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @SuppressWarnings("unused")
    @NonNull
    public static SingleLineInputFieldBinding inflate(LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Null check first, because parent both receives the inflated views and becomes the root
        // returned by getRoot.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.view_single_line_input_field, parent);
        return bind(parent);
    }

    @NonNull
    public static SingleLineInputFieldBinding bind(@NonNull View view) {
        // Updated before each lookup so the final exception names whichever of the three children
        // was missing first.
        int id;
        id = R.id.inputView;
        CustomEditText inputField = ViewBindings.findChildViewById(view, R.id.inputView);
        if (inputField != null) {
            id = R.id.labelView;
            CustomTextView label = ViewBindings.findChildViewById(view, R.id.labelView);
            if (label != null) {
                id = R.id.warningLabelView;
                InfoLabelView warningLabel = ViewBindings.findChildViewById(view, R.id.warningLabelView);
                if (warningLabel != null) {
                    return new SingleLineInputFieldBinding(view, inputField, label, warningLabel);
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
