/*
 * Wraps a CardView whose one required child is the title text view. bind finds the title by id and
 * throws, naming the id, if it is absent. The class only binds an existing view tree and does not
 * inflate a layout itself.
 */
package app.ui.binding;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class TitleCardBinding implements ViewBinding {
    private final CardView rootView;

    public final CustomTextView titleLabel;

    private TitleCardBinding(CardView rootView, CustomTextView titleLabel) {
        this.rootView = rootView;
        this.titleLabel = titleLabel;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }


    public static TitleCardBinding bind(View rootView) {
        // id is set before the lookup so that the error path can name the view that was not found.
        int id;
        missingId: {
            id = R.id.titleLabel;
            CustomTextView titleLabel = ViewBindings.findChildViewById(rootView, id);
            if (titleLabel == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the given root is not a CardView.
            return new TitleCardBinding((CardView) rootView, titleLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
