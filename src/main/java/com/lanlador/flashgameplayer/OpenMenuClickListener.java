package com.lanlador.flashgameplayer;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Opens the options menu through the static MainActivity.context, which must hold an Activity for
 * the cast.
 */
final class OpenMenuClickListener implements android.content.DialogInterface.OnClickListener {

    OpenMenuClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
	public final void onClick(DialogInterface dialoginterface, int i) {
        ((Activity) MainActivity.context).openOptionsMenu();
    }

    private MainActivity activity;
}
