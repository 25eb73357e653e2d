/*
 * Binds the two option rows of a card options bottom sheet, delete card and make default, to typed
 * fields of an already inflated layout. bind is the only way to build it: it looks up both
 * children by id and calls the private constructor only when both are found, otherwise it throws
 * with the missing view's resource name.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class BottomSheetCardOptionsBinding implements ViewBinding {
    private final LinearLayoutCompat root;

    public final CustomTextView deleteCardOption;
    public final CustomTextView makeDefaultOption;

    private BottomSheetCardOptionsBinding(LinearLayoutCompat root, CustomTextView deleteCardOption, CustomTextView makeDefaultOption) {
        this.root = root;
        this.deleteCardOption = deleteCardOption;
        this.makeDefaultOption = makeDefaultOption;
    }

    @Override
    public @NonNull LinearLayoutCompat getRoot() {
        return this.root;
    }

    public static BottomSheetCardOptionsBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block is left with id still holding the id of the lookup that returned
        // null; makeDefaultOption is only looked up once deleteCardOption is found, so a layout
        // lacking both reports deleteCardOption.
        missingId: {
            id = R.id.deleteCardOption;
            CustomTextView deleteCardOption = ViewBindings.findChildViewById(rootView, id);
            if (deleteCardOption != null) {
                id = R.id.makeDefaultOption;
                CustomTextView makeDefaultOption = ViewBindings.findChildViewById(rootView, id);
                if (makeDefaultOption != null) {
                    // The root itself must be a LinearLayoutCompat; another root type fails this
                    // cast with a ClassCastException instead of the missing-view error.
                    return new BottomSheetCardOptionsBinding((LinearLayoutCompat) rootView, deleteCardOption, makeDefaultOption);
                }
            }
            break missingId;
        }
        String message = "Missing required view with ID: ";
        String concat = message.concat(rootView.getResources().getResourceName(id));
        throw new NullPointerException(concat);
    }

}
