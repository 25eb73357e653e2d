/*
 * Binds the CustomRelativeLayout root of a PIN entry screen to its caption, PIN input, error text,
 * register button and resend text. bind checks six children, the toolbar first, using nested null
 * checks. It returns a binding only when all six exist and otherwise throws a NullPointerException
 * naming the first missing ID.
 */
package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomEditText;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomRelativeLayout;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class FragmentBraxosPinBinding implements ViewBinding {
    /**
     * The root is typed as CustomRelativeLayout rather than a platform layout, so bind's cast
     * requires the inflated root to be exactly that view class or a subclass of it.
     */
    private final CustomRelativeLayout root;

    public final CustomTextView pinCaption;
    public final CustomEditText pinEntry;
    public final CustomTextView pinError;
    public final CustomMaterialButton register;
    public final CustomTextView resend;

    /**
     * cbreToolbarView is accepted for the presence check only; the five pin-related views and the
     * root are the fields a caller can use.
     */
    private FragmentBraxosPinBinding(CustomRelativeLayout root, CbreToolbar cbreToolbarView, CustomTextView pinCaption, CustomEditText pinEntry, CustomTextView pinError, CustomMaterialButton register, CustomTextView resend) {
        this.root = root;
        this.pinCaption = pinCaption;
        this.pinEntry = pinEntry;
        this.pinError = pinError;
        this.register = register;
        this.resend = resend;
    }

    @Override
    public CustomRelativeLayout getRoot() {
        return root;
    }

    public static FragmentBraxosPinBinding bind(View rootView) {
        int id;
        // Each level assigns id before its lookup and descends only on success, so at the break id
        // is the first ID whose lookup returned null. For example, a missing resend view leaves id
        // at R.id.resend after five successful lookups.
        missingId: {
            id = R.id.cbre_toolbar_view;
            CbreToolbar cbreToolbarView = ViewBindings.findChildViewById(rootView, id);
            if (cbreToolbarView != null) {
                id = R.id.pin_caption;
                CustomTextView pinCaption = ViewBindings.findChildViewById(rootView, id);
                if (pinCaption != null) {
                    id = R.id.pin_entry;
                    // The input is looked up as CustomEditText. A view with the ID pin_entry but
                    // another type throws ClassCastException here, before the remaining checks
                    // run.
                    CustomEditText pinEntry = ViewBindings.findChildViewById(rootView, id);
                    if (pinEntry != null) {
                        id = R.id.pin_error;
                        CustomTextView pinError = ViewBindings.findChildViewById(rootView, id);
                        if (pinError != null) {
                            id = R.id.register;
                            CustomMaterialButton register = ViewBindings.findChildViewById(rootView, id);
                            if (register != null) {
                                id = R.id.resend;
                                CustomTextView resend = ViewBindings.findChildViewById(rootView, id);
                                if(resend != null) {
                                    // The cast to CustomRelativeLayout happens only in the
                                    // innermost branch, after all six children are found.
                                    return new FragmentBraxosPinBinding((CustomRelativeLayout) rootView,
                                            cbreToolbarView,
                                            pinCaption,
                                            pinEntry,
                                            pinError,
                                            register,
                                            resend);
                                }
                            }
                        }
                    }
                }
            }
            // Any success returns before this point, so every path that reaches the break has a
            // null lookup behind it.
            break missingId;
        }
        // The resource name is looked up only on this failure path, so a successful bind never
        // calls getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
