/*
 * Binds the view_tab layout, a FrameLayout holding one text view, to tabViewText. inflate builds
 * the tree, optionally attaches it to parent, and passes it to bind. bind throws a
 * NullPointerException naming tabViewText if that child is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class TabViewBinding implements ViewBinding {
    private final FrameLayout root;

    public final CustomTextView tabViewText;

    private TabViewBinding(FrameLayout root, CustomTextView tabViewText) {
        this.root = root;
        this.tabViewText = tabViewText;
    }

    @Override
    public @NonNull FrameLayout getRoot() {
        return this.root;
    }

    public static TabViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tabViewText;
            CustomTextView tabViewText = ViewBindings.findChildViewById(rootView, id);
            if (tabViewText != null) {
                // The FrameLayout cast happens only once the text view is found, so a root of
                // another type throws ClassCastException rather than the missing-view error.
                return new TabViewBinding((FrameLayout) rootView, tabViewText);
            }
            break missingId;
        }
        String message = "Missing required view with ID: ";
        String concat = message.concat(rootView.getResources().getResourceName(id));
        throw new NullPointerException(concat);
    }

    public static TabViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        // attachToRoot is false so the inflater returns the inflated root itself, which bind
        // needs. With attachToParent true, parent must be non-null.
        View root = inflater.inflate(R.layout.view_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
