/*
 * Binds a layout whose root is itself an ExoPlayer PlayerView, so root and playerView reference
 * one object. Inflation always goes through inflateAttached, which inflates without attaching and
 * adds the view to the parent only when asked.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.castellana200.castellana200.R;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.Objects;

public final class VideoPlayerBinding implements ViewBinding {
    @NonNull
    private final PlayerView root;
    @NonNull
    public final PlayerView playerView;
    private VideoPlayerBinding(@NonNull PlayerView root, @NonNull PlayerView playerView) {
        this.root = root;
        this.playerView = playerView;
    }

    @Override
    @NonNull
    public PlayerView getRoot() {
        return root;
    }

    @SuppressWarnings("unused")
    @NonNull
    public static VideoPlayerBinding inflate(LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    @SuppressWarnings("unused")
    @NonNull
    public static VideoPlayerBinding inflateAttached(LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still uses parent for layout parameters but returns
        // the inflated view itself, which is then attached by hand when requested.
        View view = inflater.inflate(R.layout.activity_video_player, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @SuppressWarnings("unused")
    @NonNull
    public static VideoPlayerBinding bind(@NonNull View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        // No child lookup is needed; the root must be a PlayerView or this cast throws
        // ClassCastException.
        PlayerView playerView = (PlayerView) rootView;
        return new VideoPlayerBinding((PlayerView) rootView, playerView);
    }
}
