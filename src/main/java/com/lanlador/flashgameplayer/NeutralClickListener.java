package com.lanlador.flashgameplayer;

import android.content.DialogInterface;

final class NeutralClickListener implements android.content.DialogInterface.OnClickListener {

    NeutralClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    /**
     * Empty. The dialog closes on the press and nothing else happens.
     */
    @Override
	public final void onClick(DialogInterface dialoginterface, int i) {
    }

    private MainActivity activity;
}
