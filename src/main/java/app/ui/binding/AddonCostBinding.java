/*
 * Binds an already inflated layout whose root is a ConstraintLayout, looking up a cost, a status
 * and a title text view, a barrier and three guidelines by ID. bind checks the IDs in a fixed
 * order and throws with the name of the first one it cannot find. Otherwise it returns a binding
 * that keeps the root and the three text views; the barrier and guidelines only have to exist.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

/**
 * Definitions for a class used to hold multiple views together
 */
public final class AddonCostBinding implements androidx.viewbinding.ViewBinding {
    /**
     * The same view that was passed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    private final ConstraintLayout root;

    public final CustomTextView addonCost;

    public final CustomTextView addonStatus;

    public final CustomTextView addonTitle;

    /**
     * Accepts every view that bind looked up so the call can pass all of them, but assigns only
     * the root and the three text views.
     */
    private AddonCostBinding(ConstraintLayout root, CustomTextView addonCost,
                             CustomTextView addonStatus, CustomTextView addonTitle,
                             Barrier costBarrier, Guideline costGuideline,
                             Guideline endGuideline, Guideline startGuideline) {
        this.root = root;
        this.addonCost = addonCost;
        this.addonStatus = addonStatus;
        this.addonTitle = addonTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static AddonCostBinding bind(View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still holding the ID just tried, and
        // the code after the block reports that one. For example, if addonStatus is absent, id
        // stays R.id.addonStatus and addonTitle is never looked up.
        missingId: {
            id = R.id.addonCost;
            CustomTextView addonCost = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (addonCost == null) {
                break missingId;
            }

            id = R.id.addonStatus;
            CustomTextView addonStatus = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (addonStatus == null) {
                break missingId;
            }

            id = R.id.addonTitle;
            CustomTextView addonTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (addonTitle == null) {
                break missingId;
            }

            id = R.id.costBarrier;
            Barrier costBarrier = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (costBarrier == null) {
                break missingId;
            }

            id = R.id.costGuideline;
            Guideline costGuideline = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (costGuideline == null) {
                break missingId;
            }

            id = R.id.endGuideline;
            Guideline endGuideline = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (endGuideline == null) {
                break missingId;
            }

            id = R.id.startGuideline;
            Guideline startGuideline = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (startGuideline == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded; the cast throws ClassCastException if
            // rootView is not a ConstraintLayout.
            return new AddonCostBinding((ConstraintLayout) rootView, addonCost, addonStatus,
                    addonTitle, costBarrier, costGuideline, endGuideline, startGuideline);
        }
        // getResourceName turns the numeric ID into its package:type/entry name so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
