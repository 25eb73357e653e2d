/*
 * Holds the three text views of a list section header, a title, a subheading and an action label,
 * under a ConstraintLayout root. inflate builds the view_list_section_header layout, attaches it
 * to the parent only when asked, and passes the new root to bind. bind finds the three views in
 * order and throws, naming the first that is missing. Only the three-argument inflate exists, so
 * callers always choose the parent and the attach flag.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class SectionHeaderBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final CustomTextView headerActionView;

    public final CustomTextView headerTitleView;

    public final CustomTextView subHeaderView;

    private SectionHeaderBinding(ConstraintLayout rootView, CustomTextView headerActionView,
            CustomTextView headerTitleView, CustomTextView subHeaderView) {
        this.rootView = rootView;
        this.headerActionView = headerActionView;
        this.headerTitleView = headerTitleView;
        this.subHeaderView = subHeaderView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }


    public static SectionHeaderBinding bind(View rootView) {
        int id;
        // The lookup order is action, title, subheader; if several are missing, only the first in
        // this order is reported.
        missingId: {
            id = R.id.headerActionView;
            CustomTextView headerActionView = ViewBindings.findChildViewById(rootView, id);
            if (headerActionView == null) {
                break missingId;
            }

            id = R.id.headerTitleView;
            CustomTextView headerTitleView = ViewBindings.findChildViewById(rootView, id);
            if (headerTitleView == null) {
                break missingId;
            }

            id = R.id.subHeaderView;
            CustomTextView subHeaderView = ViewBindings.findChildViewById(rootView, id);
            if (subHeaderView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout.
            return new SectionHeaderBinding((ConstraintLayout) rootView, headerActionView,
                    headerTitleView, subHeaderView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }


    public static SectionHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps parent only as a source of layout parameters; a null parent works as
        // long as attachToParent is false, since addView below would otherwise throw
        // NullPointerException.
        View root = inflater.inflate(R.layout.view_list_section_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind receives the inflated root, not parent, so the lookups stay inside this header.
        return bind(root);
    }

}
