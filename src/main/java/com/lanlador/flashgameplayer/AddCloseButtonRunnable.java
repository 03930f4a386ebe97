package com.lanlador.flashgameplayer;

import android.graphics.Color;
import android.view.Gravity;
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
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutparams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        ImageButton imagebutton = new ImageButton(MainActivity.context);
        imagebutton.setBackgroundColor(Color.TRANSPARENT);
        imagebutton.setImageDrawable(activity.getResources().getDrawable(
                R.drawable.menu_close));
        imagebutton.setOnClickListener(new SupportClickListener(this));
        // This adds a view, so the runnable must run on the UI thread.
        activity.overlayLayout.addView(imagebutton, layoutparams);
    }

    final MainActivity activity;
}
