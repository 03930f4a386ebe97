package com.lanlador.flashgameplayer;

import android.content.DialogInterface;

final class DismissClickListener implements android.content.DialogInterface.OnClickListener {

    DismissClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    /**
     * Empty. The alert dialog closes on the press and nothing else happens.
     */
    @Override
	public final void onClick(DialogInterface dialoginterface, int i) {
    }

    private MainActivity activity;
}
