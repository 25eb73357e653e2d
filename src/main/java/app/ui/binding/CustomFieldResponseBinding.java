/*
 * Binds a custom-field response row made of a title label, a value label and a LinearLayout
 * holding the value. The layout can be inflated straight into a parent, after which that same
 * parent is handed to bind, so the binding's root is the parent rather than a newly created view.
 * bind looks up the three children in order and throws on the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

import java.util.Objects;

public final class CustomFieldResponseBinding implements ViewBinding {
    @NonNull
    private final View root;
    @NonNull
    public final CustomTextView responseTitleLabel;
    @NonNull
    public final CustomTextView responseValueLabel;
    @NonNull
    public final LinearLayout valueContainer;
    private CustomFieldResponseBinding(@NonNull View root,
            @NonNull CustomTextView responseTitleLabel, @NonNull CustomTextView responseValueLabel,
            @NonNull LinearLayout valueContainer) {
        this.root = root;
        this.responseTitleLabel = responseTitleLabel;
        this.responseValueLabel = responseValueLabel;
        this.valueContainer = valueContainer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @SuppressWarnings("unused")
    @NonNull
    public static CustomFieldResponseBinding inflate(LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Checked before inflating because the layout is added to this parent and the parent then
        // becomes the binding's root.
        Objects.requireNonNull(parent, "parent");
        // With a non-null parent, this two-argument inflate attaches the inflated views to parent,
        // so the lookups that follow search the parent's subtree.
        inflater.inflate(R.layout.view_custom_field_response, parent);
        return bind(parent);
    }

    @NonNull
    public static CustomFieldResponseBinding bind(@NonNull View view) {
        // Tracks the ID being looked up, so the exception after the nested checks names the first
        // missing child, e.g. valueContainer when both labels exist but it does not.
        int id;
        id = R.id.labelResponseTitle;
        CustomTextView responseTitleLabel = ViewBindings.findChildViewById(view, R.id.labelResponseTitle);
        if (responseTitleLabel != null) {
            id = R.id.labelResponseValue;
            CustomTextView responseValueLabel = ViewBindings.findChildViewById(view, R.id.labelResponseValue);
            if (responseValueLabel != null) {
                id = R.id.valueContainer;
                LinearLayout valueContainer = ViewBindings.findChildViewById(view, R.id.valueContainer);
                if (valueContainer != null) {
                    return new CustomFieldResponseBinding(view, responseTitleLabel, responseValueLabel, valueContainer);
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
