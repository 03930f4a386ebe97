/*
 * Button handler for an OnlineTV dialog that closes the dialog, whichever button is pressed.
 */
package com.lanlador.flashgameplayer;

import android.content.DialogInterface;

final class OnlineTvDialogListener implements DialogInterface.OnClickListener {

    private OnlineTV owner;

    OnlineTvDialogListener(OnlineTV owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
