/*
 * Binds a layout that consists of a single button with no children to look up, so rootView and
 * button refer to the same object. inflate creates the view from view_external_links and passes it
 * to bind, which does the null check and the cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;

public final class ExternalLinksBinding implements ViewBinding {
    @NonNull
    private final CustomMaterialButton rootView;

    @NonNull
    public final CustomMaterialButton button;

    private ExternalLinksBinding(@NonNull final CustomMaterialButton rootView,
                                 @NonNull final CustomMaterialButton button) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override
    @NonNull
    public CustomMaterialButton getRoot() {
        return rootView;
    }

    @NonNull
    public static ExternalLinksBinding inflate(@NonNull final LayoutInflater inflater,
                                               final android.view.ViewGroup parent,
                                               final boolean attachToParent) {
        // Inflating without attaching and then calling addView lets the parent supply layout
        // params while the caller decides whether the view joins the parent.
        final View root = inflater.inflate(R.layout.view_external_links, parent, false);

        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExternalLinksBinding bind(@NonNull final View rootView) {
        // With no child lookup that could fail, the only checks are this explicit null test and
        // the cast below, which throws ClassCastException if the view is not a
        // CustomMaterialButton.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // the layout's root is the button itself
        final CustomMaterialButton button = (CustomMaterialButton) rootView;

        return new ExternalLinksBinding((CustomMaterialButton) rootView, button);
    }
}
