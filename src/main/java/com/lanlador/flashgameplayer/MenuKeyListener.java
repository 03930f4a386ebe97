/*
 * Dialog key listener that forwards the hardware Menu key to the activity, opening its options
 * menu while the dialog has focus.
 */
package com.lanlador.flashgameplayer;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class MenuKeyListener implements DialogInterface.OnKeyListener {

    MenuKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
            KeyEvent event) {
        // Returning false lets the dialog's own key handling still run.
        if (keyCode == KeyEvent.KEYCODE_MENU)
            activity.openOptionsMenu();
        return false;
    }

    private MainActivity activity;
}
