/*
 * Binds a request list item whose root is a CardView, checking ten required children and exposing
 * seven of them as fields: two buttons, two header-with-icon rows, an image header and two text
 * labels. bind walks the children in a fixed order, each lookup nested inside the previous check,
 * and builds the binding only when every one is present. The divider and both guidelines take part
 * in that check, so a layout lacking any of them cannot be bound, though none of the three is
 * reachable from the returned object.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.AdjustableImageHeaderView;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.HeaderWithIconView;

public final class RequestItemBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final CustomMaterialButton cancelRequestBtn;

    @NonNull
    public final HeaderWithIconView cancellationRow;

    @NonNull
    public final AdjustableImageHeaderView imageHeaderView;

    @NonNull
    public final HeaderWithIconView requestDateRow;

    @NonNull
    public final CustomTextView requestIdLabel;

    @NonNull
    public final CustomTextView requestStatusLabel;

    @NonNull
    public final CustomMaterialButton viewDetailsBtn;

    // divider and guidelines are only checked for presence, not kept
    private RequestItemBinding(@NonNull final CardView rootView,
                               @NonNull final CustomMaterialButton cancelRequestBtn,
                               @NonNull final HeaderWithIconView cancellationRow,
                               @NonNull final View divider,
                               @NonNull final Guideline guidelineEnd,
                               @NonNull final Guideline guidelineStart,
                               @NonNull final AdjustableImageHeaderView imageHeaderView,
                               @NonNull final HeaderWithIconView requestDateRow,
                               @NonNull final CustomTextView requestIdLabel,
                               @NonNull final CustomTextView requestStatusLabel,
                               @NonNull final CustomMaterialButton viewDetailsBtn) {
        this.rootView = rootView;
        this.cancelRequestBtn = cancelRequestBtn;
        this.cancellationRow = cancellationRow;
        this.imageHeaderView = imageHeaderView;
        this.requestDateRow = requestDateRow;
        this.requestIdLabel = requestIdLabel;
        this.requestStatusLabel = requestStatusLabel;
        this.viewDetailsBtn = viewDetailsBtn;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static RequestItemBinding bind(@NonNull final View rootView) {
        // The check order is cancelRequestBtn, cancellationRow, divider, guidelineEnd,
        // guidelineStart, imageHeaderView, requestDateRow, requestIdLabel, requestStatusLabel,
        // viewDetailsBtn; id is updated before each lookup, so if both requestDateRow and
        // viewDetailsBtn are missing the error names requestDateRow, because the walk stops there.
        int id = R.id.cancelRequestBtn;
        final CustomMaterialButton cancelRequestBtn = ViewBindings.findChildViewById(rootView, id);

        if (cancelRequestBtn != null) {
            id = R.id.cancellationRow;
            final HeaderWithIconView cancellationRow = ViewBindings.findChildViewById(rootView, id);

            if (cancellationRow != null) {
                id = R.id.divider;
                final View divider = ViewBindings.findChildViewById(rootView, id);

                if (divider != null) {
                    // findChildViewById's return type is inferred from the declared local type, so
                    // a view that has this id but is not a Guideline throws ClassCastException at
                    // the assignment instead of yielding null; the same holds for every typed
                    // lookup here.
                    id = R.id.guidelineEnd;
                    final Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);

                    if (guidelineEnd != null) {
                        id = R.id.guidelineStart;
                        final Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);

                        if (guidelineStart != null) {
                            id = R.id.imageHeaderView;
                            final AdjustableImageHeaderView imageHeaderView = ViewBindings.findChildViewById(rootView, id);

                            if (imageHeaderView != null) {
                                id = R.id.requestDateRow;
                                final HeaderWithIconView requestDateRow = ViewBindings.findChildViewById(rootView, id);

                                if (requestDateRow != null) {
                                    id = R.id.requestIdLabel;
                                    final CustomTextView requestIdLabel = ViewBindings.findChildViewById(rootView, id);

                                    if (requestIdLabel != null) {
                                        id = R.id.requestStatusLabel;
                                        final CustomTextView requestStatusLabel = ViewBindings.findChildViewById(rootView, id);

                                        if (requestStatusLabel != null) {
                                            id = R.id.viewDetailsBtn;
                                            final CustomMaterialButton viewDetailsBtn = ViewBindings.findChildViewById(rootView, id);

                                            if (viewDetailsBtn != null) {
                                                // The cast requires a CardView root; the constructor
                                                // then keeps only the seven exposed children and
                                                // drops the divider and guidelines.
                                                return new RequestItemBinding((CardView) rootView, cancelRequestBtn, cancellationRow, divider, guidelineEnd, guidelineStart, imageHeaderView, requestDateRow, requestIdLabel, requestStatusLabel, viewDetailsBtn);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null; getResourceName turns the id of that failed
        // lookup into a full resource name so the message identifies the exact missing child.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
