package com.lanlador.flashgameplayer;

import android.widget.FrameLayout;
import android.widget.ImageButton;

/**
 * Places a transparent close button at the overlay's bottom-right corner. Tapping it starts the
 * support prompt.
 */
final class AddCloseButtonRunnable implements Runnable {

    AddCloseButtonRunnable(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
	public final void run() {
        // Size is WRAP_CONTENT both ways. Gravity 85 is BOTTOM|RIGHT.
        android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(
                -2, -2);
        layoutparams.gravity = 85;
        ImageButton imagebutton = new ImageButton(MainActivity.context);
        imagebutton.setBackgroundColor(0);
        imagebutton.setImageDrawable(activity.getResources().getDrawable(
                R.drawable.menu_close));
        imagebutton.setOnClickListener(new SupportClickListener(this));
        // This adds a view, so the runnable must run on the UI thread.
        activity.overlayLayout.addView(imagebutton, layoutparams);
    }

    final MainActivity activity;
}
