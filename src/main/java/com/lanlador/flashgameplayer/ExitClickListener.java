/*
 * Dialog button handler that finishes the activity given to its constructor, closing that screen
 * when the button is pressed.
 */
package com.lanlador.flashgameplayer;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {

    ExitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

    private MainActivity activity;
}
