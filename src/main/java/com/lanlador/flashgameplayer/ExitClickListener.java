package com.lanlador.flashgameplayer;

import android.content.DialogInterface;

final class ExitClickListener implements android.content.DialogInterface.OnClickListener {

    ExitClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
	public final void onClick(DialogInterface dialoginterface, int i) {
        // Finishes MainActivity itself, not just this dialog.
        activity.finish();
    }

    private MainActivity activity;
}
