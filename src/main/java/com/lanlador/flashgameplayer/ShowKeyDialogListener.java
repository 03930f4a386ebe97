/*
 * Click handler in SdKeyboard that shows the dialog numbered selectDialogId; removeDialog must
 * come before showDialog, or the cached dialog would be reused.
 */
package com.lanlador.flashgameplayer;

import android.view.View;

final class ShowKeyDialogListener implements View.OnClickListener {

    private SdKeyboard keyboard;

    ShowKeyDialogListener(SdKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final void onClick(View v) {
        // The selection dialog is built afresh so that it lists the current schemes.
        keyboard.removeDialog(keyboard.selectDialogId);
        keyboard.showDialog(keyboard.selectDialogId);
    }
}
