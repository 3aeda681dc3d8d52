/*
 * Rotates a container view about one axis with a ValueAnimator and, on every frame, shows either
 * its front child or its back child according to the normalised angle. A Builder carries the
 * container, the child ids and the axis into the constructor, which looks the children up once.
 * rotate either sets the angle at once or animates from the container's current rotation, and
 * apply does both the rotation and the visibility swap.
 */
package com.lorrivex.camera.main.ui;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Turns a container in 3D between its front view (shown from 0 to 90 degrees) and its back view
 * (shown past 90 degrees), e.g. the preview frame and its blurred copy when the camera switches.
 */
public class FlipAnimator {
    /** Turn about the vertical axis. */
    static final int DIRECTION_HORIZONTAL = 0;
    /** Turn about the horizontal axis. */
    static final int DIRECTION_VERTICAL = 1;

    public static class Builder {
        final View container;
        public int frontViewId;
        public int backViewId;
        /** 0 turns about the vertical axis, 1 about the horizontal one, 2 in the screen plane. */
        public int direction = -1;
        /** A limit on how far an automatic rotation goes, -1 when unset. */
        public float rotationDistance = -1F;
        /** A limit on how many turns an automatic rotation makes. */
        public float rotationCount;

        public Builder(View container) {
            this.container = container;
        }
    }

    private final View container;
    private final View front;
    private final View back;
    private final int direction;
    /** Keep turning on its own; when false the container turns only when asked. */
    public boolean autoRotate;
    private ValueAnimator animator;

    public FlipAnimator(Builder builder) {
        container = builder.container;
        // findViewById returns null when an id is absent, and apply then skips that child.
        front = container.findViewById(builder.frontViewId);
        back = container.findViewById(builder.backViewId);
        // An unset direction of -1 matches neither constant, so current and apply fall through to
        // the plain in-plane rotation.
        direction = builder.direction;
    }

    /** Turns the container to the given angle over durationMs (0 jumps there). */
    public void rotate(float degrees, int durationMs) {
        // A running turn is cancelled so that two animators never write the rotation at once.
        if (animator != null) {
            animator.cancel();
        }
        if (durationMs <= 0) {
            apply(degrees);
            return;
        }
        // The turn starts from the container's present angle on the chosen axis, so an interrupted
        // turn carries on smoothly.
        animator = ValueAnimator.ofFloat(current(), degrees);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                apply((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private float current() {
        if (direction == DIRECTION_HORIZONTAL) {
            return container.getRotationY();
        }
        return direction == DIRECTION_VERTICAL ? container.getRotationX() : container.getRotation();
    }

    private void apply(float degrees) {
        if (direction == DIRECTION_HORIZONTAL) {
            container.setRotationY(degrees);
        } else if (direction == DIRECTION_VERTICAL) {
            container.setRotationX(degrees);
        } else {
            container.setRotation(degrees);
        }
        // The angle is brought into [0, 360) even for negative values: -100 gives 260, which shows
        // the back, and 450 gives 90, which shows the front.
        float angle = ((degrees % 360F) + 360F) % 360F;
        // Exactly 90 and exactly 270 still count as front.
        boolean backShown = angle > 90F && angle < 270F;
        if (front != null) {
            front.setVisibility(backShown ? View.INVISIBLE : View.VISIBLE);
        }
        if (back != null) {
            back.setVisibility(backShown ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
