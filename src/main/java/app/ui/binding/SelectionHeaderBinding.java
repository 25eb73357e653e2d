/*
 * Binds a header whose LinearLayout root serves both as the root and as selectionLayout, holding a
 * title and a subtitle text view that bind finds.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class SelectionHeaderBinding implements ViewBinding {
    /**
     * rootView and selectionLayout always refer to the same object, since bind passes the cast
     * root for both.
     */
    private final LinearLayout rootView;
    public final LinearLayout selectionLayout;
    public final CustomTextView selectionSubtitleView;
    public final CustomTextView selectionTitleView;

    private SelectionHeaderBinding(LinearLayout rootView, LinearLayout selectionLayout, CustomTextView selectionSubtitleView, CustomTextView selectionTitleView) {
        this.rootView = rootView;
        this.selectionLayout = selectionLayout;
        this.selectionSubtitleView = selectionSubtitleView;
        this.selectionTitleView = selectionTitleView;
    }

    public static SelectionHeaderBinding bind(View view) {
        // The root is cast before any lookup, so a root of the wrong type fails with
        // ClassCastException even when children are also missing.
        LinearLayout selectionLayout = (LinearLayout) view;
        int missingId = R.id.selectionSubtitleView;
        // The subtitle is checked before the title, so when both are absent the message names
        // selectionSubtitleView.
        CustomTextView selectionSubtitleView = (CustomTextView) ViewBindings.findChildViewById(view, R.id.selectionSubtitleView);
        if (selectionSubtitleView != null) {
            missingId = R.id.selectionTitleView;
            CustomTextView selectionTitleView = (CustomTextView) ViewBindings.findChildViewById(view, R.id.selectionTitleView);
            if (selectionTitleView != null) {
                return new SelectionHeaderBinding(selectionLayout, selectionLayout, selectionSubtitleView, selectionTitleView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
