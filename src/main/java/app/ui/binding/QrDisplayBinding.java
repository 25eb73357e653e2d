/*
 * Holds typed references to the views of the QR display screen: a toolbar, heading and subheading
 * labels, a progress bar, the image view for the QR code, refresh and contact buttons, a help
 * heading and a divider. inflate builds the fragment_qr_display layout, attaches it to a parent
 * only when asked, and hands the new root to bind. bind resolves all nine children or throws,
 * naming the first one missing. The resulting object is immutable, and its root must be a
 * LinearLayoutCompat.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomProgressBar;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class QrDisplayBinding implements ViewBinding {
    private final LinearLayoutCompat rootView;

    public final CbreToolbar cbreToolbar;

    public final CustomMaterialButton contactButton;

    public final View divider;

    public final CustomTextView headingLabel;

    public final CustomTextView helpHeadingLabel;

    public final CustomProgressBar loadingView;

    public final ImageView qrCodeView;

    /**
     * The field name refreshBtn matches the layout id, while the constructor and bind call the
     * same view refreshButton.
     */
    public final CustomMaterialButton refreshBtn;

    public final CustomTextView subheadingLabel;

    private QrDisplayBinding(LinearLayoutCompat rootView, CbreToolbar cbreToolbar,
            CustomMaterialButton contactButton, View divider, CustomTextView headingLabel,
            CustomTextView helpHeadingLabel, CustomProgressBar loadingView, ImageView qrCodeView,
            CustomMaterialButton refreshButton, CustomTextView subheadingLabel) {
        this.rootView = rootView;
        this.cbreToolbar = cbreToolbar;
        this.contactButton = contactButton;
        this.divider = divider;
        this.headingLabel = headingLabel;
        this.helpHeadingLabel = helpHeadingLabel;
        this.loadingView = loadingView;
        this.qrCodeView = qrCodeView;
        this.refreshBtn = refreshButton;
        this.subheadingLabel = subheadingLabel;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }


    /**
     * Nine required lookups run in the order below, and the first absent one aborts with its id.
     * contactButton binds the id contactBtn, so layout renames must be mirrored here.
     */
    public static QrDisplayBinding bind(View rootView) {
        // id is overwritten before each lookup, so when a break leaves the block it still holds
        // the failing id; for example, if refreshBtn is absent, the message names refreshBtn even
        // though the seven views before it were found.
        int id;
        missingId: {
            id = R.id.cbre_toolbar_view;
            CbreToolbar cbreToolbar = ViewBindings.findChildViewById(rootView, id);
            if (cbreToolbar == null) {
                break missingId;
            }

            id = R.id.contactBtn;
            CustomMaterialButton contactButton = ViewBindings.findChildViewById(rootView, id);
            if (contactButton == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.headingLabel;
            CustomTextView headingLabel = ViewBindings.findChildViewById(rootView, id);
            if (headingLabel == null) {
                break missingId;
            }

            id = R.id.helpHeadingLabel;
            CustomTextView helpHeadingLabel = ViewBindings.findChildViewById(rootView, id);
            if (helpHeadingLabel == null) {
                break missingId;
            }

            id = R.id.loadingView;
            CustomProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.qrCodeView;
            ImageView qrCodeView = ViewBindings.findChildViewById(rootView, id);
            if (qrCodeView == null) {
                break missingId;
            }

            id = R.id.refreshBtn;
            CustomMaterialButton refreshButton = ViewBindings.findChildViewById(rootView, id);
            if (refreshButton == null) {
                break missingId;
            }

            id = R.id.subheadingLabel;
            CustomTextView subheadingLabel = ViewBindings.findChildViewById(rootView, id);
            if (subheadingLabel == null) {
                break missingId;
            }

            // This is reached only after all nine lookups succeed; the cast throws
            // ClassCastException if the root is some other view type.
            return new QrDisplayBinding((LinearLayoutCompat) rootView, cbreToolbar, contactButton,
                    divider, headingLabel, helpHeadingLabel, loadingView, qrCodeView, refreshButton,
                    subheadingLabel);
        }
        // getResourceName renders the id as package:type/entry, and the method throws
        // NullPointerException instead of returning a partly filled binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }


    /**
     * This inflates with no parent and no attaching, so the root gets no layout parameters from a
     * parent until it is added somewhere.
     */
    public static QrDisplayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }


    public static QrDisplayBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing false lets parent supply layout parameters for the root while keeping the
        // inflated root as the return value; attaching is done by hand below.
        View root = inflater.inflate(R.layout.fragment_qr_display, parent, false);
        // Setting attachToParent to true with a null parent fails with NullPointerException at
        // addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the attach, so if a view is missing, the exception is thrown with the
        // root already inside parent.
        return bind(root);
    }

}
