/*
 * Plays focus zoom effects on views. The two play methods pick a target scale, using a fixed one
 * for views taller than wide, and pass it to setScaleAnimation. setScaleAnimation runs matching X
 * and Y ObjectAnimators together for 300 ms on a decelerating curve.
 */
package com.fenvotra.chenj.kaliflauncher.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class AnimUtil {
    /**
     * Both play methods pass this length for every animation they start.
     */
    private static final long ANIMATIONUTIL_DURATION = 300;

    /**
     * use ObjectAnimator to do animation
     *
     * @param durationTime  a negative value falls back to 300 milliseconds
     */
    public static synchronized void setScaleAnimation(View view, float from_scale, float to_scale, long durationTime) {
        long duration = durationTime < 0 ? ANIMATIONUTIL_DURATION : durationTime;
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", from_scale, to_scale);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", from_scale, to_scale);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        // Both axes run in one set, so they start together and the view keeps its aspect ratio
        // while it scales.
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.start();
    }

    public static void playScaleAnimation(View view, boolean isFocus, float scaleSize)
    {
        // A view 200 wide and 300 high passed 1.2 is scaled to 1.1 instead; square or wide views
        // keep the caller's value.
        if(view.getHeight() > view.getWidth())
            scaleSize = 1.1f;
        if(isFocus)

        {
            setScaleAnimation(view, 1f, scaleSize, ANIMATIONUTIL_DURATION);
        }
        else

        {
            // Shrinks from scaleSize back to 1. The start value is always scaleSize, whatever
            // scale the view has at that moment.
            setScaleAnimation(view, scaleSize, 1f, ANIMATIONUTIL_DURATION);
        }
    }

    public static void playScaleAnimationSmall(View view, boolean isFocus, float scaleSize)
    {
        // Same steps as playScaleAnimation, but the scale used for views taller than wide is 1.08.
        if(view.getHeight() > view.getWidth())
            scaleSize = 1.08f;
        if(isFocus)

        {
            setScaleAnimation(view, 1f, scaleSize, ANIMATIONUTIL_DURATION);
        }
        else

        {
            setScaleAnimation(view, scaleSize, 1f, ANIMATIONUTIL_DURATION);
        }
    }
}
