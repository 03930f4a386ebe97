package com.lanlador.flashgameplayer;

import android.content.DialogInterface;

final class FinishClickListener implements android.content.DialogInterface.OnClickListener {

    FinishClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
	public final void onClick(DialogInterface dialoginterface, int i) {
        // Closes MainActivity, not only the dialog.
        activity.finish();
    }

    private MainActivity activity;
}
