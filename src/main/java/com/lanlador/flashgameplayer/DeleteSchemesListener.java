/*
 * Click handler that passes its SdKeyboard to the static deleteCheckedSchemes, which acts on the
 * rows whose "checked" value KeyListAdapter keeps.
 */
package com.lanlador.flashgameplayer;

import android.view.View;

final class DeleteSchemesListener implements View.OnClickListener {

    private SdKeyboard keyboard;

    DeleteSchemesListener(SdKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final void onClick(View v) {
        SdKeyboard.deleteCheckedSchemes(keyboard);
    }
}
