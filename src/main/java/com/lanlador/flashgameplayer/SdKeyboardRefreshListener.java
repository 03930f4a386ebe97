package com.lanlador.flashgameplayer;

import android.view.View;

final class SdKeyboardRefreshListener implements View.OnClickListener {

    private SdKeyboard keyboard;

    SdKeyboardRefreshListener(SdKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final void onClick(View v) {
        SdKeyboard.deleteCheckedSchemes(keyboard);
    }
}
