/*
 * Touch handler for PlayBarDialog's play button: it swaps the pressed and normal backgrounds and
 * asks the page to play through MainActivity.playMovie.
 */
package com.lanlador.flashgameplayer;

import android.view.MotionEvent;
import android.view.View;

final class PlayTouchListener implements View.OnTouchListener {

    private PlayBarDialog owner;

    PlayTouchListener(PlayBarDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Acts on touch-down, so playMovie runs once per press, before release. ACTION_UP only
        // restores the normal background.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setBackgroundResource(R.drawable.background_down);
            MainActivity.playMovie();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setBackgroundResource(R.drawable.background_normal);
        }
        // Returning false passes each event on to the view's own onTouchEvent.
        return false;
    }
}
