/*
 * Binds the "my bookings" list layout: an empty-state view, a recycler view and an included
 * progress indicator. bind resolves the three ids in order and turns the progress container into a
 * nested ProgressIndicatorBinding. It then builds the result with the root cast to FrameLayout.
 * Any missing id ends the method with a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;
import com.dalteza.fusionapplication.customview.EmptyStateView;

public final class FragmentEventsMybookingsListBinding implements ViewBinding {
    private final FrameLayout rootView;

    /**
     * Required even when the list has entries; bind fails if the layout lacks it.
     */
    public final EmptyStateView emptyBookingView;

    /**
     * Filled from id eventMyBookingsListRv; the field drops the Rv suffix.
     */
    public final CustomRecyclerView eventMyBookingsList;

    /**
     * A nested binding built from the view with id myEventProgressBar, not the view itself.
     */
    public final ProgressIndicatorBinding myEventProgress;

    private FragmentEventsMybookingsListBinding(FrameLayout rootView, EmptyStateView emptyBookingView,
            CustomRecyclerView eventMyBookingsList, ProgressIndicatorBinding myEventProgress) {
        this.rootView = rootView;
        this.emptyBookingView = emptyBookingView;
        this.eventMyBookingsList = eventMyBookingsList;
        this.myEventProgress = myEventProgress;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }


    public static FragmentEventsMybookingsListBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.emptyBookingView;
            EmptyStateView emptyBookingView = ViewBindings.findChildViewById(rootView, id);
            if (emptyBookingView == null) {
                break missingId;
            }

            id = R.id.eventMyBookingsListRv;
            CustomRecyclerView eventMyBookingsList = ViewBindings.findChildViewById(rootView, id);
            if (eventMyBookingsList == null) {
                break missingId;
            }

            // The container is looked up and null-checked here so that a missing include is
            // reported by this class with its own id.
            id = R.id.myEventProgressBar;
            View view_my_event_progress = ViewBindings.findChildViewById(rootView, id);
            if (view_my_event_progress == null) {
                break missingId;
            }
            // Delegates the included layout's lookups to ProgressIndicatorBinding.bind, which
            // handles any gaps inside that layout itself.
            ProgressIndicatorBinding myEventProgress = ProgressIndicatorBinding.bind(view_my_event_progress);

            return new FragmentEventsMybookingsListBinding((FrameLayout) rootView, emptyBookingView,
                    eventMyBookingsList, myEventProgress);
        }
        // Reached only through a break, with id still set to the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
