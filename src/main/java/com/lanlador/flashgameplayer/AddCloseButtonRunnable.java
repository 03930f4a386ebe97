/*
 * Builds a transparent image button pinned to the bottom-right corner and adds it to the
 * activity's overlay layout. Tapping it runs SupportClickListener, which reaches the activity
 * again through this runnable's activity field.
 */
package com.lanlador.flashgameplayer;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;

final class AddCloseButtonRunnable implements Runnable {

    AddCloseButtonRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void run() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The button is built with the static MainActivity.context rather than the activity passed
        // in, so that context must be set before run is called.
        ImageButton closeButton = new ImageButton(MainActivity.context);
        closeButton.setBackgroundColor(Color.TRANSPARENT);
        closeButton.setImageDrawable(activity.getResources().getDrawable(
                R.drawable.menu_close));
        closeButton.setOnClickListener(new SupportClickListener(this));
        activity.overlayLayout.addView(closeButton, layoutParams);
    }

    /**
     * Package-visible so SupportClickListener can reach the overlay layout through owner.activity.
     */
    final MainActivity activity;
}
