/*
 * Dialog button handler that opens the options menu of the activity held in the static
 * MainActivity.context, not of the activity passed to its constructor.
 */
package com.lanlador.flashgameplayer;

import android.app.Activity;
import android.content.DialogInterface;

final class OpenMenuClickListener implements DialogInterface.OnClickListener {

    OpenMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onClick(DialogInterface dialog, int which) {
        ((Activity) MainActivity.context).openOptionsMenu();
    }

    private MainActivity activity;
}
