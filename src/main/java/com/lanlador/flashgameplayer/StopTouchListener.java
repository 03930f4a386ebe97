/*
 * Touch handler for PlayBarDialog's stop button: it swaps the pressed and normal backgrounds and
 * asks the page to stop and rewind through MainActivity.stopMovie.
 */
package com.lanlador.flashgameplayer;

import android.view.MotionEvent;
import android.view.View;

final class StopTouchListener implements View.OnTouchListener {

    private PlayBarDialog owner;

    StopTouchListener(PlayBarDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Acts on touch-down, so stopMovie runs once per press, before release. ACTION_UP only
        // restores the normal background.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setBackgroundResource(R.drawable.background_down);
            MainActivity.stopMovie();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setBackgroundResource(R.drawable.background_normal);
        }
        // Returning false passes each event on to the view's own onTouchEvent.
        return false;
    }
}
