/*
 * Binds a FrameLayout root to its single InfoLabelView child and fails at once when that child is
 * absent, rather than producing a binding with a null field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.InfoLabelView;

public final class InfoLabelBinding implements ViewBinding {

    private final FrameLayout rootView;
    public final InfoLabelView infoLabel;

    private InfoLabelBinding(FrameLayout frameLayout, InfoLabelView infoLabelView) {
        this.rootView = frameLayout;
        this.infoLabel = infoLabelView;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static InfoLabelBinding bind(View view) {
        InfoLabelView infoLabel = (InfoLabelView) ViewBindings.findChildViewById(view, R.id.infoLabel);
        if (infoLabel != null) {
            // The root is cast to FrameLayout only after the label is found; a root of another
            // type throws ClassCastException.
            return new InfoLabelBinding((FrameLayout) view, infoLabel);
        }
        // getResourceName turns the numeric id into its resource name for the error message.
        String missingId = view.getResources().getResourceName(R.id.infoLabel);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
