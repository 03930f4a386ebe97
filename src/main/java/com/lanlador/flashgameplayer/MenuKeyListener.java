package com.lanlador.flashgameplayer;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class MenuKeyListener implements android.content.DialogInterface.OnKeyListener {

    MenuKeyListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
	public final boolean onKey(DialogInterface dialoginterface, int i,
            KeyEvent keyevent) {
        // Returning false lets the dialog's own key handling still run.
        if (i == KeyEvent.KEYCODE_MENU)
            activity.openOptionsMenu();
        return false;
    }

    private MainActivity activity;
}
