/*
 * Binds the image viewer layout's single ImageView, either from an existing view through bind or
 * by inflating the layout into a parent through inflate. inflate attaches the inflated views to
 * parent and then binds parent itself, so in that case the binding's root is the given parent and
 * not a newly created view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.castellana200.castellana200.R;

import java.util.Objects;

/**
 * Definitions for a class used to hold multiple views together
 */
public final class ExpandedImageBinding implements androidx.viewbinding.ViewBinding {
    private final View root;

    public final ImageView expandedImage;

    private ExpandedImageBinding(View root, ImageView expandedImage) {
        this.root = root;
        this.expandedImage = expandedImage;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ExpandedImageBinding bind(View rootView) {
        ImageView expandedImage = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.expandedImage);
        if (expandedImage == null) {
            String missingId = rootView.getResources().getResourceName(R.id.expandedImage);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ExpandedImageBinding((View) rootView, expandedImage);
    }

    public static ExpandedImageBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Parent must be non-null because the layout is attached to it and it then becomes the
        // root; a null parent fails here with the message "parent".
        Objects.requireNonNull(parent, "parent");
        // Given a non-null parent, this overload attaches the inflated views to parent, which is
        // why its return value is not needed.
        inflater.inflate(R.layout.view_image_viewer, parent);
        return bind(parent);
    }
}
