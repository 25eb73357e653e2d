/*
 * Gives typed access to the views of the fragment_concierge_request_details layout. Both inflate
 * overloads build the view tree from that layout and pass the root to bind. bind finds thirteen
 * child views by ID, checks that each is present and hands them to the private constructor. The
 * resulting object exposes the root through getRoot and the header, divider, image, label,
 * response, subscription and QR button views as public final fields. A layout that lacks any of
 * the thirteen IDs fails in bind with a NullPointerException naming that ID, so the layout and
 * this class have to change together.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.AdjustableImageHeaderView;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.ImageViewer;
import com.dalteza.fusionapplication.customview.customfields.qrscanner.CustomFieldListResponseView;
import com.dalteza.fusionapplication.customview.customfields.spaces.CustomFieldResponseContainer;

public final class ConciergeRequestDetailsBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot; bind only produces a binding when the root is a
     * LinearLayoutCompat.
     */
    private final LinearLayoutCompat rootView;

    public final CustomTextView detailsHeader;

    public final View divider;

    public final AdjustableImageHeaderView imageHeaderView;

    public final ImageViewer imageViewer;

    public final CustomTextView requestDateLabel;

    public final CustomTextView requestIdLabel;

    public final CustomTextView requestStatusLabel;

    public final CustomFieldResponseContainer responseContainer;

    public final CustomFieldListResponseView subscriptionDetails;

    public final CustomTextView subscriptionTitle;

    /**
     * Filled from the view with ID viewQrBtn, so the field name and the layout ID differ.
     */
    public final CustomMaterialButton viewQrButton;

    /**
     * Private, so instances come only from bind. Its parameters follow the same order as the
     * lookups in bind, and adding a view means changing both places.
     */
    private ConciergeRequestDetailsBinding(LinearLayoutCompat rootView, CbreToolbar cbreToolbarView,
            FrameLayout contentContainer, CustomTextView detailsHeader, View divider,
            AdjustableImageHeaderView imageHeaderView, ImageViewer imageViewer,
            CustomTextView requestDateLabel, CustomTextView requestIdLabel,
            CustomTextView requestStatusLabel, CustomFieldResponseContainer responseContainer,
            ScrollView scrollView, CustomFieldListResponseView subscriptionDetails,
            CustomTextView subscriptionTitle, CustomMaterialButton viewQrButton) {
        this.rootView = rootView;
        this.detailsHeader = detailsHeader;
        this.divider = divider;
        this.imageHeaderView = imageHeaderView;
        this.imageViewer = imageViewer;
        this.requestDateLabel = requestDateLabel;
        this.requestIdLabel = requestIdLabel;
        this.requestStatusLabel = requestStatusLabel;
        this.responseContainer = responseContainer;
        this.subscriptionDetails = subscriptionDetails;
        this.subscriptionTitle = subscriptionTitle;
        this.viewQrButton = viewQrButton;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * For callers with no parent: same as inflate(inflater, null, false). The root gets no layout
     * parameters from a parent and is not attached anywhere.
     */
    public static ConciergeRequestDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false, so a given parent only supplies layout parameters. The
     * root is then added by addView only when attachToParent is true. A true attachToParent with a
     * null parent fails at addView with a NullPointerException.
     */
    public static ConciergeRequestDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_concierge_request_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Expects a root built from the same layout. For example, a root lacking only the scrollView
     * ID passes the first ten lookups and breaks at the eleventh. The thrown message then ends
     * with the resource name of scrollView.
     */
    public static ConciergeRequestDetailsBinding bind(View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        // Leaving this block by break skips the return, so the code after the block runs only when
        // some lookup returned null.
        missingId: {
            // The toolbar, content container and scroll view must be present as well; if any is
            // absent, bind throws exactly as for the other children.
            id = R.id.cbre_toolbar_view;
            CbreToolbar cbreToolbarView = ViewBindings.findChildViewById(rootView, id);
            if (cbreToolbarView == null) {
                break missingId;
            }

            id = R.id.contentContainer;
            FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.detailsHeader;
            CustomTextView detailsHeader = ViewBindings.findChildViewById(rootView, id);
            if (detailsHeader == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.imageHeaderView;
            AdjustableImageHeaderView imageHeaderView = ViewBindings.findChildViewById(rootView, id);
            if (imageHeaderView == null) {
                break missingId;
            }

            id = R.id.imageViewer;
            ImageViewer imageViewer = ViewBindings.findChildViewById(rootView, id);
            if (imageViewer == null) {
                break missingId;
            }

            id = R.id.requestDateLabel;
            CustomTextView requestDateLabel = ViewBindings.findChildViewById(rootView, id);
            if (requestDateLabel == null) {
                break missingId;
            }

            id = R.id.requestIdLabel;
            CustomTextView requestIdLabel = ViewBindings.findChildViewById(rootView, id);
            if (requestIdLabel == null) {
                break missingId;
            }

            id = R.id.requestStatusLabel;
            CustomTextView requestStatusLabel = ViewBindings.findChildViewById(rootView, id);
            if (requestStatusLabel == null) {
                break missingId;
            }

            id = R.id.responseContainer;
            CustomFieldResponseContainer responseContainer = ViewBindings.findChildViewById(rootView, id);
            if (responseContainer == null) {
                break missingId;
            }

            id = R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.subscriptionDetails;
            CustomFieldListResponseView subscriptionDetails = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionDetails == null) {
                break missingId;
            }

            id = R.id.subscriptionTitle;
            CustomTextView subscriptionTitle = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionTitle == null) {
                break missingId;
            }

            id = R.id.viewQrBtn;
            CustomMaterialButton viewQrBtn = ViewBindings.findChildViewById(rootView, id);
            if (viewQrBtn == null) {
                break missingId;
            }

            // Casting requires the root to be a LinearLayoutCompat. Any other root type throws
            // ClassCastException here rather than the missing-view NullPointerException.
            return new ConciergeRequestDetailsBinding((LinearLayoutCompat) rootView, cbreToolbarView,
                    contentContainer, detailsHeader, divider, imageHeaderView, imageViewer,
                    requestDateLabel, requestIdLabel, requestStatusLabel, responseContainer,
                    scrollView, subscriptionDetails, subscriptionTitle, viewQrBtn);
        }
        // getResourceName turns the integer ID into its full package:type/entry name for the
        // message. This makes the missing view identifiable without looking up the number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
