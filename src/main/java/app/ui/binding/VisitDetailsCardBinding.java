/*
 * Binds a card whose CardView root holds three HeaderWithIconView rows (start time, end time and
 * visit type) plus two CustomTextView labels (reference and status). bind is the only factory: it
 * looks up each id in a fixed order and returns a binding with every field set, or throws an
 * exception naming the first id not found. Callers pass an already inflated root to bind.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.HeaderWithIconView;

public final class VisitDetailsCardBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final HeaderWithIconView endTimeRow;

    @NonNull
    public final CustomTextView referenceLabel;

    @NonNull
    public final HeaderWithIconView startTimeRow;

    @NonNull
    public final CustomTextView statusLabel;

    @NonNull
    public final HeaderWithIconView visitTypeRow;

    private VisitDetailsCardBinding(@NonNull CardView rootView,
            @NonNull HeaderWithIconView endTimeRow, @NonNull CustomTextView referenceLabel,
            @NonNull HeaderWithIconView startTimeRow, @NonNull CustomTextView statusLabel,
            @NonNull HeaderWithIconView visitTypeRow) {
        this.rootView = rootView;
        this.endTimeRow = endTimeRow;
        this.referenceLabel = referenceLabel;
        this.startTimeRow = startTimeRow;
        this.statusLabel = statusLabel;
        this.visitTypeRow = visitTypeRow;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static VisitDetailsCardBinding bind(@NonNull View rootView) {
        int id;
        // Lookup order is endTimeRow, referenceLabel, startTimeRow, statusLabel, visitTypeRow, and
        // id is overwritten before each search. If only statusLabel is missing, the first three
        // lookups succeed, id is left on statusLabel, and visitTypeRow is never checked.
        missingId: {
            id = R.id.endTimeRow;
            HeaderWithIconView endTimeRow = ViewBindings.findChildViewById(rootView, id);
            if (endTimeRow == null) {
                break missingId;
            }

            id = R.id.referenceLabel;
            CustomTextView referenceLabel = ViewBindings.findChildViewById(rootView, id);
            if (referenceLabel == null) {
                break missingId;
            }

            id = R.id.startTimeRow;
            HeaderWithIconView startTimeRow = ViewBindings.findChildViewById(rootView, id);
            if (startTimeRow == null) {
                break missingId;
            }

            id = R.id.statusLabel;
            CustomTextView statusLabel = ViewBindings.findChildViewById(rootView, id);
            if (statusLabel == null) {
                break missingId;
            }

            id = R.id.visitTypeRow;
            HeaderWithIconView visitTypeRow = ViewBindings.findChildViewById(rootView, id);
            if (visitTypeRow == null) {
                break missingId;
            }

            // rootView must be a CardView; otherwise the cast throws ClassCastException, but only
            // after all five children were found.
            return new VisitDetailsCardBinding((CardView) rootView, endTimeRow, referenceLabel,
                    startTimeRow, statusLabel, visitTypeRow);
        }
        // getResourceName turns the numeric id into its full resource name, so the exception
        // message shows a readable name rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
