/*
 * Binds a layout whose FrameLayout root holds a single ProgressBar, exposed as progressBar.
 * inflate builds the layout detached, attaches it to parent only when asked, and binds from the
 * layout's own root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;

public final class TimerProgressBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    private TimerProgressBinding(@NonNull FrameLayout rootView,
            @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TimerProgressBinding bind(@NonNull View rootView) {
        int id;
        // With one lookup, the labelled block has a single way out: a missing progressView leads
        // to the exception naming that id. A root that is not a FrameLayout makes the cast below
        // throw ClassCastException.
        missingId: {
            id = R.id.progressView;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            return new TimerProgressBinding((FrameLayout) rootView, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static TimerProgressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // If attachToParent is true and parent is null, addView throws NullPointerException, so
        // callers that attach must pass a parent.
        View root = inflater.inflate(R.layout.view_timer_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
