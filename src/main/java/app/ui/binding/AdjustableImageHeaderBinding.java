/*
 * Holds typed references to a header made of one image and three text views inside a
 * ConstraintLayout root. bind checks each required child in a fixed order and fails on the first
 * one missing. inflate creates the layout detached, adds it to the parent only when asked, then
 * binds the new root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class AdjustableImageHeaderBinding implements ViewBinding {

    private final ConstraintLayout rootView;
    public final ImageView headerImage;
    public final CustomTextView headerSubtitle;
    public final CustomTextView headerSubtitleTwo;
    public final CustomTextView headerTitle;

    private AdjustableImageHeaderBinding(ConstraintLayout constraintLayout, ImageView headerImgView, CustomTextView headerSubTv, CustomTextView headerSubTvTwo, CustomTextView headerTitleTv) {
        this.rootView = constraintLayout;
        this.headerImage = headerImgView;
        this.headerSubtitle = headerSubTv;
        this.headerSubtitleTwo = headerSubTvTwo;
        this.headerTitle = headerTitleTv;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static AdjustableImageHeaderBinding bind(View view) {
        // i is reassigned before each lookup, so when the chain falls through it holds the id that
        // was not found; for example, if headerImage and headerSubtitle are present but
        // headerSubtitleTwo is missing, the message names headerSubtitleTwo.
        int i = R.id.headerImage;
        ImageView headerImage = (ImageView) ViewBindings.findChildViewById(view, i);
        if (headerImage != null) {
            i = R.id.headerSubtitle;
            CustomTextView headerSubtitle = (CustomTextView) ViewBindings.findChildViewById(view, i);
            if (headerSubtitle != null) {
                i = R.id.headerSubtitleTwo;
                CustomTextView headerSubtitleTwo = (CustomTextView) ViewBindings.findChildViewById(view, i);
                if (headerSubtitleTwo != null) {
                    i = R.id.headerTitle;
                    CustomTextView headerTitle = (CustomTextView) ViewBindings.findChildViewById(view, i);
                    if (headerTitle != null) {
                        // The root cast assumes the layout's top element is a ConstraintLayout;
                        // any other view type raises ClassCastException here.
                        return new AdjustableImageHeaderBinding((ConstraintLayout) view, headerImage, headerSubtitle, headerSubtitleTwo, headerTitle);
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static AdjustableImageHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still lets parent shape the layout parameters, while
        // attachToParent decides whether to attach; parent may be null only when attachToParent is
        // false, since addView would otherwise be called on null.
        View root = inflater.inflate(R.layout.view_adjustable_image_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
