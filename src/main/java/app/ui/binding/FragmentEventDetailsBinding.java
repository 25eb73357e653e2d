/*
 * Binds the event details layout to a toolbar, a footer button and a recycler view, which callers
 * read through final fields. bind checks four child ids in order and stops at the first missing
 * one. When all four are found, it builds the binding with the root cast to ConstraintLayout. The
 * placeholder view is required for success but is not kept.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;
import com.dalteza.fusionapplication.customview.FooterButton;

/**
 * Definitions for a class used to hold multiple views together
 */
public final class FragmentEventDetailsBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout root;

    /**
     * Filled from the view with id cbre_toolbar_view, so the field name and the layout id differ.
     */
    public final CbreToolbar toolbar;

    /**
     * Comes from the eventDetailsFooterBtn id; renaming the id in the layout means updating the
     * lookup in bind, not this field.
     */
    public final FooterButton footerButton;

    public final CustomRecyclerView recyclerView;

    /**
     * The placeHolder argument is accepted so that bind can pass every view it verified, but only
     * three of them are stored.
     */
    private FragmentEventDetailsBinding(ConstraintLayout root,
                                CbreToolbar cbreToolbarView,
                                FooterButton footerButton,
                                CustomRecyclerView eventDetailsRecyclerView,
                                View placeHolder) {
        this.root = root;
        this.toolbar = cbreToolbarView;
        this.footerButton = footerButton;
        this.recyclerView = eventDetailsRecyclerView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static FragmentEventDetailsBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.cbre_toolbar_view;
            CbreToolbar cbreToolbarView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (cbreToolbarView == null) {
                break missingId;
            }

            id = R.id.eventDetailsFooterBtn;
            FooterButton eventDetailsFooterBtn = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (eventDetailsFooterBtn == null) {
                break missingId;
            }

            id = R.id.eventDetailsRecyclerView;
            CustomRecyclerView eventDetailsRecyclerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (eventDetailsRecyclerView == null) {
                break missingId;
            }

            // Even though no field keeps it, a layout without place_holder makes bind throw.
            id = R.id.place_holder;
            View placeHolder = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (placeHolder == null) {
                break missingId;
            }

            return new FragmentEventDetailsBinding((ConstraintLayout) rootView, cbreToolbarView,
                    eventDetailsFooterBtn, eventDetailsRecyclerView, placeHolder);
        }
        // id still holds the failed lookup's value because the break skips every later assignment.
        // For example, a missing footer leaves id at eventDetailsFooterBtn, and that is the name
        // in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
