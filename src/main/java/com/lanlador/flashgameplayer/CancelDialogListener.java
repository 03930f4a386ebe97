/*
 * Button handler for an SdKeyboard dialog that closes the dialog, whichever button was pressed,
 * and changes no scheme.
 */
package com.lanlador.flashgameplayer;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

    private SdKeyboard keyboard;

    CancelDialogListener(SdKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
