/*
 * Gives typed access to the views of the document options bottom sheet: a heading, a close button,
 * browser and email rows, and a nested progress indicator. bind checks the required children in a
 * fixed order and stops at the first absent one, throwing with its resource name. The progress
 * indicator is itself wrapped by ProgressIndicatorBinding.bind, so the views inside it are checked
 * as well.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class BottomSheetDocumentOptionsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayoutCompat browserRow;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final LinearLayoutCompat emailRow;

    @NonNull
    public final CustomTextView headingLabel;

    @NonNull
    public final ProgressIndicatorBinding loadingView;

    private BottomSheetDocumentOptionsBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayoutCompat browserRow, @NonNull ImageView closeButton,
            @NonNull LinearLayoutCompat emailRow, @NonNull CustomTextView headingLabel,
            @NonNull ProgressIndicatorBinding loadingView) {
        this.rootView = rootView;
        this.browserRow = browserRow;
        this.closeButton = closeButton;
        this.emailRow = emailRow;
        this.headingLabel = headingLabel;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSheetDocumentOptionsBinding bind(@NonNull View rootView) {
        // id is declared outside the labelled block so the code after the block can still read the
        // id of the lookup that failed.
        int id;
        missingId: {
            id = R.id.browserRow;
            LinearLayoutCompat browserRow = ViewBindings.findChildViewById(rootView, id);
            if (browserRow == null) {
                break missingId;
            }

            // The layout id is closeBtn while the field is closeButton; the lookup depends only on
            // the id.
            id = R.id.closeBtn;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.emailRow;
            LinearLayoutCompat emailRow = ViewBindings.findChildViewById(rootView, id);
            if (emailRow == null) {
                break missingId;
            }

            id = R.id.headingLabel;
            CustomTextView headingLabel = ViewBindings.findChildViewById(rootView, id);
            if (headingLabel == null) {
                break missingId;
            }

            id = R.id.loadingView;
            // Found as a plain View and then wrapped by ProgressIndicatorBinding.bind, which does
            // its own lookups and can throw for views inside it.
            View loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }
            ProgressIndicatorBinding loadingViewBinding = ProgressIndicatorBinding.bind(loadingView);

            return new BottomSheetDocumentOptionsBinding((FrameLayout) rootView, browserRow, closeButton,
                    emailRow, headingLabel, loadingViewBinding);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only through a break; getResourceName gives the full name in the form
        // package:id/entry, so a missing email row yields a message ending in id/emailRow.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
