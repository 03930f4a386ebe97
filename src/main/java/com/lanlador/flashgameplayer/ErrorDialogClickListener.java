/*
 * Handles the neutral confirm button of the non-cancelable error dialog that MainWebViewClient
 * builds. Its click method has an empty body.
 */
package com.lanlador.flashgameplayer;

import android.content.DialogInterface;

final class ErrorDialogClickListener implements
        DialogInterface.OnClickListener {

    private MainWebViewClient owner;

    ErrorDialogClickListener(MainWebViewClient owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
