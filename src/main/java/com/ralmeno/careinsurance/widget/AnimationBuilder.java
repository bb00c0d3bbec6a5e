/*
 * Collects three settings in fields that start at 0 and builds a fresh ScaleAnimation on each
 * play, so one builder can be played again.
 */
package com.ralmeno.careinsurance.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Grows a view in from half its size about its centre: of(view).duration(ms).delay(ms)
 * .repeat(count).play(). clearAnimation on the view stops it.
 */
public final class AnimationBuilder {

    private final View view;
    /**
     * Left at 0, duration 0 ends at once, delay 0 starts at once and repeat 0 plays one time.
     */
    private int duration, delay, repeat;

    private AnimationBuilder(View view) {
        this.view = view;
    }

    public static AnimationBuilder of(View view) {
        return new AnimationBuilder(view);
    }

    public AnimationBuilder duration(int duration) {
        this.duration = duration;
        return this;
    }

    public AnimationBuilder delay(int delay) {
        this.delay = delay;
        return this;
    }

    public AnimationBuilder repeat(int repeat) {
        this.repeat = repeat;
        return this;
    }

    public void play() {
        // Pivots at 0.5 relative to self put the centre of the scale at the view's middle.
        Animation animation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setStartOffset(delay);
        // repeat counts extra runs, so repeat(2) plays three times and Animation.INFINITE loops
        // until cleared.
        animation.setRepeatCount(repeat);
        // Starting replaces any animation already running on the view.
        view.startAnimation(animation);
    }
}
