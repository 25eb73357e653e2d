/*
 * Binds the events list layout: a recycler view plus an included progress indicator, which is
 * wrapped in its own binding. bind finds the recycler, then finds the progress container and
 * delegates its inner lookups to ProgressIndicatorBinding.bind. It returns the result with the
 * root cast to FrameLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;

public final class FragmentEventsBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final CustomRecyclerView eventRecyclerView;

    /**
     * A nested binding rather than a view, so callers reach the indicator's parts through this
     * object.
     */
    public final ProgressIndicatorBinding eventsProgress;

    private FragmentEventsBinding(FrameLayout rootView, CustomRecyclerView eventRecyclerView,
            ProgressIndicatorBinding eventsProgress) {
        this.rootView = rootView;
        this.eventRecyclerView = eventRecyclerView;
        this.eventsProgress = eventsProgress;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }


    public static FragmentEventsBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.eventRecyclerView;
            CustomRecyclerView eventRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (eventRecyclerView == null) {
                break missingId;
            }

            // The id used here is eventsProgressBar, while the field is named eventsProgress.
            id = R.id.eventsProgressBar;
            View view_events_progress = ViewBindings.findChildViewById(rootView, id);
            if (view_events_progress == null) {
                break missingId;
            }
            // This runs only after the null check, and any lookups inside the included layout are
            // done by that class.
            ProgressIndicatorBinding eventsProgress = ProgressIndicatorBinding.bind(view_events_progress);

            return new FragmentEventsBinding((FrameLayout) rootView, eventRecyclerView,
                    eventsProgress);
        }
        // Only the two lookups above can lead here; a failure inside the nested bind is reported
        // by that call instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
