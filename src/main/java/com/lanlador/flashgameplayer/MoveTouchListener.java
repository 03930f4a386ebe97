/*
 * Consumes move events and lets every other action through. Drags then never reach the view's own
 * touch handling, while presses and releases still do.
 */
package com.lanlador.flashgameplayer;

import android.view.MotionEvent;
import android.view.View;

final class MoveTouchListener implements View.OnTouchListener {

    private MainActivity activity;

    MoveTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }
}
