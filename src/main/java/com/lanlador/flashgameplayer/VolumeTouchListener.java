/*
 * Touch handler for PlayBarDialog's volume button: it flips the mute state of the music stream
 * through the dialog's audioManager and swaps the pressed and normal backgrounds.
 */
package com.lanlador.flashgameplayer;

import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;

final class VolumeTouchListener implements View.OnTouchListener {

    private PlayBarDialog owner;

    VolumeTouchListener(PlayBarDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Each press mutes STREAM_MUSIC, or unmutes it when it is muted.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setBackgroundResource(R.drawable.background_down);
            // The state is read back on every press rather than stored here, so a change made
            // elsewhere is respected.
            boolean muted = owner.audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
            owner.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, !muted);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setBackgroundResource(R.drawable.background_normal);
        }
        // Returning false passes each event on to the view's own onTouchEvent.
        return false;
    }
}
