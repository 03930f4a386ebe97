package com.lanlador.flashgameplayer;

import android.content.DialogInterface;

final class KeepOpenClickListener implements android.content.DialogInterface.OnClickListener {

    KeepOpenClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    /**
     * Empty, so the button only closes the dialog and the activity stays open.
     */
    @Override
	public final void onClick(DialogInterface dialoginterface, int i) {
    }

    private MainActivity activity;
}
