/*
 * Binds a LinearLayout-rooted counter row with an add container, a text label and a remove
 * container, all required. bind checks addBtn, then countLabel, then removeBtn, and stops at the
 * first one that is absent. No inflate overload is offered, so the view must come from elsewhere.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class CounterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout addBtn;

    @NonNull
    public final CustomTextView countLabel;

    @NonNull
    public final FrameLayout removeBtn;

    private CounterBinding(@NonNull final LinearLayout rootView,
                           @NonNull final FrameLayout addBtn,
                           @NonNull final CustomTextView countLabel,
                           @NonNull final FrameLayout removeBtn) {
        this.rootView = rootView;
        this.addBtn = addBtn;
        this.countLabel = countLabel;
        this.removeBtn = removeBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CounterBinding bind(@NonNull final View rootView) {
        // id always holds the id of the lookup being tried, so the error after the nested checks
        // names exactly the view that was not found; with addBtn present and countLabel absent,
        // the message names countLabel.
        int id = R.id.addBtn;
        final FrameLayout addBtn = ViewBindings.findChildViewById(rootView, id);

        if (addBtn != null) {
            id = R.id.countLabel;
            final CustomTextView countLabel = ViewBindings.findChildViewById(rootView, id);

            if (countLabel != null) {
                id = R.id.removeBtn;
                final FrameLayout removeBtn = ViewBindings.findChildViewById(rootView, id);

                if (removeBtn != null) {
                    // The constructor is reached only after all three lookups succeed, so a partly
                    // bound instance never exists; the cast requires the root to be a
                    // LinearLayout.
                    return new CounterBinding((LinearLayout) rootView, addBtn, countLabel, removeBtn);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
