/*
 * Turns touches into direction codes and double-tap calls. The owner hands each MotionEvent to
 * onTouchEvent, the wrapped GestureDetector calls back into this class, and the results go to a
 * SimpleGestureListener. A fling is classed by its larger displacement, not by its velocity.
 */
package com.brarenix.monika_rathod;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Reports a fling's direction (1 up, 2 down, 3 left, 4 right) and a double tap from the touches
 * handed to onTouchEvent.
 */
public class OnSwipeTouchListener extends GestureDetector.SimpleOnGestureListener {
    private final GestureDetector detector;
    private final SimpleGestureListener listener;

    public OnSwipeTouchListener(Activity activity, SimpleGestureListener listener) {
        this.detector = new GestureDetector(activity, this);
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Without a starting event no direction can be measured, so the fling is left unhandled.
        if (e1 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // Ties go vertical, and y grows downward. For example, dx=10, dy=-80 reports 1 (up), and
        // dx=120, dy=-30 reports 4 (right).
        if (Math.abs(dx) > Math.abs(dy)) {
            listener.onSwipe(dx > 0 ? 4 : 3);
        } else {
            listener.onSwipe(dy > 0 ? 2 : 1);
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        listener.onDoubleTap();
        return true;
    }

    public interface SimpleGestureListener {
        void onSwipe(int direction);

        void onDoubleTap();
    }
}
