/*
 * When a dialog is dismissed, tells MainActivity through onDialogClosed, but only while the
 * activity's activeDialog field is non-null.
 */
package com.lanlador.flashgameplayer;

import android.content.DialogInterface;

final class MainActivityDismissListener implements
        DialogInterface.OnDismissListener {

    private MainActivity activity;

    MainActivityDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (activity.activeDialog != null) {
            activity.onDialogClosed();
        }
    }
}
