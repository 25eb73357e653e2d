/*
 * Binds a radio option row holding a quantity and price view, a radio button, a subtitle and a
 * title. bind requires all four children and fails on the first missing one, while only the two
 * text views are kept as fields. inflate merges the layout into the given parent and binds that
 * parent as the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomRadioButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.formfields.QuantityPriceView;

import java.util.Objects;

public final class RadioItemBinding implements ViewBinding {

    private final View rootView;
    public final CustomTextView subtitle;
    public final CustomTextView title;

    private RadioItemBinding(View rootView, QuantityPriceView quantityView, CustomRadioButton radioView, CustomTextView subTitle, CustomTextView titleTv) {
        this.rootView = rootView;
        this.subtitle = subTitle;
        this.title = titleTv;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public static RadioItemBinding bind(View rootView) {
        // Lookups run in the order quantityView, radioView, subTitle, title, with i updated before
        // each one; if only title is missing, the exception names title.
        int i = R.id.quantityView;
        QuantityPriceView quantityView = (QuantityPriceView) ViewBindings.findChildViewById(rootView, i);
        if (quantityView != null) {
            i = R.id.radioView;
            CustomRadioButton radioView = (CustomRadioButton) ViewBindings.findChildViewById(rootView, i);
            if (radioView != null) {
                i = R.id.subTitle;
                CustomTextView subTitle = (CustomTextView) ViewBindings.findChildViewById(rootView, i);
                if (subTitle != null) {
                    i = R.id.title;
                    CustomTextView title = (CustomTextView) ViewBindings.findChildViewById(rootView, i);
                    if (title != null) {
                        return new RadioItemBinding(rootView, quantityView, radioView, subTitle, title);
                    }
                }
            }
        }
        // Children found before the failing one are dropped, so no binding is returned with some
        // views unresolved.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * With a non-null parent, the two-argument inflate adds the inflated views to parent, so bind
     * searches parent and the returned binding's root is parent rather than a new view.
     */
    public static RadioItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.view_radio_item, parent);
        return bind(parent);
    }
}
