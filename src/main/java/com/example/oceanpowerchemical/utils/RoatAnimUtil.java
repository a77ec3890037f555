/*
 * Rotates a view about its own center with the framework RotateAnimation, in four fixed
 * directions: 180 to 0 degrees, 0 to 180, -90 to 0 and 0 to -90. Each method without an offset
 * passes a zero start delay to its overload. Each overload builds the animation, runs it for 500
 * ms after the given delay and keeps the end angle once it finishes.
 */
package com.example.oceanpowerchemical.utils;

import android.view.View;
import android.view.animation.RotateAnimation;

/**
 * description：View roat动画
 */
public class RoatAnimUtil {


    /**
     * 180-0度的动画
     */
    public static void startAnimationOut(View view) {
        startAnimationOut(view, 0);
    }

    /**
     * 0-180度的动画
     */
    public static void startAnimationIn(View view) {
        startAnimationIn(view, 0);
    }


    public static void startAnimationOut(View view, long offsetTime) {
        // The pivot is given in pixels from the view's left and top using integer division, so a
        // 41 px wide view pivots at x 20. Before layout both sizes are 0, and the pivot falls at
        // the top-left corner.
        RotateAnimation rotate = new RotateAnimation(180, 0,
                view.getWidth() / 2, view.getHeight() / 2);
        rotate.setDuration(500);
        // offsetTime is a delay in milliseconds before the rotation starts.
        rotate.setStartOffset(offsetTime);
        // Without fill-after the view would snap back to its unrotated drawing when the animation
        // ends.
        rotate.setFillAfter(true);
        view.startAnimation(rotate);
    }

    public static void startAnimationIn(View view, long offsetTime) {
        RotateAnimation rotate = new RotateAnimation(0, 180,
                view.getWidth() / 2, view.getHeight() / 2);
        rotate.setDuration(500);
        rotate.setStartOffset(offsetTime);
        rotate.setFillAfter(true);
        view.startAnimation(rotate);
    }

    /**
     * -90-0度的动画
     */
    public static void startAnimation90Out(View view) {
        startAnimation90Out(view, 0);
    }

    /**
     * 0到-90度的动画
     */
    public static void startAnimation90In(View view) {
        startAnimation90In(view, 0);
    }

    public static void startAnimation90Out(View view, long offsetTime) {
        RotateAnimation rotate = new RotateAnimation(-90, 0,
                view.getWidth() / 2, view.getHeight() / 2);
        rotate.setDuration(500);
        rotate.setStartOffset(offsetTime);
        rotate.setFillAfter(true);
        view.startAnimation(rotate);
    }

    public static void startAnimation90In(View view, long offsetTime) {
        RotateAnimation rotate = new RotateAnimation(0, -90,
                view.getWidth() / 2, view.getHeight() / 2);
        rotate.setDuration(500);
        rotate.setStartOffset(offsetTime);
        rotate.setFillAfter(true);
        view.startAnimation(rotate);
    }


}
