/*
 * Binds three text views for content, cost and quantity, either by inflating the layout into a
 * parent or by finding them in an existing hierarchy. Both paths end in bind, which resolves each
 * field by resource id and throws a NullPointerException naming the first missing id, so any
 * constructed binding has all three fields set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

import java.util.Objects;

public final class CustomFieldResponseBinding3 implements ViewBinding {

    private final View rootView;

    @NonNull public final CustomTextView contentField;
    @NonNull public final CustomTextView costField;
    @NonNull public final CustomTextView quantityField;

    private CustomFieldResponseBinding3(@NonNull View root,
                                        CustomTextView contentField,
                                        CustomTextView costField,
                                        CustomTextView quantityField) {
        this.rootView = root;
        this.contentField = contentField;
        this.costField = costField;
        this.quantityField = quantityField;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * A null parent is rejected up front, because the inflated views need somewhere to attach and
     * the returned root is the parent itself, not a new view.
     */
    public static CustomFieldResponseBinding3 inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // The inflated views are attached to the parent, which then serves as the root.
        inflater.inflate(R.layout.view_event_list_custom_field_response, parent);
        return bind(parent);
    }

    public static CustomFieldResponseBinding3 bind(@NonNull View root) {
        int id;
        // Lookups run in the order content, cost, quantity and stop at the first miss; id is
        // overwritten before each lookup, so after the break it names exactly the view that was
        // absent.
        missingId: {
            id = R.id.contentField;
            CustomTextView contentField = ViewBindings.findChildViewById(root, id);
            if (contentField == null) {
                break missingId;
            }

            id = R.id.costField;
            CustomTextView costField = ViewBindings.findChildViewById(root, id);
            if (costField == null) {
                break missingId;
            }

            id = R.id.quantityField;
            CustomTextView quantityField = ViewBindings.findChildViewById(root, id);
            if (quantityField == null) {
                break missingId;
            }

            // root is stored as given, so a binding made by inflate reports the parent container
            // as its root.
            return new CustomFieldResponseBinding3(root, contentField, costField, quantityField);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
