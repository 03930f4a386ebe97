/*
 * Button handler for a dialog opened from SupportClickListener that closes the dialog, whichever
 * button was pressed.
 */
package com.lanlador.flashgameplayer;

import android.content.DialogInterface;

final class DialogCloseListener implements DialogInterface.OnClickListener {

    private SupportClickListener host;

    DialogCloseListener(SupportClickListener host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
