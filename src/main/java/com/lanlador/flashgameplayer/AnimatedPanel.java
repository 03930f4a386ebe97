/*
 * Runs on the UI thread through runOnUiThread and fades its view from opaque to transparent over
 * 500 ms. The animation listener receives this panel, so it can reach the view through content and
 * the activity's handler through showStartDialogs.
 */
package com.lanlador.flashgameplayer;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Fades a view out on the UI thread and hides it; then MainActivity's handler shows the start
 * dialogs (messages 3 and 2).
 */
final class AnimatedPanel implements Runnable {

    final View content;
    private final MainActivity activity;

    AnimatedPanel(MainActivity activity, View content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public final void run() {
        AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
        fadeOut.setDuration(500);
        // setFillAfter keeps the view at alpha 0 after the fade ends, so it does not jump back to
        // full opacity before it is hidden.
        fadeOut.setFillAfter(true);
        fadeOut.setAnimationListener(new HideAnimationListener(this));
        content.startAnimation(fadeOut);
    }

    /**
     * Static and given the panel, so the listener can reach the private activity; message 3 is
     * queued before message 2, and the handler receives them in that order.
     */
    static void showStartDialogs(AnimatedPanel panel) {
        panel.activity.handler.sendEmptyMessage(3);
        panel.activity.handler.sendEmptyMessage(2);
    }
}
