/*
 * Drives a progress bar from full to zero with a linear ValueAnimator of integers. Only when the
 * animation runs to its end does it flag the timer as expired and call the listener. stop and
 * reset both cancel, which ends the animation without that callback because the adapter remembers
 * the cancel.
 */
package com.dalteza.fusionapplication.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import app.ui.binding.TimerProgressBinding;

/** A bar that empties over a set duration and then tells its listener the time is up. */
public class TimerProgressView extends FrameLayout {
    /**
     * The bar runs from 0 to 1000, so a progress of 500 means half the duration is left.
     */
    private static final int MAX = 1000;

    public interface TimerProgressListener {
        void onComplete();
    }

    private final TimerProgressBinding binding;
    private final ValueAnimator animator = ValueAnimator.ofInt(MAX, 0);
    private TimerProgressListener listener;
    private boolean expired;

    public TimerProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = TimerProgressBinding.inflate(LayoutInflater.from(context), this, true);
        binding.progressBar.setMax(MAX);
        binding.progressBar.setProgress(MAX);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> binding.progressBar.setProgress((int) a.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationStart(android.animation.Animator animation) {
                cancelled = false;
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // ValueAnimator calls onAnimationEnd after onAnimationCancel as well, so this
                // check keeps a cancelled run from counting as expired.
                if (cancelled) return;
                expired = true;
                if (listener != null) listener.onComplete();
            }
        });
    }

    public void setDuration(long millis) {
        animator.setDuration(millis);
    }

    public void setListener(TimerProgressListener listener) {
        this.listener = listener;
    }

    public void start() {
        expired = false;
        // Without a setDuration call, the animator's default duration applies.
        animator.start();
    }

    public void stop() {
        animator.cancel();
    }

    /** Stops the timer and fills the bar again. */
    public void reset() {
        stop();
        expired = false;
        // stop alone leaves the bar where it was; reset also refills it.
        binding.progressBar.setProgress(MAX);
    }

    public boolean isExpired() {
        return expired;
    }
}
