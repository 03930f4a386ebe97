/*
 * Uses startActivityForResult rather than startActivity, because only a start that returns a
 * result makes SdKeyboard's onActivityResult run with code 1.
 */
package com.lanlador.flashgameplayer;

import android.content.Intent;
import android.view.View;

/**
 * Opens the settings screen; SdKeyboard refreshes its list when it returns with request code 1.
 */
final class OpenSettingsListener implements View.OnClickListener {

    private SdKeyboard keyboard;

    OpenSettingsListener(SdKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final void onClick(View v) {
        keyboard.startActivityForResult(new Intent(keyboard, Setting.class), 1);
    }
}
