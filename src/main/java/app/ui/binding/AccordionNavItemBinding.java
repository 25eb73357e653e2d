/*
 * Binds an accordion navigation row to its single text child and checks at bind time that the
 * child exists, so callers can use navText without null checks. The inflate path attaches the
 * layout directly into the given parent and then binds that parent.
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

public final class AccordionNavItemBinding implements ViewBinding {

    private final View rootView;
    public final CustomTextView navText;

    private AccordionNavItemBinding(View rootView, CustomTextView navTxt) {
        this.rootView = rootView;
        this.navText = navTxt;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Looks up nav_text under rootView; when it is absent, the id's resource name goes into the
     * exception message instead of a partly filled binding being returned.
     */
    public static AccordionNavItemBinding bind(View rootView) {
        CustomTextView navText = (CustomTextView) ViewBindings.findChildViewById(rootView, R.id.nav_text);
        if (navText != null) {
            return new AccordionNavItemBinding(rootView, navText);
        }
        String missingId = rootView.getResources().getResourceName(R.id.nav_text);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The two-argument inflate attaches the layout's views to parent, which then becomes the root,
     * so a null parent is rejected first.
     */
    public static AccordionNavItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.accoridon_nav_item, parent);
        return bind(parent);
    }
}
