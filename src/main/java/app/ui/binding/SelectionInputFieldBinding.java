/*
 * Binds a selection-style form field made of an editable input, a caption label, a quantity and
 * price view, and a warning label. Callers either inflate the layout into a parent, which then
 * serves as the root, or call bind on a view that already contains the four children. Lookup stops
 * at the first missing child and throws with its resource name, so a partially bound instance is
 * never returned.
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
import com.dalteza.fusionapplication.customview.formfields.QuantityPriceView;

import java.util.Objects;

public final class SelectionInputFieldBinding implements ViewBinding {
    @NonNull
    private final View root;
    @NonNull
    public final CustomEditText inputView;
    @NonNull
    public final CustomTextView labelView;
    @NonNull
    public final QuantityPriceView quantityView;
    @NonNull
    public final InfoLabelView warningLabelView;
    private SelectionInputFieldBinding(@NonNull View root, @NonNull CustomEditText inputView,
            @NonNull CustomTextView labelView, @NonNull QuantityPriceView quantityView,
            @NonNull InfoLabelView warningLabelView) {
        this.root = root;
        this.inputView = inputView;
        this.labelView = labelView;
        this.quantityView = quantityView;
        this.warningLabelView = warningLabelView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @SuppressWarnings("unused")
    @NonNull
    public static SelectionInputFieldBinding inflate(LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Fails fast with a message naming parent, since the inflated views go into it and it is
        // then used as the binding root.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches to a non-null parent and returns the parent, so its
        // result is not needed; bind(parent) then finds the children inside it.
        inflater.inflate(R.layout.view_selection_input_field, parent);
        return bind(parent);
    }

    @NonNull
    public static SelectionInputFieldBinding bind(@NonNull View view) {
        // Holds the ID of the child currently being resolved; e.g. if inputView and labelView
        // exist but quantityView does not, the exception names quantityView.
        int id;
        id = R.id.inputView;
        CustomEditText inputView = ViewBindings.findChildViewById(view, R.id.inputView);
        if (inputView != null) {
            id = R.id.labelView;
            CustomTextView labelView = ViewBindings.findChildViewById(view, R.id.labelView);
            if (labelView != null) {
                id = R.id.quantityView;
                QuantityPriceView quantityView = ViewBindings.findChildViewById(view, R.id.quantityView);
                if (quantityView != null) {
                    id = R.id.warningLabelView;
                    InfoLabelView warningLabelView = ViewBindings.findChildViewById(view, R.id.warningLabelView);
                    if (warningLabelView != null) {
                        return new SelectionInputFieldBinding(view, inputView, labelView, quantityView, warningLabelView);
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
