package com.lanlador.flashgameplayer;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {

    private MainActivity activity;

    BackKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode,
            KeyEvent event) {
        // onKey fires for both key down and key up. Returning false keeps the dialog's default
        // back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.onDialogClosed();
        }
        return false;
    }
}
