/*
 * Binds a response layout made of a content text view, a LinearLayout for images and a title
 * label, each looked up by id and held in a public final field. inflate adds the layout's views
 * directly into the given parent and then binds from that parent, so the parent itself becomes the
 * binding's root. bind returns a complete binding or throws an exception naming the first missing
 * id.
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

public final class CustomFieldResponseBinding2 implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final CustomTextView contentField;

    @NonNull
    public final LinearLayout imagesContainer;

    @NonNull
    public final CustomTextView labelResponseTitle;

    private CustomFieldResponseBinding2(@NonNull View rootView,
            @NonNull CustomTextView contentField, @NonNull LinearLayout imagesContainer,
            @NonNull CustomTextView labelResponseTitle) {
        this.rootView = rootView;
        this.contentField = contentField;
        this.imagesContainer = imagesContainer;
        this.labelResponseTitle = labelResponseTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomFieldResponseBinding2 bind(@NonNull View rootView) {
        int id;
        // The checks run in field order and id is assigned before each search. With contentField
        // present but imagesContainer absent, the break leaves id on imagesContainer, the
        // exception reports it, and labelResponseTitle is never searched.
        missingId: {
            id = R.id.contentField;
            CustomTextView contentField = ViewBindings.findChildViewById(rootView, id);
            if (contentField == null) {
                break missingId;
            }

            id = R.id.imagesContainer;
            LinearLayout imagesContainer = ViewBindings.findChildViewById(rootView, id);
            if (imagesContainer == null) {
                break missingId;
            }

            id = R.id.labelResponseTitle;
            CustomTextView labelResponseTitle = ViewBindings.findChildViewById(rootView, id);
            if (labelResponseTitle == null) {
                break missingId;
            }

            // rootView is kept as a plain View with no cast, so any view containing the three
            // children can serve as root.
            return new CustomFieldResponseBinding2(rootView, contentField, imagesContainer,
                    labelResponseTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CustomFieldResponseBinding2 inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // With a non-null root, this inflate call attaches the inflated content to parent, so
        // binding from parent finds the new children. A null parent is rejected first with a
        // NullPointerException whose message is "parent".
        inflater.inflate(R.layout.view_event_custom_field_response, parent);
        return bind(parent);
    }
}
