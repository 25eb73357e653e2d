/*
 * Binds the row_header_with_icon layout, rooted in a ConstraintLayout, to an icon, a status button
 * and title and subtitle texts. inflate builds the tree and calls bind, which requires five
 * children in a fixed order. bind throws a NullPointerException naming the first absent child.
 * subtitleContainer must exist even though no field keeps it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomButton;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class RowHeaderWithIconBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final AppCompatImageView iconImage;
    public final CustomButton statusLabel;
    public final CustomTextView subtitleView;
    public final CustomTextView titleView;

    private RowHeaderWithIconBinding(ConstraintLayout root, AppCompatImageView iconImage, CustomButton statusLabel, LinearLayout subtitleContainer, CustomTextView subtitleView, CustomTextView titleView) {
        this.root = root;
        this.iconImage = iconImage;
        this.statusLabel = statusLabel;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() {
        return this.root;
    }

    public static RowHeaderWithIconBinding bind(@NonNull View rootView) {
        // Lookups run iconImage, statusLabel, subtitleContainer, subtitleView, then titleView. id
        // is overwritten before each one, so a failed check leaves it naming that view. For
        // example, if only titleView is missing, the first four succeed and the exception names
        // titleView.
        int id = R.id.iconImage;
        AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
        if (iconImage != null) {
            id = R.id.statusLabel;
            CustomButton statusLabel = ViewBindings.findChildViewById(rootView, id);
            if (statusLabel != null) {
                id = R.id.subtitleContainer;
                LinearLayout subtitleContainer = ViewBindings.findChildViewById(rootView, id);
                if (subtitleContainer != null) {
                    id = R.id.subtitleView;
                    CustomTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
                    if (subtitleView != null) {
                        id = R.id.titleView;
                        CustomTextView titleView = ViewBindings.findChildViewById(rootView, id);
                        if(titleView != null) {
                            // The root cast comes only after all five children are found, so a
                            // root of another type throws ClassCastException here.
                            return new RowHeaderWithIconBinding(
                                    (ConstraintLayout) rootView,
                                    iconImage, statusLabel, subtitleContainer,
                                    subtitleView, titleView);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static RowHeaderWithIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater derive layout params from
        // parent without adding the view. addView then attaches it only when asked, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.row_header_with_icon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
