/*
 * Gives typed access to a label text view and a field text view. Unlike a binding that keeps the
 * view it inflated, inflate adds the layout's content straight into the given parent and then
 * binds the parent itself. The binding root is therefore the caller's ViewGroup rather than a view
 * created by the inflation.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

import java.util.Objects;

public final class RequestDetailsBinding5 implements ViewBinding {
    private final View rootView;

    public final CustomTextView fieldView;

    public final CustomTextView labelView;

    /**
     * rootView is kept as a plain View with no cast, so any view type containing the two children
     * is accepted.
     */
    private RequestDetailsBinding5(View rootView, CustomTextView fieldView,
            CustomTextView labelView) {
        this.rootView = rootView;
        this.fieldView = fieldView;
        this.labelView = labelView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }


    public static RequestDetailsBinding5 bind(View rootView) {
        int id;
        missingId: {
            id = R.id.fieldView;
            CustomTextView fieldView = ViewBindings.findChildViewById(rootView, id);
            if (fieldView == null) {
                break missingId;
            }

            id = R.id.labelView;
            CustomTextView labelView = ViewBindings.findChildViewById(rootView, id);
            if (labelView == null) {
                break missingId;
            }

            return new RequestDetailsBinding5(rootView, fieldView, labelView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }


    public static RequestDetailsBinding5 inflate(LayoutInflater inflater, ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // With a non-null parent, this two-argument inflate attaches the inflated content to
        // parent, which is why parent is checked first.
        inflater.inflate(R.layout.view_loading_bay_request_details, parent);
        // Binding parent rather than an inflated root means the lookups cover all of parent's
        // children, so a view with the same id already present in parent could be found instead.
        return bind(parent);
    }

}
