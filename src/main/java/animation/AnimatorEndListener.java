package animation;

import android.animation.AnimatorListenerAdapter;

/** An animator listener for callers that only need onAnimationEnd. */
public class AnimatorEndListener extends AnimatorListenerAdapter {
}
