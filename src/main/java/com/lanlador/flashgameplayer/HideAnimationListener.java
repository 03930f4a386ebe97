/*
 * Animation callback for an AnimatedPanel that acts only when an animation ends. It clears the
 * animation from the panel's content, hides that content and then calls
 * AnimatedPanel.showStartDialogs.
 */
package com.lanlador.flashgameplayer;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {

    HideAnimationListener(AnimatedPanel panel) {
        this.panel = panel;
    }

    @Override
	public final void onAnimationEnd(Animation animation) {
        panel.content.clearAnimation();
        // GONE rather than INVISIBLE, so the hidden content no longer takes up layout space.
        panel.content.setVisibility(View.GONE);
        AnimatedPanel.showStartDialogs(panel);
    }

    @Override
	public final void onAnimationRepeat(Animation animation) {
    }

    @Override
	public final void onAnimationStart(Animation animation) {
    }

    private AnimatedPanel panel;
}
