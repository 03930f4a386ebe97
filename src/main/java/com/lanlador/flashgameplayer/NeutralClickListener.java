/*
 * Dialog button handler whose onClick runs no code, so pressing its button leaves any closing to
 * the dialog itself.
 */
package com.lanlador.flashgameplayer;

import android.content.DialogInterface;

final class NeutralClickListener implements DialogInterface.OnClickListener {

    NeutralClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onClick(DialogInterface dialog, int which) {
    }

    private MainActivity activity;
}
